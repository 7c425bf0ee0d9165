/*
 * Stores the Context it is built with in a package-visible field and does no work of its own.
 */
package com.galrezo.shivaajiphotoframes;

import android.content.Context;

/**
 * Kept by My_Gallery_Adapter for its pictures. Glide does the loading, so it only holds the
 * application context.
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
