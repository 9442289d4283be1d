/*
 * Shows the fields of one segment and, for a tapped field, a detail view with its notes and, when
 * it has one, the entries of its vocabulary table. The segment name, title, cardinality, usage
 * text and asset path arrive as intent extras, and the asset path with the segment name drives the
 * profile parser that fills the field list. An outer ViewFlipper moves to child 1 when a field is
 * tapped and back to child 0 on Back or Home, finishing only from child 0. An inner ViewFlipper
 * switches the detail between the page chosen by the notes controls (child 0) and the table
 * controls (child 1). The table controls are enabled or disabled for each field from its HasTable
 * value.
 */
package com.nornerex.v2conf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nornerex.v2conf.adapters.v2FieldAdapter;
import com.nornerex.v2conf.adapters.v2TableAdapter;
import com.nornerex.v2conf.database.SQLiteHelper;
import com.nornerex.v2conf.dialogs.aboutDialog;
import com.nornerex.v2conf.parsers.v2MWBProfileParser;
import com.nornerex.v2conf.parsers.v2VocabParser;
import com.nornerex.v2conf.utils.stringMethods;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class FieldActivity extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {
    private ActionBar actionBar;
    private v2FieldAdapter refV2FieldAdapter;
    /**
     * Adapter over the rows of the vocabulary table of the last tapped field that has a table.
     */
    private v2TableAdapter adapter;
    private SQLiteHelper dbHelper;
    /**
     * The Previous pair plays when moving to the detail page and the Next pair when returning to
     * child 0.
     */
    private Animation animFlipInNext;
    private Animation animFlipOutNext;
    private Animation animFlipInPrevious;
    private Animation animFlipOutPrevious;
    private ViewFlipper flipper;
    private ViewFlipper detailflipper;
    private TextView fieldName;
    private TextView fieldLongName;
    private TextView fieldUsage;
    private TextView fieldCardinality;
    private TextView fieldTableNo;
    private TextView fieldDataType;
    private TextView fieldNotes;
    private ListView listLHS;
    private v2VocabParser v2VocabParser;
    private ListView fieldTableList;
    public TextView tvSegmentName;
    public TextView tvSegmentLongName;
    public TextView tvSegmentCardinality;
    public TextView tvSegmentUsage;
    private ImageView button01;
    private ImageView button02;
    private ImageView button03;
    private ArrayList<HashMap<String, String>> lvTableItems = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> lvFields = new ArrayList<HashMap<String, String>>();

    private String ActionBarTitle1 = "";
    private String intentKey = "";
    private String intentSegment = "";
    private String intentTitle = "";
    /**
     * Asset path taken from the KEY extra. setViewMessagesFields parses it, so getAnyIntents must
     * set it first.
     */
    private String intentAsset = "";
    private String intentLongName = "";
    private String intentCard = "";
    private String intentOpt = "";
    /**
     * Gates the table button and the table number link. It is cleared for fields whose HasTable is
     * N and set again for other fields.
     */
    private boolean tableButtonActive = true;
    /**
     * Table number of the last tapped field that has a table, or empty. It is the analytics label
     * when the table page opens.
     */
    private String tableNumber = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_fields);

        /** Setup the ViewFlipper */
        flipper = (ViewFlipper) findViewById(R.id.viewFlipperFields);

        // Load the animations for flipping views
        animFlipInNext = AnimationUtils.loadAnimation(this, R.anim.flipinnext);
        animFlipOutNext = AnimationUtils.loadAnimation(this, R.anim.flipoutnext);
        animFlipInPrevious = AnimationUtils.loadAnimation(this, R.anim.flipinprevious);
        animFlipOutPrevious = AnimationUtils.loadAnimation(this, R.anim.flipoutprevious);
        tvSegmentName = (TextView) findViewById(R.id.dttvName);
        // Tapping the segment header acts like Back.
        tvSegmentName.setOnClickListener(onClickSegment);
        tvSegmentLongName = (TextView) findViewById(R.id.dttvLongName);
        tvSegmentCardinality = (TextView) findViewById(R.id.dttvCardinality);
        tvSegmentUsage = (TextView) findViewById(R.id.dttvUsage);

        // inners
        detailflipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
        fieldName = (TextView) findViewById(R.id.Heading001);
        // The field name and the first button both show inner child 0, and the table number and
        // the second button both show child 1.
        fieldName.setOnClickListener(onClickContextNotes);
        fieldLongName = (TextView) findViewById(R.id.tvLongName);
        fieldUsage = (TextView) findViewById(R.id.tvUsage);
        fieldCardinality = (TextView) findViewById(R.id.tvCardinality);
        fieldTableNo = (TextView) findViewById(R.id.tvTable);
        fieldTableNo.setOnClickListener(onClickContextTables);
        fieldDataType = (TextView) findViewById(R.id.tvDatatype);
        fieldNotes = (TextView) findViewById(R.id.tvNotes);
        fieldTableList = (ListView) findViewById(R.id.tableList);

        //buttons
        button01 = (ImageView) findViewById(R.id.imageView1);
        button01.setOnClickListener(onClickContextNotes);
        button02 = (ImageView) findViewById(R.id.imageView2);
        button02.setOnClickListener(onClickContextTables);
        /* third button is shown disabled */
        button03 = (ImageView) findViewById(R.id.imageView3);
        // The third button is dimmed and made unclickable, and no listener is attached to it.
        button03.setAlpha(0.1f);
        button03.setClickable(false);
        //get an instance of the database for later use
        dbHelper = new SQLiteHelper(this);

        // The action bar must be fetched before getAnyIntents, which sets its title, and the
        // segment header views must already be found because it fills them.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        // Enables the Home button, which onOptionsItemSelected treats as a step back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        //get any passed intents
        getAnyIntents();
        // locate the list
        listLHS = (ListView) findViewById(R.id.lvListfields);
        listLHS.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Drawable drawable = getResources().getDrawable(R.drawable.abs__list_divider_holo_dark);
        listLHS.setBackgroundDrawable(drawable);

        //populate the listview
        setViewMessagesFields(intentSegment);

    }

    private void getAnyIntents() {
        Intent i = getIntent();
        //Get the bundled data
        Bundle b = i.getExtras();
        if (b != null) {
            // getString returns null for a missing key, so a bundle that lacks some extras leaves
            // those fields null.
            intentKey = b.getString("KEY");
            intentSegment = b.getString("SEGMENT");
            intentAsset = b.getString("KEY");
            intentTitle = b.getString("TITLE");
            intentLongName = b.getString("LONGNAME");
            intentCard = b.getString("CARD");
            intentOpt = b.getString("OPT");

            tvSegmentName.setText(intentSegment);
            tvSegmentLongName.setText(intentLongName);
            tvSegmentCardinality.setText(intentCard);
            tvSegmentUsage.setText(intentOpt);
        } else {
            // With no extras only the title gets a default; the header texts stay as the layout
            // defines them.
            intentTitle = getString(R.string.itk_adt_message_profiles);
        }
        actionBar.setTitle(intentTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.activity_fields, menu);
        return true;
    }

    /**
     * Button to flip view
     */
    private View.OnClickListener onClickContextNotes = new View.OnClickListener() {
        public void onClick(View v) {
            // The icon of the active page uses the light drawable and the other two use the dark
            // one.
            button01.setImageResource(R.drawable.light_menu_note);
            button02.setImageResource(R.drawable.dark_menu_smalltiles);
            button03.setImageResource(R.drawable.dark_menu_gear);
            detailflipper.setDisplayedChild(0);
        }
    };

    private View.OnClickListener onClickSegment = new View.OnClickListener() {
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Button to flip view
     */
    private View.OnClickListener onClickContextTables = new View.OnClickListener() {
        public void onClick(View v) {
            // Does nothing while the current field has no table.
            if (tableButtonActive) {
                analyticEvent("ui_event", "table detail", tableNumber);
                button01.setImageResource(R.drawable.dark_menu_note);
                button02.setImageResource(R.drawable.light_menu_smalltiles);
                button03.setImageResource(R.drawable.dark_menu_gear);
                detailflipper.setDisplayedChild(1);
            }
        }
    };

    public void setViewMessagesFields(String segment) {
        //collect the fields of the selected segment
        v2MWBProfileParser V2XMLParser = new v2MWBProfileParser(intentAsset, segment, this);
        // The asset path plus the segment name select which fields are listed.
        lvFields = V2XMLParser.v2adapterFields(this);
        refV2FieldAdapter = new v2FieldAdapter(this, lvFields, R.layout.v2fieldlayout, new String[]{}, new int[]{});

        // Show the fields
        listLHS.setAdapter(refV2FieldAdapter);

        // The listener is attached each time fields load. It keeps the last clicked row in its own
        // field.
        listLHS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            HashMap<String, String> dataItem;

            //override the item click
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Each newly tapped field opens on inner child 0, even if the table page was
                // showing for the previous field.
                detailflipper.setDisplayedChild(0);
                dataItem = (HashMap<String, String>) refV2FieldAdapter.getItem(position);
                analyticEvent("ui_event", "field detail", dataItem.get("Id"));
                // The detail texts are filled for every tapped field, including unsupported ones,
                // before the usage check.
                fieldName.setText(dataItem.get("Id"));
                fieldLongName.setText(dataItem.get("Name"));
                fieldUsage.setText(stringMethods.optionalityText(dataItem.get("Usage")));
                fieldCardinality.setText(stringMethods.cardinalityText(dataItem.get("Min"), dataItem.get("Max")));
                fieldTableNo.setText(dataItem.get("Table"));
                fieldDataType.setText(dataItem.get("Datatype"));
                fieldNotes.setText(dataItem.get("Notes"));
                // For Usage X only a toast appears. The table controls, tableNumber and the outer
                // flipper stay as they were, so the list remains in view.
                if (dataItem.get("Usage").equals("X")) {
                    toastie("Not supported in this profile");
                } else {
                    //determine selected field has a table
                    if (dataItem.get("HasTable").equals("N")) {
                        button02.setClickable(false);
                        button02.setAlpha(0.1f);
                        fieldTableNo.setVisibility(View.GONE);
                        tableNumber = "";
                        tableButtonActive = false;
                    } else {
                        button02.setClickable(true);
                        button02.setAlpha(1.0f);
                        fieldTableNo.setVisibility(View.VISIBLE);
                        tableNumber = dataItem.get("Table");
                        tableButtonActive = true;
                        //def for this field populate the Table View
                        Log.i("XML", dbHelper.getTableName(tableNumber));
                        // The field's table number is first mapped to a table name through the
                        // database, and that name selects the vocabulary the parser reads.
                        SetupTableView(dbHelper.getTableName(tableNumber));
                    }
                    analyticEvent("ui_event", "field detail", dataItem.get("Id"));
                    // The Previous animations together with child 1 move from the list to the
                    // detail page.
                    flipper.setInAnimation(animFlipInPrevious);
                    flipper.setOutAnimation(animFlipOutPrevious);
                    flipper.setDisplayedChild(1);
                }
            }
        });

        refV2FieldAdapter.notifyDataSetChanged();
    }

    /**
     * Fill the table list with the entries of the given vocabulary table.
     *
     * @param tableName name of the vocabulary table
     */
    protected void SetupTableView(String tableName) {
        // Builds a fresh parser and adapter on each call, replacing what the table list showed
        // before.
        v2VocabParser XMLParser = new v2VocabParser(tableName);
        lvTableItems = XMLParser.dataadapter(this);
        adapter = new v2TableAdapter(this, lvTableItems, R.layout.v2tablelayout, new String[]{}, new int[]{});
        fieldTableList.setAdapter(adapter);
    }

    /* Universal event handler for menu items.
   *  Find which option selected an form a response accordingly
   * */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            // Home mirrors onBackPressed: it finishes from child 0 and otherwise returns to child
            // 0 with the Next animations.
            case android.R.id.home:
                if (flipper.getDisplayedChild() == 0) {
                    finish();
                } else {
                    flipper.setInAnimation(animFlipInNext);
                    flipper.setOutAnimation(animFlipOutNext);
                    flipper.setDisplayedChild(0);
                }
                break;
            case R.id.menu_help:
                analyticEvent("ui_event", "menu", "about");
                FragmentManager fm = getSupportFragmentManager();
                aboutDialog aboutDlg = aboutDialog.newInstance();
                aboutDlg.show(fm, "fragment_help");
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    @Override
    public void onBackPressed() {
        // Back from the detail page returns to child 0 instead of leaving the screen; only from
        // child 0 does it finish.
        if (flipper.getDisplayedChild() == 0) {
            finish();
        } else {
            flipper.setInAnimation(animFlipInNext);
            flipper.setOutAnimation(animFlipOutNext);
            flipper.setDisplayedChild(0);
        }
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
        // The event label is the message title, a space and the label; for example, title Msg and
        // label F1 give Msg F1, while the screen name stays the bare label.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(intentTitle + " " + label)
                .build());
        Log.i("Analytics", category + action + intentTitle + " " + label);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Returns false, so navigation selections are left unhandled.
        return false;
    }

    protected thisApp app;
}
