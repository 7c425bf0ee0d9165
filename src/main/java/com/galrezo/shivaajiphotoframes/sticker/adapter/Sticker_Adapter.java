/*
 * Binds each drawable id in an int array to one grid cell. A tap on a cell ends the hosting
 * activity and hands the chosen id back to its caller through setResult. onCreateViewHolder always
 * builds a Sticker_ViewHolder, so onBindViewHolder can cast to that type.
 */
package com.galrezo.shivaajiphotoframes.sticker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrezo.shivaajiphotoframes.R;

/**
 * Each int in list_Stickers is a drawable resource id shown as one grid cell.
 */
public class Sticker_Adapter extends RecyclerView.Adapter {

    Activity mContext;
    int[] list_Stickers;

    /**
     * list_Stickers must be non-null, since getItemCount reads its length.
     */
    public Sticker_Adapter(Activity mContext, int[] list_Stickers) {
        this.mContext = mContext;
        this.list_Stickers = list_Stickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickers_adapter, parent, false);
        return new Sticker_ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Sticker_ViewHolder sticker_viewHolder = (Sticker_ViewHolder) holder;
        make_stickerViewHolder(sticker_viewHolder, position);
    }


    public void make_stickerViewHolder(final Sticker_ViewHolder sticker_viewHolder, final int position) {
        // The drawable is set as the view's background rather than its image source.
        sticker_viewHolder.imgFilter.setBackgroundResource(list_Stickers[position]);
        // Rebinding a recycled holder replaces this listener, so each cell reacts only to the
        // position it currently shows.
        sticker_viewHolder.imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("position", "" + list_Stickers[position]);

                Intent intent = new Intent();
                intent.putExtra("picture", list_Stickers[position]);
                intent.putExtra("flag", 0);
                // The caller gets result code 222 with "picture" holding the drawable id and
                // "flag" set to 0.
                mContext.setResult(222, intent);
                // finish() must follow setResult so the caller receives this result.
                mContext.finish();

            }
        });


    }

    @Override
    public int getItemCount() {
        return list_Stickers.length;
    }


}
