package com.ixtetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as a phone would: the launcher activity on the shipped configuration, or on a
 * test's own, with the device's ANDROID_ID set first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	BT_activity_host activity;

	@Before
	public void giveTheDeviceAnId() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "4a7c0ffee0d1e2f3");
	}

	// starts the launcher; a configuration given here replaces the shipped one
	BT_activity_host start(String configuration) {
		if (configuration != null) {
			ixtetor_appDelegate.rootApp.parseConfiguration(configuration);
		}
		activity = Robolectric.buildActivity(BT_activity_host.class).setup().visible().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	BT_fragment shown() {
		idle();
		return (BT_fragment) activity.getShownScreen();
	}

	ListView list() {
		return (ListView) shown().getView().findViewById(R.id.listView);
	}

	String rowTitle(int position) {
		return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(R.id.titleView)).getText().toString();
	}

	void tapRow(int position) {
		list().performItemClick(null, position, position);
		idle();
	}

	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage().toString();
	}

	static String text(int resourceId) {
		return RuntimeEnvironment.getApplication().getString(resourceId);
	}
}
