/*
 * Shows a six-column grid of stickers and, through Sticker_Adapter, lets the user pick one. The
 * screen exists to return that choice to whichever activity started it.
 */
package com.galrezo.shivaajiphotoframes.sticker.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galrezo.shivaajiphotoframes.Ad_Global;
import com.galrezo.shivaajiphotoframes.R;

public class Sticker_Activity extends Activity {

    RecyclerView stickers_list;
    GridLayoutManager mGridLayoutManager;
    Sticker_Adapter sticker_adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stickers_activity);
        // Ad_Global.Get_Banner receives this activity after setContentView, so the
        // stickers_activity layout is already in place when it runs.
        Ad_Global.Get_Banner(this);

        stickers_list = findViewById(R.id.stickers_list);
        // Ad_Global.emoji must be a non-null int array of drawable ids, because the adapter reads
        // its length.
        sticker_adapter = new Sticker_Adapter(this, Ad_Global.emoji);

        // A span count of 6 puts six stickers on each row, so 13 stickers fill two rows and leave
        // one on a third.
        mGridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 6);
        stickers_list.setLayoutManager(mGridLayoutManager);
        stickers_list.setHasFixedSize(true);
        // Scrolling stays inside the RecyclerView rather than passing to a parent view.
        stickers_list.setNestedScrollingEnabled(false);
        stickers_list.setItemAnimator(new DefaultItemAnimator());
        stickers_list.setAdapter(sticker_adapter);

    }

}
