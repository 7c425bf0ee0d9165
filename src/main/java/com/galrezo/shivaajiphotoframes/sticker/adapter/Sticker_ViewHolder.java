/*
 * Caches the imgFilter ImageView of each inflated stickers_adapter row. A cell can then be rebound
 * without searching the layout again.
 */
package com.galrezo.shivaajiphotoframes.sticker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galrezo.shivaajiphotoframes.R;

public class Sticker_ViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgFilter;

    public Sticker_ViewHolder(View itemView) {
        super(itemView);
        // This is null if the inflated layout has no view with this id.
        imgFilter = itemView.findViewById(R.id.imgFilter);
    }
}
