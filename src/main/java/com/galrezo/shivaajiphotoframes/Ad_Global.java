/*
 * Holds app-wide shared state: drawable ids for frames and emoji, font file names, working bitmaps
 * and ad settings. It also loads banner and interstitial ads. Get_Banner and Get_Full do nothing
 * unless AdStatus is true and isOnline reports a network. Get_Banner inserts a new AdView into the
 * calling activity's adView container. Get_Full loads an interstitial that Ad_Listener_Class shows
 * as soon as it arrives. isTestAppAds chooses which of each pair of unit IDs both loaders use.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Ad_Global {

	public static AdView adView;
	//full ads
	public static InterstitialAd interstitial;
	public static Bitmap bitmap;
	public static Bitmap make_original;

	public static int frames_all[] = { R.drawable.shiv1, R.drawable.shiv2,
			R.drawable.shiv3, R.drawable.shiv4, R.drawable.shiv5,
			R.drawable.shiv6, R.drawable.shiv7, R.drawable.shiv8,
			R.drawable.shiv9, R.drawable.shiv10 };

	public static int emoji[] = { R.drawable.e69, R.drawable.e70,
			R.drawable.e71, R.drawable.e72, R.drawable.e1, R.drawable.e2,
			R.drawable.e3, R.drawable.e4, R.drawable.e5, R.drawable.e6,
			R.drawable.e7, R.drawable.e8, R.drawable.e9, R.drawable.e10,
			R.drawable.e11, R.drawable.e12, R.drawable.e13, R.drawable.e14,
			R.drawable.e15, R.drawable.e16, R.drawable.e17, R.drawable.e18,
			R.drawable.e19,

	};

	public static String app_name = "Shivaji Maharaj Photo Frame";

	public static String make_fonts[] = { "Focus-Regular.ttf",
			"londonbetween.ttf", "Overlock-Regular.ttf", "Poppins-Regular.ttf",
			"Amsdam Regular.ttf", "Balqis.ttf", "barbaro.ttf",
			"BENCHMARK FONT.ttf", "Constantine.ttf", "Lara-Soft.ttf" };

	public static String AD_Banner_ID_TEST = "ca-app-pub-3940256099942544/6300978111";
	public static String AD_Full_ID_Test = "ca-app-pub-3940256099942544/1033173712";

	public static String AD_Banner = "YOUR_BANNER_AD_UNIT_ID";
	public static String AD_Full = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	public static boolean isTestAppAds = false;

	/**
	 * Master switch read by Get_Banner and Get_Full; when false, neither loader does anything.
	 */
	public static boolean AdStatus = true;

	public static Boolean full_Ad = false;

	/**
	 * applyDimension scales dp by the display density, and the cast truncates the result: with
	 * density 2.0, 50 dp gives 100 px, and 1.5 dp-scaled values like 25 dp at density 1.5 give 37.
	 */
	public static int dpToPx(Resources resources, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	// Shows the interstitial as soon as it has loaded
	static class Ad_Listener_Class extends AdListener {

		/**
		 * Kept because the listener callbacks receive no ad reference, so onAdLoaded needs this to
		 * call show.
		 */
		private final InterstitialAd interstitialAd;

		Ad_Listener_Class(InterstitialAd interstitialAd) {
			this.interstitialAd = interstitialAd;
		}

		@Override
		public void onAdLoaded() {
			// The isLoaded check makes sure show is only called on an ad that is ready.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}

		@Override
		public void onAdLeftApplication() {
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {

		}

		@Override
		public void onAdClosed() {
		}

	}

	// Get Ads
	public static void Get_Banner(Context ct) {
		try {
			if (AdStatus) {
				// ct must be an Activity whose layout has the adView container. Otherwise the cast
				// or addView throws, and the catch below swallows it, so no banner appears.
				RelativeLayout r_lay = ((Activity) ct).findViewById(R.id.adView);

				if (isOnline(ct)) {
					AdRequest adRequest = new AdRequest.Builder().build();
					r_lay.setVisibility(View.VISIBLE);
					// Each call builds a fresh AdView, and the static field keeps only the most
					// recent one.
					adView = new AdView(ct);
					adView.setAdSize(AdSize.BANNER);
					adView.setAdUnitId(isTestAppAds ? AD_Banner_ID_TEST : AD_Banner);
					r_lay.addView(adView);
					adView.loadAd(adRequest);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Get Full Ads
	public static void Get_Full(Context ct) {
		try {
			if (AdStatus) {
				if (isOnline(ct)) {
					AdRequest adRequest = new AdRequest.Builder().build();
					// The ad stays local rather than going into the static interstitial field.
					// Only its listener holds it afterwards.
					InterstitialAd interstitialAd = new InterstitialAd(ct);

					interstitialAd.setAdUnitId(isTestAppAds ? AD_Full_ID_Test : AD_Full);
					interstitialAd.loadAd(adRequest);
					interstitialAd.setAdListener(new Ad_Listener_Class(
							interstitialAd));
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	public static boolean isOnline(Context ct) {
		ConnectivityManager cManager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network. A connecting network counts as online.
		return (cManager.getActiveNetworkInfo() != null && cManager
				.getActiveNetworkInfo().isConnectedOrConnecting());
	}
}
