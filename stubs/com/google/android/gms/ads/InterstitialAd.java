// Stand-in for the Google Mobile Ads SDK, which is not served here: showing a loaded
// interstitial only logs it, and each show needs a new load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	/**
	 * This loads at once, while the SDK loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void show() {
		if (loaded) {
			Log.i("InterstitialAd", "shown " + adUnitId);
			loaded = false;
		}
	}
}
