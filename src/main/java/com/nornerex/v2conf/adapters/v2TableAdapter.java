/*
 * Binds a list of maps to rows of one layout, putting each map's Code and DisplayName values into
 * two TextViews and reusing recycled rows through a holder kept in the view tag. getView reads the
 * list it keeps itself rather than SimpleAdapter's from/to binding, so the from and to arrays only
 * reach the superclass, which still gives the row count from the same list.
 */
package com.nornerex.v2conf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nornerex.v2conf.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for a vocabulary table - one row a code with its display name
 */
public class v2TableAdapter extends SimpleAdapter {

    private LayoutInflater mLayoutInflater;
    private int mLayout;
    private List<HashMap<String, String>> items;

    /**
     * Holds the row's TextViews in the view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView v2TableCode;
        public TextView v2TableDisplayName;
    }

    public v2TableAdapter(Context context, List<HashMap<String, String>> items, int layout, String[] from, int[] to) {
        super(context, items, layout, from, to);

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mLayout = layout;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A null parent means the row root's layout_ attributes are not applied against the
            // list.
            convertView = mLayoutInflater.inflate(mLayout, null);
            viewHolder = new ViewHolder();
            viewHolder.v2TableCode = (TextView) convertView.findViewById(R.id.tvCode);
            viewHolder.v2TableDisplayName = (TextView) convertView.findViewById(R.id.tvDisplayName);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These keys match the maps v2VocabParser builds; a missing key gives null.
        viewHolder.v2TableCode.setText(items.get(position).get("Code"));
        viewHolder.v2TableDisplayName.setText(items.get(position).get("DisplayName"));
        return convertView;
    }
}
