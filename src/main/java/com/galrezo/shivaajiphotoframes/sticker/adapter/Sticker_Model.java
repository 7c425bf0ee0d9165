/*
 * Holds one int under the name emojis, with a getter and a setter.
 */
package com.galrezo.shivaajiphotoframes.sticker.adapter;

public class Sticker_Model {

    private int emojis;

    public Sticker_Model(int emojis) {
        this.emojis = emojis;
    }

    public int getEmojis() {
        return emojis;
    }

    public void setEmojis(int emojis) {
        this.emojis = emojis;
    }
}
