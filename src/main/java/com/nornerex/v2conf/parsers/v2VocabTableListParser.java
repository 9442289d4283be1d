/*
 * Rebuilds the vocabulary table status rows in the database from HL7v2Vocabulary.xml. The helper
 * clears the tables, a transaction is opened, and one status row is added for each start tag with
 * more than one attribute before the transaction is ended. Each row pairs the part of the name
 * before the first hyphen with an asset file name built from the part after it and the version
 * attribute.
 */
package com.nornerex.v2conf.parsers;

import android.content.Context;
import android.util.Log;

import com.nornerex.v2conf.database.SQLiteHelper;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Imports the vocabulary table list into the SQLite table status list,
 * mapping each table to its asset name (e.g. ABC-v1.xml)
 */
public class v2VocabTableListParser {

    public v2VocabTableListParser() {	}

    public void loadv2tablestatus(Context context, SQLiteHelper dbHelper) {

        // Clear the current table vocab list
        dbHelper.resetDBTables();

        // endTransaction sits after the try, so it is reached both after a full import and after a
        // logged failure.
        dbHelper.startTransaction();
        String[] nameParts;

        InputStream istr = null;
        try {
            int eventType = 0;

            istr = context.getAssets().open("HL7v2Vocabulary.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xrp = factory.newPullParser();

            // Start parsing
            xrp.setInput(istr, "UTF-8");
            xrp.next();
            eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xrp.getAttributeCount() > 1) {
                            // Example: name "X-ABC" with version "1" stores key "X" with asset
                            // "ABC-v1.xml". A name without a hyphen throws
                            // ArrayIndexOutOfBoundsException at nameParts[1], which ends the
                            // import through the catch; parts after the second are ignored.
                            nameParts = xrp.getAttributeValue(null, "name").split("-");
                            String assetName = nameParts[1] + "-v" + xrp.getAttributeValue(null, "version") + ".xml";
                            dbHelper.addTableStatus(nameParts[0], assetName);
                            Log.d("DB", nameParts[0] + " :: " + assetName);
                        }
                        break;
                }
                eventType = xrp.next();
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        } finally {
            try { if (istr != null) istr.close(); } catch (IOException e) { }
        }

        dbHelper.endTransaction();
    }

}
