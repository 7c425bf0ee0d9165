/*
 * Grid adapter for the gallery that draws each file's name and a Glide thumbnail in a card,
 * highlighting cards whose position is in My_Gallery.select. It holds the activity's name and path
 * lists by reference, so remove deletes the file and drops its entry from both lists the activity
 * also uses. A SparseBooleanArray of selected positions is filled as highlighted cards are drawn,
 * and the activity's delete and share read it. removeSelection resets that map together with
 * select.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class My_Gallery_Adapter extends BaseAdapter {

    private Activity activity;
    /**
     * Both lists are static and replaced by each new adapter with the caller's lists. Index i of
     * name and data must refer to the same file.
     */
    public static ArrayList<String> name = new ArrayList<String>();
    public static ArrayList<String> data = new ArrayList<String>();
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    TextView text;
    ImageView image;
    private SparseBooleanArray mSelectedItemsIds;
    CardView card;

    String targetPath;
    File imageFile;

    public My_Gallery_Adapter(Activity a, ArrayList<String> fileList, ArrayList<String>
            fileposi) {
        activity = a;
        name = fileList;
        data = fileposi;
        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return name.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused, and only a missing one is inflated. Its child views are still
        // looked up again on every call.
        if (convertView == null)
            vi = inflater.inflate(R.layout.my_gallery_adapter, null);

        text = vi.findViewById(R.id.text);
        image = vi.findViewById(R.id.image);
        card = vi.findViewById(R.id.card_view);

        text.setText(name.get(position));
        Glide.with(activity)
                .load(data.get(position))
                .centerCrop()
                .into(image);

        // The highlight follows the static select list. A highlighted item also gets its position
        // stored in mSelectedItemsIds, which delete and share read; an item no longer highlighted
        // loses it there too.
        if (getCheck(position)) {
            card.setBackgroundResource(R.drawable.select_item_border_layout);
            toggleSelection(position);
        } else {
            card.setBackgroundResource(R.drawable.border_layout);
            mSelectedItemsIds.delete(position);
        }

        return vi;
    }

    public boolean getCheck(int position) {
        for (int j = 0; j < My_Gallery.select.size(); j++) {
            if (My_Gallery.select.get(j) == position) {
                return true;
            }
        }
        return false;
    }

    public void toggleSelection(int position) {
        // Because selectView only ever stores true, this stores true for a position not yet in the
        // map and does nothing for one already there. Drawing a highlighted card twice therefore
        // keeps it selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Only true is ever stored here; getView clears the entry of an item no longer highlighted.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
            // The refresh redraws the grid. On that redraw the entry is already present, so
            // toggleSelection stores nothing and no further refresh follows.
            notifyDataSetChanged();
        }
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void remove(int position) {
        // Deletes the file at data[position] if it exists, then drops that index from both lists.
        // The shown callers call notifyDataSetChanged afterwards. An out-of-range index throws
        // from data.get before anything is deleted.
        targetPath = data.get(position);
        imageFile = new File(targetPath);
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.remove(position);
        name.remove(position);

    }

    public int getSelectedCount() {
        // The map holds only true entries, so its size equals the number of selected positions.
        return mSelectedItemsIds.size();
    }

    public void removeSelection() {
        // Starts a fresh map and empties select, then refreshes so every card returns to the plain
        // border.
        mSelectedItemsIds = new SparseBooleanArray();
        My_Gallery.select.clear();
        notifyDataSetChanged();
    }
}
