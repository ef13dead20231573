/*
 * Stand-in for the ad service's full-screen ad (the ad service is not on Maven Central). A load
 * completes on a later turn of the main thread, as with the real service; show() puts the ad unit
 * on screen as a long toast, the placeholder for the full-screen ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class InterstitialAd {

	private final Context context;
	private String adUnitId = "";
	private AdListener adListener = null;
	private AdRequest loadedRequest = null;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadedRequest = request;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loadedRequest != null;
	}

	// shows a loaded ad once; a new load is needed for the next
	public void show() {
		if (loadedRequest == null) {
			return;
		}
		String text = loadedRequest.describe(context, "Interstitial ad", adUnitId);
		loadedRequest = null;
		Log.i("Ads", "showing " + text);
		// No listener is called; the real ad calls onAdOpened and onAdClosed.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
