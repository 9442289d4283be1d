/*
 * Binds a list of field maps to rows of six text views and highlights one chosen row. getView
 * finds the row's map by position and keeps the row's text views in a ViewHolder stored as the
 * view's tag. It copies the map's entries into those views, formatting usage and cardinality
 * through stringMethods. setSelectItem and getView share mItemIndex, so a new highlight shows only
 * when rows are drawn again.
 */
package com.nornerex.v2conf.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nornerex.v2conf.R;
import com.nornerex.v2conf.utils.stringMethods;

import java.util.HashMap;
import java.util.List;

/**
 * List view adapter for ListView
 */
public class v2FieldAdapter extends SimpleAdapter {

    private int backColour;
    private LayoutInflater mLayoutInflater;			//	Link to main inflater of this context
    private int mLayout; 							//	Layout format for Adapter
    private List<HashMap<String, String>> items;	//	List of data items
    /**
     * Position of the highlighted row; -1 matches no row because list positions start at 0.
     */
    private int mItemIndex = -1;

    /**
     * Caches a row's text views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView v2FieldId;					//	field number
        public TextView v2FieldName;				//	field name
        public TextView v2FieldUsage;				//	field optionality
        public TextView v2FieldTable;				//	valueset id (if exists)
        public TextView v2FieldDatatype;			//	datatype
        public TextView v2FieldCardinality;			//	cardinality
    }

    public v2FieldAdapter(Context context, List<HashMap<String, String>> items, int layout, String[] from, int[] to) {
        super(context, items, layout, from, to);

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mLayout = layout;
        this.items = items;
    }

    /**
     * Only records the index; visible rows keep their old look until the list asks getView for
     * them again.
     */
    public void setSelectItem(final int n) {
        mItemIndex = n;
    }

    /**
     * Method called to populate the list
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no row to reuse, one is inflated and its holder is built once and kept as the tag;
        // a recycled row already carries that tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mLayout, null);
            viewHolder = new ViewHolder();
            viewHolder.v2FieldId 			= (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.v2FieldName 			= (TextView) convertView.findViewById(R.id.tvLongName);
            viewHolder.v2FieldUsage 		= (TextView) convertView.findViewById(R.id.tvUsage);
            viewHolder.v2FieldCardinality 	= (TextView) convertView.findViewById(R.id.tvCardinality);
            viewHolder.v2FieldTable 		= (TextView) convertView.findViewById(R.id.tvTable);
            viewHolder.v2FieldDatatype 		= (TextView) convertView.findViewById(R.id.tvDatatype);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every text is set on each call because a recycled row still shows the item it last
        // displayed.
        viewHolder.v2FieldId.setText(items.get(position).get("Id"));
        viewHolder.v2FieldName.setText(items.get(position).get("Name"));
        viewHolder.v2FieldUsage.setText(stringMethods.optionalityText(items.get(position).get("Usage")));
        viewHolder.v2FieldTable.setText(items.get(position).get("Table"));
        viewHolder.v2FieldDatatype.setText(items.get(position).get("Datatype"));

        viewHolder.v2FieldCardinality.setText(stringMethods.cardinalityText(items.get(position).get("Min"), items.get(position).get("Max")));

        // Each item needs a HasTable entry; "Y" shows the table id, and any other value hides the
        // view, where GONE also frees its space.
        if (items.get(position).get("HasTable").equals("Y")) {
            viewHolder.v2FieldTable.setText(items.get(position).get("Table"));
            viewHolder.v2FieldTable.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.v2FieldTable.setVisibility(View.GONE);
        }

        // Both branches set selection, pressed state and background, so a recycled row that was
        // highlighted is reset when it shows another position.
        if (position == mItemIndex) {
            convertView.setSelected(true);
            convertView.setPressed(true);
            convertView.setBackgroundColor(Color.parseColor("#ffaaaaaa"));
        }
        else {
            convertView.setSelected(false);
            convertView.setPressed(false);
            convertView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return convertView;
    }
}
