/*
 * Reads one profile file from the profiles asset folder in a single pass and builds two lists.
 * Every Segment element becomes a segment map, up to a cap in demo mode. The Field elements after
 * the segment whose Name equals selectedSegment become field maps that carry their table binding
 * and ImpNote text. Parsing runs inside the constructors, so the two getters only return what was
 * built then, and setSegment alone does not re-parse. The first constructor leaves selectedSegment
 * empty, so it collects fields only if a Segment has an empty Name; the second has no demo cap.
 * Errors are logged and end the parse, keeping what was collected.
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
 * The XML parser class for V2 Profiles, which also parses the table bindings and
 * ImpNotes from the field level
 * 
 */
public class v2MWBProfileParser {

	private ArrayList<HashMap<String, String>> xmlItems = new ArrayList<HashMap<String, String>>(); // The segments list
	private String assetName = ""; // The profile file asset name
	private String selectedSegment = "";
	private Boolean targetSegment = false; // Utility boolean to select fields that were
									// selected from Segments
	private ArrayList<HashMap<String, String>> xmlFieldItems = new ArrayList<HashMap<String, String>>(); // The fields list
	private Boolean demoMode;
	/**
	 * A segment is kept only while its running count is below this value, so the default keeps up
	 * to 9998 segments.
	 */
	private int maxSegmentCount = 9999;
	/**
	 * Reset to 0 at the start of each parse.
	 */
	private int segmentCount;
	
	public v2MWBProfileParser(String assetName, Context context, Boolean demoMode) {
		xmlItems = new ArrayList<HashMap<String, String>>();
		this.assetName = assetName;

		this.demoMode = demoMode;
		// With a cap of 3, segments 1 and 2 are added, and from the third on the check count < 3
		// fails.
		if ( demoMode ) { maxSegmentCount = 3; }
		
		parseAssetFile(context);
	}
	
	/**
	 * A profile parser for specific segment fields
	 * @param assetName
	 * @param segmentName
	 * @param context
	 */
	public v2MWBProfileParser(String assetName, String segmentName, Context context) {
		this.selectedSegment = segmentName;
		this.assetName = assetName;
		this.demoMode = false;

		parseAssetFile(context);
	}

	/**
	 * Get the segment list
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<HashMap<String, String>> v2adapterSegments(Context context) {
		return xmlItems;
	}
	
    /**
     * Get the field list
     * @param context
     * @return
     */
    public ArrayList<HashMap<String, String>> v2adapterFields(Context context) {
        return xmlFieldItems;
    }

	/**
	 * Parses the profile xml file and puts the data into the segment and
	 * field lists
	 * 
	 * @param context
	 */
	private void parseAssetFile(Context context) {
        
        xmlFieldItems = new ArrayList<HashMap<String, String>>();
        segmentCount = 0;
        // Counts matching fields over the whole parse and is never reset per segment, so ids run
        // PID-1, PID-2 and so on for a selected segment PID.
        int fieldNumber = 0;
        // True while fmap holds a field not yet added to the list. The field is added when its
        // ImpNote arrives, when the next Field starts, or after the document ends, so each field
        // is added once.
        boolean fieldToSave = false;
        
        HashMap<String, String> fmap = new HashMap<String, String>();
        
		InputStream istr = null;
		try {
			int eventType = 0;

			istr = context.getAssets().open("profiles/" + assetName);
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

					if (xrp.getName().equals("Segment")) {
                        
						segmentCount = segmentCount + 1;
						HashMap<String, String> map = new HashMap<String, String>();
						// The count rises for every Segment, including ones past the cap, so the
						// cap compares against the segment's position in the file.
						if ( segmentCount < maxSegmentCount ){
                            map.put("Name",xrp.getAttributeValue(null, "Name"));
                            map.put("LongName", xrp.getAttributeValue(null, "LongName"));
                            map.put("Usage", xrp.getAttributeValue(null, "Usage"));
                            map.put("Min", xrp.getAttributeValue(null, "Min"));
                            map.put("Max", xrp.getAttributeValue(null, "Max"));
                            xmlItems.add(map);  
						}
                        
                        // Recomputed only at each Segment start tag, because end tags are not
                        // tracked, so the flag stays in force until the next Segment starts.
                        targetSegment = false;
                        if ( selectedSegment.equals(xrp.getAttributeValue(null, "Name")) ){
                            targetSegment = true;
                        }
					}
                    
					if ( targetSegment ) {
						if (xrp.getName().equals("Field")) {
                            
							// The previous field had no ImpNote, so it is added before fmap is
							// replaced.
							if(fieldToSave){
								xmlFieldItems.add(fmap);
							}
                            
                            fieldNumber = fieldNumber + 1;
							fmap = new HashMap<String, String>();
							// The id combines the selected segment name with the running field
							// number, e.g. "PID-3" for the third matching field.
							fmap.put("Id",selectedSegment + "-" + Integer.toString(fieldNumber));
                            
                            fmap.put("Name", xrp.getAttributeValue(null, "Name"));
                            fmap.put("Datatype", xrp.getAttributeValue(null, "Datatype"));
                            fmap.put("Usage", xrp.getAttributeValue(null, "Usage"));
                            fmap.put("Min", xrp.getAttributeValue(null, "Min"));
                            fmap.put("Max", xrp.getAttributeValue(null, "Max"));
                            fmap.put("Length", xrp.getAttributeValue(null, "Length"));
                            
                            // Asterisks are stripped and a prefix is added, e.g. Table "0001*"
                            // becomes "Table 0001". HasTable is always set, to Y or N, while the
                            // Table key exists only when the attribute does.
                            String tableNo = xrp.getAttributeValue(null, "Table");
                            if ( tableNo != null ) {
								tableNo = "Table " + tableNo.replace("*","");
                                fmap.put("Table", tableNo);
                                fmap.put("HasTable", "Y");
                            } else {
                                fmap.put("HasTable", "N");
                            }
                            
                            fieldToSave = true;
						}
                        
						if (xrp.getName().equals("ImpNote")) {
                            
							// nextText returns the element's text and leaves the parser on
							// ImpNote's end tag; newlines become spaces so the note reads as one
							// line.
							String Note = xrp.nextText();
							Note = Note.replace("\n", " ");
                            
							// A note attaches only to the latest field that is still unsaved; a
							// second ImpNote for the same field, or one before any field, is
							// dropped.
							if(fieldToSave){
								fmap.put("Notes", Note);
                                xmlFieldItems.add(fmap);
                                fieldToSave = false;
							}
						}
					}
				}
				eventType = xrp.next();
			}
			// The last field, if no ImpNote followed it, is added here after the document ends.
			if(fieldToSave){
				xmlFieldItems.add(fmap);
			}
		} catch (Exception e) {
			Log.e("Error: ", e.toString());
		} finally {
			try { if (istr != null) istr.close(); } catch (IOException e) { }
		}
	}
	
	public void setSegment(String segment){
		selectedSegment = segment;
	}

}
