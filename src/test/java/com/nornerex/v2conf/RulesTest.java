/*
 * Robolectric checks of rules that need no screen: licence codes and their end dates, usage texts,
 * the segment count when unlocked, and lookups of unknown vocabulary tables.
 */
package com.nornerex.v2conf;

import android.content.Context;

import com.nornerex.v2conf.database.SQLiteHelper;
import com.nornerex.v2conf.parsers.v2MWBProfileParser;
import com.nornerex.v2conf.parsers.v2VocabParser;
import com.nornerex.v2conf.parsers.v2VocabTableListParser;
import com.nornerex.v2conf.utils.regUtil;
import com.nornerex.v2conf.utils.stringMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void licenceCodesMapToTheirOwnEndDates() {
        // Unknown codes are rejected, and each known code maps to its own end date, expired ones
        // included.
        assertFalse(regUtil.appStatus.isCodeValid("ABC123"));
        assertEquals("", regUtil.appStatus.getEndDateText("ABC123"));
        assertEquals("30/03/2016", regUtil.appStatus.getEndDateText("MHH812"));
        assertEquals("14/09/2014", regUtil.appStatus.getEndDateText("ZZZ999"));
    }

    @Test
    public void usageTexts() {
        assertEquals("Not Supported", stringMethods.optionalityText("X"));
        // Letters without a mapped text come back unchanged.
        assertEquals("W", stringMethods.optionalityText("W"));
    }

    @Test
    public void unlockedModeShowsEverySegment() {
        // With false as the last argument, every segment of the A01 profile is returned.
        assertEquals(5, new v2MWBProfileParser("NHS ITK ADT A01-ADT_A01_TB.xml", context, false)
                .v2adapterSegments(context).size());
    }

    @Test
    public void unknownTableHasNoNameAndNoCodes() {
        SQLiteHelper dbHelper = new SQLiteHelper(context);
        // The table status has to be loaded before getTableName can find any name; a missing name
        // gives an empty string.
        new v2VocabTableListParser().loadv2tablestatus(context, dbHelper);
        assertEquals("AdministrativeSex-v1.xml", dbHelper.getTableName("Table 0001"));
        assertEquals("", dbHelper.getTableName("Table 9999"));
        assertTrue(new v2VocabParser("").dataadapter(context).isEmpty());
    }
}
