/*
 * Reads the message list asset V2MessageList.xml with a pull parser and turns every start tag that
 * has more than one attribute into one message-type entry. Each entry is appended in the same step
 * to three lists: an attribute map with a derived asset file name (xmlItems), the file name alone
 * (xmlArrayFiles) and a display label (xmlArrayItems). Callers go through v2arrayadapter or
 * v2adapter, which store the context, reset the lists they return and then run parseXML. A parse
 * or I/O failure is only logged, so the lists keep whatever entries were read before it.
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

public class v2ListParser {

	/**
	 * parseXML appends to this on every run, but only the constructor and v2adapter reset it.
	 */
	public ArrayList<HashMap<String, String>> xmlItems;
	private Context context;
	private Boolean demoMode;
	private ArrayList<String> xmlArrayItems = new ArrayList<String>();
	/**
	 * Filled in the same order as xmlArrayItems during one parse, and reset only by
	 * v2arrayadapter.
	 */
	public ArrayList<String> xmlArrayFiles = new ArrayList<String>();

	public v2ListParser() {
		xmlItems = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Returns a list of message types for the NHS ITK conformance messages to populate the drop downs.
	 * In demo mode only the first two entries are returned.
	 * @param context
	 * @param demoMode
	 * @return
	 */
	public ArrayList<String> v2arrayadapter(Context context, Boolean demoMode) {
		this.context = context;
		this.demoMode = demoMode;

		// Fresh lists on each call stop a second call from appending a second copy of every entry
		// to the earlier results.
		xmlArrayItems = new ArrayList<String>();
		xmlArrayFiles = new ArrayList<String>();

		// parseXML opens the asset through the context, so the context must be stored before this
		// call.
		parseXML();

		// Keeps only positions 0 and 1, so at least two entries must have been parsed or get
		// throws IndexOutOfBoundsException; xmlArrayFiles is not trimmed, and its first two
		// positions still match these labels.
		if (demoMode) {
			ArrayList<String> demoItems = new ArrayList<String>();
			demoItems.add( xmlArrayItems.get(0) );
			demoItems.add( xmlArrayItems.get(1) );
			xmlArrayItems = demoItems;
		}
		
		return xmlArrayItems;
	}
	
	/**
	 * The standard array adapter for the message types & sub types
	 * @param context
	 * @param demoMode
	 * @return
	 */
	public ArrayList<HashMap<String, String>> v2adapter(Context context, Boolean demoMode) {
		this.context = context;
		this.demoMode = demoMode;

		xmlItems = new ArrayList<HashMap<String, String>>();

		parseXML();
		return xmlItems;
	}

	private void parseXML() {
		InputStream istr = null;
		try {
			int eventType = 0;

			istr = context.getAssets().open("V2MessageList.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xrp = factory.newPullParser();

			// Start parsing
			xrp.setInput(istr, "UTF-8");
			// Moves from START_DOCUMENT to the first real event, so the loop starts there.
			xrp.next();
			eventType = xrp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Tags with zero or one attribute, such as a root or grouping element, are
						// skipped; a missing attribute reads as null, and a missing MsgStructID
						// throws at contentEquals, which ends the parse through the catch.
						if (xrp.getAttributeCount() > 1) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("MsgType",xrp.getAttributeValue(null, "MsgType"));
							map.put("EventType",xrp.getAttributeValue(null, "EventType"));
							map.put("EventDesc",xrp.getAttributeValue(null, "EventDesc"));
							String msgStructId = xrp.getAttributeValue(null, "MsgStructID");
							// A plain ACK structure is renamed before use, so both the file name
							// and the label show the ADT_ACK form.
							if (msgStructId.contentEquals("ACK")){msgStructId = "ADT_ACK";	}
							map.put("MsgStructID",msgStructId);
							// Example: MsgType ADT, EventType A01 and MsgStructID ADT_A01 give
							// "NHS ITK ADT A01-ADT_A01_TB.xml".
							map.put("AssetName","NHS ITK" + " " + xrp.getAttributeValue(null,"MsgType") + " " + xrp.getAttributeValue(null,"EventType") + "-" + msgStructId + "_TB.xml");
							xmlItems.add(map);
							xmlArrayFiles.add("NHS ITK" + " " + xrp.getAttributeValue(null, "MsgType") + " " + xrp.getAttributeValue(null, "EventType") + "-" + msgStructId + "_TB.xml");
							
							// With the same attributes the label is "ADT_A01 - ADT_A01 - "
							// followed by the EventDesc text.
							xmlArrayItems.add(xrp.getAttributeValue(null, "MsgType") + "_" + xrp.getAttributeValue(null, "EventType") + " - " + msgStructId + " - " + xrp.getAttributeValue(null, "EventDesc"));
						}
						break;
				}
				eventType = xrp.next();
			}
		} catch (Exception e) {
			Log.e("Error: ", e.toString());
		} finally {
			// Runs whether or not parsing failed; an error while closing is ignored.
			try { if (istr != null) istr.close(); } catch (IOException e) { }
		}
	}

}
