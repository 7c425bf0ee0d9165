/*
 * Backs the font list in the text dialog. Each row is the stock one-line list item, relabelled and
 * given the typeface for the font at that position. getItem returns the file name and getItemId
 * the position, so a click handler can map either back to the array entry.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per font file in assets, showing the font's name written in that font.
 */
public class TextDialog_ListAdapter extends BaseAdapter {

    Activity activity;
    String[] fonts;

    public TextDialog_ListAdapter(Activity activity, String[] fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is. Text, colour and typeface are all set again below, so
        // nothing from the row's previous font carries over.
        if (convertView == null)
            vi = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);

        // The cast holds because the root of simple_list_item_1 is a TextView.
        TextView text = (TextView) vi;
        // The name without ".ttf", in the font itself.
        text.setText(fonts[position].replace(".ttf", ""));
        text.setTextColor(Color.BLACK);
        // Each entry must be an asset path, and the Typeface is read from assets again every time
        // a row is bound.
        text.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts[position]));
        return vi;
    }
}
