package com.ixtetor;

import android.util.Log;

/**
 * Writes the app's log lines to logcat under one tag.
 */
public class BT_debugger {

	public static final String TAG = "ixtetor";

	public static void showIt(String theText) {
		// String.valueOf turns null into the text "null" before it reaches Log.i.
		Log.i(TAG, String.valueOf(theText));
	}
}
