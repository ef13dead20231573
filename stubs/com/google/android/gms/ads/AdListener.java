/*
 * Stand-in for the ad service's AdListener (the ad service is not on Maven Central).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	// called on the main thread once an ad has loaded
	public void onAdLoaded() {
	}
}
