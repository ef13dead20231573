package com.ixtetor;

public class BT_viewUtilities {

	// density-independent pixels to pixels for this device
	public static int convertToPixels(int dp) {
		float density = ixtetor_appDelegate.getApplication().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dp * density + 0.5f);
	}
}
