/*
 * Shows the message profiles in a spinner above a list of segments. A tapped segment either opens
 * a separate field screen or, when the layout has a second list, shows that segment's fields
 * beside it. The spinner sets an asset path (intentAsset) that every later parser call reads.
 * setViewMessages rebuilds the segment adapter, and populateRHS highlights one segment and
 * rebuilds the field adapter from it. Tapping a field opens a detail dialog that shares this
 * activity's database helper, while the demo flag, read from the unlock status, shapes both the
 * segment list and the title and is checked again on resume.
 */
package com.nornerex.v2conf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nornerex.v2conf.adapters.v2FieldAdapter;
import com.nornerex.v2conf.adapters.v2SegmentAdapter;
import com.nornerex.v2conf.database.SQLiteHelper;
import com.nornerex.v2conf.dialogs.aboutDialog;
import com.nornerex.v2conf.dialogs.detailDialog;
import com.nornerex.v2conf.parsers.v2ListParser;
import com.nornerex.v2conf.parsers.v2MWBProfileParser;
import com.nornerex.v2conf.parsers.v2VocabTableListParser;
import com.nornerex.v2conf.utils.regUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.codechimp.apprater.AppRater;

public class DetailActivity extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {
    private ActionBar actionBar;
    private v2SegmentAdapter refV2SegmentAdapter;
    private v2FieldAdapter refV2FieldAdapter;
    private v2MWBProfileParser V2XMLParser;
    private ListView listLHS;
    private ListView listRHS;
    /**
     * Holds the MsgStructID of the chosen profile. It is handed to the detail dialog as its
     * segment, so it stays null until the spinner reports a selection.
     */
    private String selectedKey;
    private String selectedMsg;
    private ArrayList<String> spinItems = new ArrayList<String>();
    private ArrayList<HashMap<String, String>> lvItems = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> lvFields = new ArrayList<HashMap<String, String>>();
    private String intentAsset = "";
    /**
     * True when the app is not unlocked. It is passed to the profile parser and compared again in
     * onResume to detect a change.
     */
    private Boolean demoMode;
    private SharedPreferences sharedPrefs;
    private SQLiteHelper dbHelper;
    /**
     * Set in onCreate from whether the layout holds the right-hand list. Every call to
     * defineRHSListview and populateRHS is guarded by it, because listRHS is null in single pane.
     */
    private Boolean layoutDualPane = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        demoMode = !regUtil.appStatus.isUnlocked(this);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        //the right list only exists in the dual pane layout
        listRHS = (ListView) findViewById(R.id.lvListrhs);
        // findViewById returns null when the inflated layout has no view with that id, which is
        // how the single-pane layout is told apart.
        if (listRHS == null)
            layoutDualPane = false;
        else
            layoutDualPane = true;
        setActionBarTitle();

        //check that the dynamic files have been updated
        dbHelper = new SQLiteHelper(this);
        v2VocabTableListParser parser = new v2VocabTableListParser();
        // Hands the database helper to the table-list parser before any profile is shown; the same
        // helper is later given to field dialogs.
        parser.loadv2tablestatus(this, dbHelper);

        // First input spinner
        final v2ListParser messageListParser = new v2ListParser();
        final Spinner profilerSelector = (Spinner) findViewById(R.id.spinner);
        Log.i("Mode", demoMode.toString());
        //Define the spinner
        spinItems = messageListParser.v2arrayadapter(this, false);
        ArrayAdapter<String> spinadapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, spinItems);
        spinadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        profilerSelector.setAdapter(spinadapter);

        //initally set the intented asset
        intentAsset = messageListParser.xmlArrayFiles.get(0);
        //handles the spinner events
        profilerSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {
                //find the asset name for the selected profile
                intentAsset = messageListParser.xmlArrayFiles.get(position);
                //get the key
                HashMap<String, String> keys = messageListParser.xmlItems.get(position);
                selectedKey = keys.get("MsgStructID");
                selectedMsg = spinItems.get(position);
                analyticEvent("ui_event", "message view", selectedMsg);

                // populate the segment listview
                setViewMessages();
                // In dual pane the field list resets to the first segment of the new profile,
                // which needs the profile to have at least one segment.
                if (layoutDualPane)
                    //populate the right hand listview
                    populateRHS(0);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                Log.i("Error", "onNothingSelected");
            }
        });
        // locate the list
        listLHS = (ListView) findViewById(R.id.lvListlhs);
        listLHS.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Drawable drawable = getResources().getDrawable(R.drawable.abs__list_divider_holo_dark);
        listLHS.setBackgroundDrawable(drawable);
        listLHS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dual pane shows the fields in place. Single pane sends the segment's display
                // data to the field screen as intent extras.
                if (layoutDualPane) {
                    //implement dual pane transaction
                    populateRHS(position);
                } else {
                    //single pane: start the activity showing the fields
                    HashMap<String, String> dataItem;
                    dataItem = (HashMap<String, String>) refV2SegmentAdapter.getItem(position);

                    Intent tvIntent = new Intent("com.nornerex.v2conf.FIELDVIEWER");
                    // Cardinality text; for example, Min 0 and Max 1 give [ 0..1 ].
                    String cardString = "[ " + dataItem.get("Min") + ".." + dataItem.get("Max") + " ]";
                    String optString = dataItem.get("Usage");
                    String optText = "";
                    // Usage must be present here. Any code other than O, R or C leaves the label
                    // empty.
                    if (optString.contentEquals("O")) optText = "Optional";
                    if (optString.contentEquals("R")) optText = "Required";
                    if (optString.contentEquals("C")) optText = "Conditional";
                    Bundle b = new Bundle();
                    //Send the KEY = asset path and selected message
                    b.putString("KEY", intentAsset);
                    b.putString("TITLE", selectedMsg);
                    b.putString("SEGMENT", dataItem.get("Name"));
                    b.putString("LONGNAME", dataItem.get("LongName"));
                    b.putString("CARD", cardString);
                    b.putString("OPT", optText);
                    tvIntent.putExtras(b);
                    analyticEvent("ui_event", "segment view", selectedMsg + "-" + dataItem.get("Name"));
                    startActivity(tvIntent);
                }
            }
        });

        // Setview for dual or single pane
        if (layoutDualPane) {
            //when dual pane layout sets the selector and the fields for the first message
            defineRHSListview();
            setViewMessages();
            populateRHS(0);
        } else {
            setViewMessages();
        }
        AppRater.app_launched(this);
    }

    /**
     * Set up the right hand field list and its click handling.
     */
    private void defineRHSListview() {
        listRHS.setFastScrollEnabled(true);
        listRHS.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listRHS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            HashMap<String, String> dataItem;

            //override the item click
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The listener keeps the last clicked row in its own field. Rows come from
                // whichever field adapter setViewMessagesFields created most recently.
                dataItem = (HashMap<String, String>) refV2FieldAdapter.getItem(position);
                // Usage X marks a field the profile does not support; such a field gets a toast
                // instead of a dialog.
                if (dataItem.get("Usage").equals("X")) {
                    toastie("Not supported in this profile");
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    detailDialog detailDlg = detailDialog.newInstance();
                    detailDlg.dataItem = dataItem;
                    detailDlg.segment = selectedKey;
                    detailDlg.dbHelper = dbHelper;
                    detailDlg.show(fm, "");
                }
            }
        });
    }

    private void populateRHS(int position) {
        // Marks the row as selected and redraws so the highlight moves; position must lie within
        // the current segment list.
        refV2SegmentAdapter.setSelectItem(position);
        //want to notify that a new item has been selected
        refV2SegmentAdapter.notifyDataSetChanged();

        HashMap<String, String> item;
        item = (HashMap<String, String>) refV2SegmentAdapter.getItem(position);
        // The segment's Name is what the profile parser uses to collect that segment's fields.
        setViewMessagesFields(item.get("Name"));
    }

    private void setActionBarTitle() {
        String title = getString(R.string.itk_adt_message_profiles);
        if (demoMode) title = title + " (DEMO MODE)";
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.activity_main, menu);

        // The demo item carries an intent to PrefsActivity. The platform starts a menu item's
        // intent only when onOptionsItemSelected reports that item as unhandled.
        Intent prefs = new Intent(getApplicationContext(), PrefsActivity.class);

        MenuItem settings = menu.findItem(R.id.menu_demo);

        settings.setIntent(prefs);

        return true;
    }

    public void setViewMessages() {
        // A new parser is built on each call from the current asset and demo flag. The segment
        // adapter is replaced rather than updated, so any earlier row selection starts over.
        V2XMLParser = new v2MWBProfileParser(intentAsset, this, demoMode);
        lvItems = V2XMLParser.v2adapterSegments(this);
        refV2SegmentAdapter = new v2SegmentAdapter(this, lvItems, R.layout.v2segmentlayout, new String[]{}, new int[]{});
        listLHS.setAdapter(refV2SegmentAdapter);
        refV2SegmentAdapter.notifyDataSetChanged();
    }

    public void setViewMessagesFields(String segment) {
        //collect the data for the RHS from the selected segment
        v2MWBProfileParser V2XMLParser = new v2MWBProfileParser(intentAsset, segment, this);
        lvFields = V2XMLParser.v2adapterFields(this);
        refV2FieldAdapter = new v2FieldAdapter(this, lvFields, R.layout.v2fieldlayout, new String[]{}, new int[]{});

        // Show the fields
        listRHS.setAdapter(refV2FieldAdapter);
        refV2FieldAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reload when the demo/unlocked state has changed
        if (demoMode != !regUtil.appStatus.isUnlocked(this)) {
            demoMode = !regUtil.appStatus.isUnlocked(this);
            /**
             * Need to reload the message list
             */
            setViewMessages();
            if (layoutDualPane)
                //populate the right hand listview
                populateRHS(0);
            setActionBarTitle();

        }
        Log.i("Trace", "Back from a pause");
    }

    /* Universal event handler for menu items.
    *  Find which option selected an form a response accordingly
    * */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            case R.id.menu_help:
                analyticEvent("ui_event", "menu", "about");
                FragmentManager fm = getSupportFragmentManager();
                aboutDialog aboutDlg = aboutDialog.newInstance();
                aboutDlg.show(fm, "fragment_help");
                break;
            case R.id.menu_rate:
                AppRater.rateNow(this);
                break;
            case R.id.menu_demo:
                retval = !regUtil.appStatus.isUnlocked(this);
                demoMode = retval;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * Flash a message to the screen.
     */
    public void toastie(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Send an analytics event.
     */
    public void analyticEvent(String category, String action, String label) {
        // The application object is cast to thisApp and stored in the app field on every call.
        app = (thisApp) getApplication();
        Tracker t = app.getTracker(
                thisApp.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName(label);
        // The screen name and the event label are both the given label.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        Log.i("Analytics", category + action + label);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Shows the chosen navigation position in a toast and returns false, so the event counts
        // as unhandled.
        String msg = "Filter " + itemPosition + " selected.";
        toastie(msg);
        return false;
    }

    protected thisApp app;
}
