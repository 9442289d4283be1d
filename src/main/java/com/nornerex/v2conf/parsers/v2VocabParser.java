/*
 * Reads one vocabulary XML asset under vocabulary/ and turns every Concept element into a map of
 * its code and displayName attributes. The asset name is fixed by the constructor, and each
 * dataadapter call parses again from the start.
 */
package com.nornerex.v2conf.parsers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The XML parser for one vocabulary table asset (e.g. AdministrativeSex-v1.xml), giving its
 * codes and display names
 */
public class v2VocabParser {

	private ArrayList<HashMap<String, String>> xmlItems = new ArrayList<HashMap<String, String>>();
	private String tableName = ""; // The vocabulary asset name

	public v2VocabParser(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * The codes of the table, one map a code with the keys Code and DisplayName.
	 * An unknown table gives an empty list.
	 * @param context
	 * @return
	 */
	public ArrayList<HashMap<String, String>> dataadapter(Context context) {
		// Reset on every call, so repeated calls never pile up duplicate rows.
		xmlItems = new ArrayList<HashMap<String, String>>();
		InputStream istr = null;
		try {
			int eventType = 0;

			// A missing asset throws here and ends in the catch, so the list comes back empty.
			istr = context.getAssets().open("vocabulary/" + tableName);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xrp = factory.newPullParser();

			// Start parsing
			xrp.setInput(istr, "UTF-8");
			// Moves from START_DOCUMENT onto the root element, which the loop then handles like
			// any other tag.
			xrp.next();
			eventType = xrp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (xrp.getName().equals("Concept")) {
							HashMap<String, String> map = new HashMap<String, String>();
							// A null namespace matches the attribute by name alone; an absent
							// attribute puts null in the map.
							map.put("Code", xrp.getAttributeValue(null, "code"));
							map.put("DisplayName", xrp.getAttributeValue(null, "displayName"));
							xmlItems.add(map);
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
		return xmlItems;
	}

}
