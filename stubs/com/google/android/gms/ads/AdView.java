/*
 * Stand-in for the ad service's banner view (the ad service is not on Maven Central). No ad is
 * fetched: once a load completes, on a later turn of the main thread as with the real service,
 * the banner shows its ad unit as a visible placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId = "";
	private AdSize adSize = null;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	/**
	 * No check here; the real view throws if size or unit is unset.
	 */
	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setText(request.describe(getContext(), "Banner ad", adUnitId));
				setTextColor(Color.BLACK);
				setBackgroundColor(Color.rgb(255, 224, 130));
				if (adSize != null) {
					setMinHeight(adSize.getHeightInPixels(getContext()));
				}
			}
		});
	}
}
