/*
 * Uses each int in list_Frames as a drawable resource id and sets it as the background of one
 * row's ImageView, with one row per array element. A tap passes that id to Final_Framing_Activity
 * under the "id" extra and finishes the hosting activity. Going back from framing therefore does
 * not return to this list.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Select_Frame_RecyclerView_Adapter extends RecyclerView.Adapter {

    Activity mContext;
    int[] list_Frames;

    public Select_Frame_RecyclerView_Adapter(Activity mContext, int[] list_Frames) {
        this.mContext = mContext;
        this.list_Frames = list_Frames;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_frame_viewholder, parent, false);

        return new Select_Frame_ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever returns a Select_Frame_ViewHolder.
        Select_Frame_ViewHolder select_frame_viewHolder = (Select_Frame_ViewHolder) holder;

        make_frameViewHolder(select_frame_viewHolder, position);

    }

    public void make_frameViewHolder(Select_Frame_ViewHolder select_frame_viewHolder, final int position) {

        // Each bind sets a new click listener, so a recycled row opens the frame it currently
        // shows. The position is captured final for that listener.
        select_frame_viewHolder.frames.setBackgroundResource(list_Frames[position]);
        select_frame_viewHolder.frames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Final_Framing_Activity.class);
                intent.putExtra("id", list_Frames[position]);
                Log.e("select pos1", "" + list_Frames[position]);
                mContext.startActivity(intent);
                mContext.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_Frames.length;
    }
}
