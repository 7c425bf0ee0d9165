/*
 * Shows the frames in Ad_Global.frames_all as a vertical list. Tapping one is handled in
 * Select_Frame_RecyclerView_Adapter, which opens Final_Framing_Activity with that frame and closes
 * this screen. On creation the activity also calls Ad_Global for a banner and a full-screen ad.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class Select_Frame_Activity extends Activity {

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    LinearLayoutManager layoutManager;

    RecyclerView frames_here;
    Select_Frame_RecyclerView_Adapter select_frame_recyclerView_adapter;
    ImageView select_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_frame);
        Ad_Global.Get_Banner(this);
        Ad_Global.Get_Full(getApplicationContext());

        frames_here = findViewById(R.id.frames_here);

        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        frames_here.setHasFixedSize(true);
        frames_here.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not hand its scrolls to a scrolling parent.
        frames_here.setNestedScrollingEnabled(false);
        select_frame_recyclerView_adapter = new Select_Frame_RecyclerView_Adapter(this, Ad_Global.frames_all);
        frames_here.setAdapter(select_frame_recyclerView_adapter);

        select_back = findViewById(R.id.select_back);

        // The on-screen back arrow behaves the same as the system back key.
        select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
