/*
 * Holds the row's frames ImageView, looked up once when the holder is created so each bind reuses
 * it.
 */
package com.galrezo.shivaajiphotoframes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class Select_Frame_ViewHolder extends RecyclerView.ViewHolder {

    ImageView frames;

    public Select_Frame_ViewHolder(View itemView) {
        super(itemView);

        frames = itemView.findViewById(R.id.frames);

    }
}
