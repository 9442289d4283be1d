/*
 * Binds segment heading maps to rows showing name, long name, usage and cardinality, and
 * highlights one chosen row. Usage codes are turned into words by the local optionalityText, and
 * cardinality is built by stringMethods from Min and Max. As in the field list, setSelectItem only
 * stores an index that getView compares with each position.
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
 * Adapter for segment list  - shows segment only heading data
 */
public class v2SegmentAdapter extends SimpleAdapter {

    private LayoutInflater mLayoutInflater;
    private int mLayout;
    private List<HashMap<String, String>> items;
    /**
     * -1 highlights no row, since positions start at 0.
     */
    private int mItemIndex = -1;

    static class ViewHolder {
        public TextView v2SegmentName;
        public TextView v2SegmentLongName;
        public TextView v2SegmentUsage;
        public TextView v2SegmentCardinality;
    }

    public v2SegmentAdapter(Context context, List<HashMap<String, String>> items, int layout, String[] from, int[] to) {
        super(context, items, layout, from, to);

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mLayout = layout;
        this.items = items;
    }

    public void setSelectItem(final int n) {
        mItemIndex = n;
    }

    /**
     * Maps one-letter codes to words: "R" gives "Required", while an unknown code such as "X"
     * comes back unchanged. The checks call methods on code, so it must not be null.
     */
    private String optionalityText(String code) {
        String out = code;
        if (code.contentEquals("O")) out = "Optional";
        if (code.contentEquals("R")) out = "Required";
        if (code.contentEquals("C")) out = "Conditional";
        return out;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its holder built only when none is offered for reuse; the holder
        // then rides along in the view's tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mLayout, null);
            viewHolder = new ViewHolder();
            viewHolder.v2SegmentName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.v2SegmentLongName = (TextView) convertView.findViewById(R.id.tvLongName);
            viewHolder.v2SegmentUsage = (TextView) convertView.findViewById(R.id.tvUsage);
            viewHolder.v2SegmentCardinality  = (TextView) convertView.findViewById(R.id.tvCardinality);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All four texts are set on every call so a recycled row drops the values of its previous
        // item.
        viewHolder.v2SegmentName.setText(items.get(position).get("Name"));
        viewHolder.v2SegmentLongName.setText(items.get(position).get("LongName"));
        viewHolder.v2SegmentUsage.setText(optionalityText(items.get(position).get("Usage")));
        viewHolder.v2SegmentCardinality.setText(stringMethods.cardinalityText(items.get(position).get("Min"), items.get(position).get("Max")));


        // The else branch clears selection and background, which a recycled row may still carry
        // from a highlighted position.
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
