/*
 * Reports two facts about the device through the application object: whether its screen is of a
 * large size class, and whether any installed app takes a mailto: intent.
 */
package com.ixtetor;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

public class BT_device {

	// a large or extra-large screen
	public boolean getIsLargeDevice() {
		int size = ixtetor_appDelegate.getApplication().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size constants rise from small to extra-large, so one comparison covers both large
		// classes.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// an installed app takes an e-mail
	public boolean canSendEmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		return !ixtetor_appDelegate.getApplication().getPackageManager().queryIntentActivities(emailIntent, 0).isEmpty();
	}
}
