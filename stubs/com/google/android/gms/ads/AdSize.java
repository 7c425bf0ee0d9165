// Stand-in, written for this app, for the Google Mobile Ads AdSize: no ad network here.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * No dimensions here; the library's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
