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
 * Each int in list_Frames is a drawable resource id shown as one grid cell.
 */
public class Sticker_Adapter extends RecyclerView.Adapter {

    Activity mContext;
    int[] list_Frames;

    /**
     * list_Frames must be non-null, since getItemCount reads its length.
     */
    public Sticker_Adapter(Activity mContext, int[] list_Frames) {
        this.mContext = mContext;
        this.list_Frames = list_Frames;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickers_adapter, parent, false);
        return new Sticker_ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates Sticker_ViewHolder.
        Sticker_ViewHolder sticker_viewHolder = (Sticker_ViewHolder) holder;
        make_frameViewHolder(sticker_viewHolder, position);
    }


    public void make_frameViewHolder(final Sticker_ViewHolder frameViewHolder, final int position) {
        frameViewHolder.imgFilter.setBackgroundResource(list_Frames[position]);
        frameViewHolder.imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("position", "" + list_Frames[position]);

                Intent intent = new Intent();
                intent.putExtra("picture", list_Frames[position]);
                intent.putExtra("flag", 0);
                // Result code 222 carries the chosen resource id under "picture" and "flag" set to
                // 0.
                mContext.setResult(222, intent);
                // setResult must come before finish for the result to reach the caller.
                mContext.finish();

            }
        });


    }

    @Override
    public int getItemCount() {
        return list_Frames.length;
    }


}
