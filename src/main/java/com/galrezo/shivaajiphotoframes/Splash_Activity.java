/*
 * Shows a full-screen splash while an interstitial ad loads, then moves on to the permission
 * screen or the main screen. Ad_Show is the single flag that decides whether anything may still
 * move on. It is true while waiting, and is cleared when the ad is shown, when GoToMainScreen runs
 * and in onDestroy. One path leads on by closing the shown ad. Two timers also lead on only if
 * Ad_Show is still true: one set 3 seconds after a failed load, and a 15-second fallback.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash_Activity extends Activity {
    Boolean full_Ad = false;
    private int TIME_OUT = 3000;
    InterstitialAd interstitial;
    private InterstitialAd interstitialAd;
    private Boolean isLoaded = true;
    boolean Ad_Show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title removal and full-screen flags come before setContentView, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // After 15 seconds this timer moves on if Ad_Show is still true, meaning no ad has been
        // shown and nothing has moved on yet.
        new Handler().postDelayed(new SplashTimeoutRunnable(), 15000L);
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(Splash_Activity.this);
        interstitialAd.setAdUnitId(Ad_Global.AD_Full);
        interstitialAd.loadAd(adRequest);
        // True marks the waiting state, and the listener shows the ad only while it holds.
        Ad_Show = true;
        interstitialAd.setAdListener(new InterstitialListener());


    }


    @Override
    protected void onDestroy() {
        // Leaving the splash, by back or otherwise, stops the waiting, so no timer opens a screen.
        Ad_Show = false;
        super.onDestroy();
    }

    /**
     * Opens the permission screen on Android 6.0 and later, otherwise the main screen,
     * and finishes the splash activity.
     */
    private void GoToMainScreen() {
        // Cleared first so a timer firing later does not open the next screen a second time.
        Ad_Show = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Intent i = new Intent(Splash_Activity.this, Give_Permissions.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(Splash_Activity.this, Make_Buttons_Activity.class);
            startActivity(i);
            finish();
        }
    }


    class InterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // Showing clears Ad_Show, so while the ad is open both timers do nothing and only
            // onAdClosed moves on. An ad that loads after the splash has already moved on is not
            // shown.
            if (interstitialAd.isLoaded()) {
                if (Ad_Show) {
                    Ad_Show = false;
                    interstitialAd.show();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // After a failed load, waits TIME_OUT (3000 ms) and then moves on unless something
            // else already did.
            new Handler().postDelayed(new AdFailedTimeoutRunnable(), TIME_OUT);

        }

        @Override
        public void onAdClosed() {
            GoToMainScreen();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        class AdFailedTimeoutRunnable implements Runnable {

            @Override
            public void run() {
                if (Ad_Show) {
                    GoToMainScreen();
                }

            }
        }

    }

    class SplashTimeoutRunnable implements Runnable {

        @Override
        public void run() {
            if (Ad_Show) {
                GoToMainScreen();
            }

        }
    }
}
