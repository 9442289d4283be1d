/*
 * Decides from the code stored in the demoFlagText preference whether the app is unlocked.
 * appStatus accepts a code that is in a fixed list or contains a fixed substring, maps it to an
 * end date text, and isUnlocked compares the current time against that date. getLockDetails works
 * apart from this: it reads the demoFlag switch and fills start and end dates from its own
 * per-code values, not from endDates.
 */
package com.nornerex.v2conf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class regUtil {

	public static final class appStatus {

        /**
         * Index-aligned with unlockCodes, so indexOf on a code picks its end date; entries are in
         * dd/MM/yyyy form.
         */
        static String[] endDates = {"30/03/2015","30/09/2015","30/03/2016","14/09/2014"};
        static List<String> unlockCodes = Arrays.asList("WLK345","UHY823","MHH812","ZZZ999");
        
        /**
         * Check the registration status to find out if the app is unlocked
         * @return
         */
        public static boolean isUnlocked(Context context){

            // An unset code reads as empty, fails isCodeValid and leaves the result false.
            String code = PreferenceManager.getDefaultSharedPreferences(context).getString("demoFlagText", "");
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Boolean validCodeDate = false;

            if ( isCodeValid(code) ){

                String end = getEndDateText(code);

                Date today = new Date();
                Date endDate = new Date();

                try {
                    endDate = sdf.parse(end);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The end date parses to midnight at the start of that day, so at any later moment
                // of the same day today is after it and the code counts as expired.
                if ( today.after(endDate) ) {
                    validCodeDate = false ;
                    Log.i("Dates","after end date");
                } else {
                    validCodeDate = true;
                }
            }

            return validCodeDate;
        }

        /**
         * Check for a valid code
         * @param code
         * @return
         */
        public static boolean isCodeValid(String code){

            boolean isValid = false;

            // Case-sensitive substring match anywhere in the code; the list check below needs an
            // exact, case-sensitive match. A null code throws here.
            if ( code.contains("celle") ) {
                isValid = true;
            }

            if ( unlockCodes.contains(code) ) {
                isValid = true;
            }

            return isValid;
        }

        public static String getEndDateText(String code) {

            String tempDate = "";

            if ( code.contains("celle") ) {
                tempDate = "31/12/2199";
            }

            // Checked after the substring rule, so a listed code takes its own end date even if it
            // also contains the substring; an invalid code returns an empty string.
            if ( unlockCodes.contains(code) ) {
                tempDate = endDates[ unlockCodes.indexOf(code) ];
            }

            return tempDate;
        }

        public static lockDetails getLockDetails(Context context) {

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to true, so the app reports locked unless demoFlag has been set to false.
            boolean isDemo = sharedPrefs.getBoolean("demoFlag", true);
            String lockCode = sharedPrefs.getString("demoFlagText","");

            lockDetails details = new lockDetails();

            // The locked case leaves start and end null.
            if ( isDemo ) {
                details.isLocked = true;

            } else {

                details.isLocked = false;

                // Unlocked with a code that matches none of these cases keeps isLocked false with
                // both dates null; the listed codes are matched with equalsIgnoreCase, so
                // lower-case forms also match.
                if ( lockCode.contains("celle") ){
                    try {
                        details.start = new SimpleDateFormat("dd/MM/yyyy").parse("01/01/2014");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        details.end =  new SimpleDateFormat("dd/MM/yyyy").parse("31/12/2099");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (lockCode.equalsIgnoreCase("WLK345")){
                    try {
                        details.start = new SimpleDateFormat("dd/MM/yyyy").parse("01/09/2014");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        details.end =  new SimpleDateFormat("dd/MM/yyyy").parse("31/12/2099");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (lockCode.equalsIgnoreCase("UHY823")){
                    try {
                        details.start = new SimpleDateFormat("dd/MM/yyyy").parse("01/03/2015");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        details.end =  new SimpleDateFormat("dd/MM/yyyy").parse("30/09/2015");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (lockCode.equalsIgnoreCase("MHH812")){
                    try {
                        details.start = new SimpleDateFormat("dd/MM/yyyy").parse("01/09/2015");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        details.end =  new SimpleDateFormat("dd/MM/yyyy").parse("30/03/2016");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

            return details;
        }
	}

    /**
     * Plain result holder that defaults to locked with no dates until getLockDetails fills it.
     */
    public static class lockDetails {

        public boolean isLocked        = true;
        public Date start        = null;
        public Date end         = null;

    }
}
