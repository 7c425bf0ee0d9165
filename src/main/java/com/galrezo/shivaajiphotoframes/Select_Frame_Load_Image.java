/*
 * Wraps an int array behind a getter and setter, storing and returning the array reference as
 * given, not a copy.
 */
package com.galrezo.shivaajiphotoframes;

public class Select_Frame_Load_Image {
    private int[] make_frames;

    public Select_Frame_Load_Image(int[] make_frames) {
        this.make_frames = make_frames;
    }

    public int[] getMake_frames() {
        return make_frames;
    }

    public void setMake_frames(int[] make_frames) {
        this.make_frames = make_frames;
    }
}
