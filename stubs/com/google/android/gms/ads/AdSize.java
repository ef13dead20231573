/*
 * Stand-in for the ad service's AdSize (the ad service is not on Maven Central): the smart banner
 * size that the screens ask for, full width and 50 dp high.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

	/**
	 * Always 50 dp; the real varies.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int heightInDp;

	private AdSize(int heightInDp) {
		this.heightInDp = heightInDp;
	}

	public int getWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeightInPixels(Context context) {
		return (int) (heightInDp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
