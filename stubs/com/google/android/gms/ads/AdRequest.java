// Stand-in, written for this app, for the Google Mobile Ads AdRequest: no ad network here.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code given to listeners: the request was fine but no ad was there to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
