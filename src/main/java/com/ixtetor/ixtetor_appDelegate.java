/*
 * Holds the one application instance and the parsed configuration in statics, filled in onCreate,
 * so other classes reach resources and screens without a Context.
 */
package com.ixtetor;

import android.app.Application;

/**
 * The running application; it reads the app's configuration when the app starts.
 */
public class ixtetor_appDelegate extends Application {

	public static final String CONFIGURATION_FILE = "app_config.json";

	public static BT_app rootApp = null;
	private static ixtetor_appDelegate theApplication = null;

	public static ixtetor_appDelegate getApplication() {
		return theApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that every later call to getApplication sees it.
		theApplication = this;
		rootApp = new BT_app();
		try {
			// rootApp is made before this try, so a missing or unreadable asset leaves an app with
			// no screens rather than a null rootApp.
			rootApp.parseConfiguration(new String(BT_fileManager.readBytes(getAssets().open(CONFIGURATION_FILE)), "UTF-8"));
		} catch (Exception e) {
			BT_debugger.showIt("ixtetor_appDelegate:onCreate cannot read " + CONFIGURATION_FILE + " " + e.toString());
		}
	}
}
