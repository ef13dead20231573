/*
 * Stand-in for the ad service's AdRequest (the ad service is not on Maven Central): a request
 * that lists the test devices it was built with.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

	private final List<String> testDevices;

	private AdRequest(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	// true when this device, by the upper-case MD5 hex of its ANDROID_ID, is a listed test device
	boolean isTestDevice(Context context) {
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
			return testDevices.contains(String.format("%032X", new BigInteger(1, digest)));
		} catch (Exception e) {
			return false;
		}
	}

	// the placeholder text that an ad loaded with this request shows
	String describe(Context context, String kind, String adUnitId) {
		return (isTestDevice(context) ? "Test " : "") + kind + ": " + adUnitId;
	}

	public static final class Builder {

		private final List<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(testDevices));
		}
	}
}
