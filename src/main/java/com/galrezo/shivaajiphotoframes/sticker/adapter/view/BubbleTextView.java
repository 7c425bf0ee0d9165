/*
 * Subclass of StickerView with only a pass-through constructor, so it behaves exactly like a
 * bitmap sticker.
 */
package com.galrezo.shivaajiphotoframes.sticker.adapter.view;

import android.content.Context;

/** A sticker view for text; adds nothing to StickerView yet. */
public class BubbleTextView extends StickerView {

    public BubbleTextView(Context context) {
        super(context);
    }
}
