/*
 * Checks the options menu on the ad-capable screen types. Items 1, 2, 3, 5 and 6 exist. Item 2
 * asks for confirmation and then views the dataURL. Item 3 offers the URL through a chooser only
 * when an app resolves a mailto: send and there is a URL. Items 5 and 6 open the two share screens
 * added by SHARE_SCREENS. The helpers build the screen, add or remove a fake email app, confirm
 * the latest dialog and read the text of the last chooser.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OptionsMenuTest extends AppDriver {

	/**
	 * Appended to every configuration built by screen(), so that menu items 5 and 6 have screens
	 * to open.
	 */
	static final String SHARE_SCREENS = "{'itemId': 'FDEFF9D83D5A0878B389D3D', 'itemType': 'DS_customURLAds', 'dataURL': 'https://twitter.com/intent/tweet'},"
			+ "{'itemId': '6C1E1B695D04606B83FB0BC', 'itemType': 'DS_customURLAds', 'dataURL': 'https://www.facebook.com/sharer/sharer.php'}";

	// a screen of this type, with a dataURL when one is given
	static String screen(String type, String dataURL) {
		// Banners and interstitials are off, so the only dialogs and toasts come from the menu.
		return config("{'itemId': 'OPT', 'itemType': '" + type + "', 'activateAds': '0', 'interstitialAdsFrequency': '0'"
				+ (dataURL == null ? "" : ", 'dataURL': '" + dataURL + "'") + "}", SHARE_SCREENS);
	}

	void installAnEmailApp(boolean installed) {
		// The package manager is keyed by this exact ACTION_SENDTO mailto: intent. Removal uses
		// the same intent and package, so it undoes the add. Tests call it with false before each
		// loop pass ends, so the next type starts with no email app.
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		if (!installed) {
			shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(email, "com.example.mail");
			return;
		}
		ResolveInfo emailApp = new ResolveInfo();
		emailApp.activityInfo = new ActivityInfo();
		emailApp.activityInfo.packageName = "com.example.mail";
		emailApp.activityInfo.name = "com.example.mail.Compose";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(email, emailApp);
	}

	static void answerYes() {
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The title is checked first, so a different dialog on top fails the test instead of being
		// clicked. The idle afterwards runs the work posted by the click.
		assertEquals(text(R.string.confirm), shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	// the text that the chooser shown last offers to share
	String sharedText() {
		// getNextStartedActivity consumes the intent it returns, so each call reads the next
		// started activity.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void openInNativeAppConfirmsThenViewsTheURL() throws Exception {
		for (String type : AD_SCREEN_TYPES) {
			String url = serve("/page", "{\"childItems\": []}".getBytes());
			start(screen(type, url));
			Menu menu = shadowOf(activity).getOptionsMenu();
			// Item 4 is not checked.
			for (int item : new int[] {1, 2, 3, 5, 6}) {
				assertNotNull(type + " item " + item, menu.findItem(item));
			}
			shadowOf(activity).clickMenuItem(2);
			answerYes();
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
			// The case with no URL is checked only for screen types other than the web screen.
			if (type.equals("DS_customURLAds")) {
				continue;
			}

			start(screen(type, null));
			shadowOf(activity).clickMenuItem(2);
			assertEquals(text(R.string.cannotOpenDocumentInNativeApp), alertMessage());
		}
	}

	@Test
	public void emailDocumentOffersTheURLOnlyWithAnEmailAppAndAURL() throws Exception {
		for (String type : AD_SCREEN_TYPES) {
			String url = serve("/page", "{\"childItems\": []}".getBytes());
			start(screen(type, url));
			shadowOf(activity).clickMenuItem(3);
			// No email app is installed yet, so item 3 shows noNativeAppDescription.
			assertEquals(text(R.string.noNativeAppDescription), alertMessage());

			installAnEmailApp(true);
			shadowOf(activity).clickMenuItem(3);
			assertEquals(url, sharedText());
			// The method is called by reflection on the concrete screen class. getMethod finds
			// only public methods, so it must stay public.
			shown().getClass().getMethod("confirmEmailDocumentDialogue").invoke(shown());
			answerYes();
			assertEquals(url, sharedText());
			if (type.equals("DS_customURLAds")) {
				// The email app is removed before continuing, so the next type starts without it.
				installAnEmailApp(false);
				continue;
			}

			start(screen(type, null));
			shadowOf(activity).clickMenuItem(3);
			assertEquals(text(R.string.cannotEmailDocument), alertMessage());
			installAnEmailApp(false);
		}
	}

	@Test
	public void theTwitterAndFacebookItemsOpenTheShareScreens() {
		for (String type : AD_SCREEN_TYPES) {
			start(screen(type, null));
			shadowOf(activity).clickMenuItem(5);
			assertEquals("FDEFF9D83D5A0878B389D3D", shown().screenItemId);
			// Item 6 is clicked only after returning home from the first share screen.
			activity.showAppHomeScreen();
			shadowOf(activity).clickMenuItem(6);
			assertEquals("6C1E1B695D04606B83FB0BC", shown().screenItemId);
		}
	}
}
