/*
 * Shows a dialog describing one field from dataItem, with a notes page and, when the field has a
 * table, a page listing that table's entries. onCreateDialog fills the text views from dataItem
 * and wires three image buttons as tabs over a ViewFlipper. When HasTable is not "N", it looks up
 * the table's name through dbHelper and passes it to SetupTableView, which loads the list rows
 * with v2VocabParser. Callers must set dataItem and dbHelper before the dialog is created, since
 * neither is passed in. The two click listeners switch pages and swap button images, sharing
 * tableButtonActive to keep fields without a table off the table page.
 */
package com.nornerex.v2conf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nornerex.v2conf.R;
import com.nornerex.v2conf.adapters.v2TableAdapter;
import com.nornerex.v2conf.database.SQLiteHelper;
import com.nornerex.v2conf.parsers.v2VocabParser;
import com.nornerex.v2conf.utils.stringMethods;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * Used to show a dialog with details of a field
 * com.nornerex.v2conf.dialogs<br><br>
 */
public class detailDialog extends DialogFragment {

    private ListView fieldTableList;
    private ViewFlipper flipper;
    private v2VocabParser v2VocabParser;
    private v2TableAdapter adapter;
    private ArrayList<HashMap<String, String>> lvTableItems = new ArrayList<HashMap<String, String>>();
    private ImageView button01,button02,button03;
    /**
     * Read only in onCreateDialog, so changes made after the dialog is built are not shown; it
     * needs Usage, Min, Max, Name, Datatype, Id, Notes and HasTable.
     */
    public HashMap<String, String> dataItem = new HashMap<String, String>();
    public String segment;
    /**
     * Used only for a field that has a table, to resolve the table number into the name passed to
     * the parser.
     */
    public SQLiteHelper dbHelper;
    /**
     * Set in onCreateDialog; the tables listener checks it because tvTable and the heading stay
     * wired even when the table button is disabled.
     */
    private boolean tableButtonActive = true;
    private String tableNumber = "";

    public static detailDialog newInstance() {
        return new detailDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getActivity().getLayoutInflater().inflate(R.layout.detail_item_dlg, null);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        getActivity().getWindow().setAttributes(params);
        TextView tvName = (TextView) view.findViewById(R.id.tvLongName);
        TextView tvUsage = (TextView) view.findViewById(R.id.tvUsage);
        TextView tvDescription = (TextView) view.findViewById(R.id.Heading001);
        // The heading shares the notes listener with button01, and tvTable shares the tables
        // listener with button02, so either control of a pair opens the same page.
        tvDescription.setOnClickListener(onClickContextNotes);
        TextView tvCardinality = (TextView) view.findViewById(R.id.tvCardinality);
        TextView tvDatatype = (TextView) view.findViewById(R.id.tvDatatype);
        TextView tvNotes = (TextView) view.findViewById(R.id.tvNotes);

        TextView tvTable = (TextView) view.findViewById(R.id.tvTable);
        tvTable.setOnClickListener(onClickContextTables);

        fieldTableList = (ListView) view.findViewById(R.id.tableList);

        flipper  = (ViewFlipper) view.findViewById(R.id.viewFlipper1);

        button01  = (ImageView) view.findViewById(R.id.imageView1);
        button01.setOnClickListener(onClickContextNotes);

        button02  = (ImageView) view.findViewById(R.id.imageView2);
        button02.setOnClickListener(onClickContextTables);

        button03  = (ImageView) view.findViewById(R.id.imageView3);
        // The third button stays dimmed and unclickable; only the two listeners change its image.
        button03.setAlpha(0.1f);
        button03.setClickable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null listener still lets OK close the dialog.
        builder.setPositiveButton("OK", null);

        tvUsage.setText(stringMethods.optionalityText(dataItem.get("Usage")));
        tvCardinality.setText(stringMethods.cardinalityText(dataItem.get("Min"), dataItem.get("Max")));
        tvName.setText(dataItem.get("Name"));
        tvDatatype.setText(dataItem.get("Datatype"));
        tvDescription.setText(dataItem.get("Id"));
        tvNotes.setText(dataItem.get("Notes"));

        button01.setClickable(true);
        button01.setImageResource(R.drawable.light_menu_note);

        // Any value other than "N" counts as having a table; "N" dims and disables the table
        // button and hides the table text.
        if (dataItem.get("HasTable").equals("N")) {
            button02.setClickable(false);
            button02.setAlpha(0.1f);
            tableButtonActive = false;
            tvTable.setVisibility(View.GONE);
        }
        else {
            button02.setClickable(true);
            button02.setAlpha(1.0f);
            tableButtonActive = true;

            tvTable.setText(dataItem.get("Table"));
            tvTable.setVisibility(View.VISIBLE);
            tableNumber = dataItem.get("Table");

            // The table list is loaded while the dialog is built, not when the table page is first
            // opened.
            SetupTableView(dbHelper.getTableName(tableNumber));
        }
        builder.setView(view);
        return builder.create();
    }

    /**
     * Parser and dtapadapter for HL7 table data
     */
    protected void SetupTableView(String tableName) {
        // A new parser is made for each call, built from the resolved table name; its rows replace
        // lvTableItems.
        v2VocabParser XMLParser = new v2VocabParser(tableName);
        lvTableItems = XMLParser.dataadapter(getActivity());

        // The empty from and to arrays give the adapter's constructor no column mapping.
        adapter = new v2TableAdapter(getActivity(), lvTableItems, R.layout.v2tablelayout, new String[]{}, new int[]{});
        fieldTableList.setAdapter(adapter);
    }

    /**
     * Context menu events
     */

    private View.OnClickListener onClickContextNotes =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            button01.setImageResource(R.drawable.light_menu_note);
            button02.setImageResource(R.drawable.dark_menu_smalltiles);
            button03.setImageResource(R.drawable.dark_menu_gear);
            // Child 0 holds the notes; the notes image turns light and the other two dark to mark
            // the chosen tab.
            flipper.setDisplayedChild(0);
        }
    };

    private View.OnClickListener onClickContextTables = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a table the click does nothing, leaving the images and the displayed page
            // unchanged.
            if (tableButtonActive) {
                button01.setImageResource(R.drawable.dark_menu_note);
                button02.setImageResource(R.drawable.light_menu_smalltiles);
                button03.setImageResource(R.drawable.dark_menu_gear);
                // Child 1 holds the table list filled by SetupTableView.
                flipper.setDisplayedChild(1);

            }
        }
    };

}
