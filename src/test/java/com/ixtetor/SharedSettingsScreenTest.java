/*
 * Checks the screen on home row 3, a DS_auxiliary. Opening it clears both stored next-screen ids,
 * yet menu items 5 and 6 still open the share screens of the launch configuration. The static ids
 * preset beforehand make no difference. Its list colours are stored only where none are stored
 * yet. The share screen for item 5 is found by type, and the first match wins.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class SharedSettingsScreenTest extends AppDriver {

	@Test
	public void openingItTakesTheShareScreensAndClearsTheShareSettings() {
		// Both static ids are preset to other values, which must have no effect on where items 5
		// and 6 lead below.
		DS_auxiliary.shareToTwitterItemId = "OLDTWITTER";
		DS_auxiliary.shareToFacebookItemId = "OLDFACEBOOK";
		start(null);
		// Set when the home screen launches, before row 3 is opened.
		assertEquals("A1B2C3D4E5F60718293A4B5", BT_strings.getPrefString("twitterNextScreenItemId"));
		tapRow(3);
		assertEquals("DS_auxiliary", shown().getClass().getSimpleName());
		assertEquals("", BT_strings.getPrefString("twitterNextScreenItemId"));
		assertEquals("", BT_strings.getPrefString("facebookNextScreenItemId"));

		activity.onBackPressed();
		// The idle lets the return to home finish before the menu item is clicked.
		idle();
		shadowOf(activity).clickMenuItem(5);
		assertEquals("FDEFF9D83D5A0878B389D3D", shown().screenItemId);
		activity.showAppHomeScreen();
		shadowOf(activity).clickMenuItem(6);
		assertEquals("6C1E1B695D04606B83FB0BC", shown().screenItemId);
	}

	@Test
	public void itsConstructorsStoreListColoursOnlyWhenNoneAreStored() {
		start(null);
		BT_strings.setPrefString("listTitleFontColor", "#123456");
		tapRow(3);
		// Opening the screen stores #1A237E as the list background, but the title colour already
		// stored stays #123456.
		assertEquals("#1A237E", BT_strings.getPrefString("listBackgroundColor"));
		assertEquals("#123456", BT_strings.getPrefString("listTitleFontColor"));
		assertEquals("#123456", DS_auxiliary.getListTitleFontColor());

		BT_strings.setPrefString("listBackgroundColor", "");
		// Constructing the screen directly with the background blanked stores #000000, not
		// #1A237E, and the stored title colour still stays.
		new DS_auxiliary();
		assertEquals("#000000", BT_strings.getPrefString("listBackgroundColor"));
		assertEquals("#123456", BT_strings.getPrefString("listTitleFontColor"));
	}

	@Test
	public void theTwitterShareScreenIsTheFirstOfItsTypeElseTheStoredOne() {
		start(null);
		tapRow(3);
		assertEquals("FDEFF9D83D5A0878B389D3D", DS_auxiliary.findShareToTwitterItemId());
		ixtetor_appDelegate.rootApp.parseConfiguration(config("{'itemId': 'HOME', 'itemType': 'DS_menuIconsAdMob'}",
				"{'itemId': 'TWEET1', 'itemType': 'ds_ShareToTwitter'}", "{'itemId': 'TWEET2', 'itemType': 'DS_shareToTwitter'}"));
		// TWEET1 is returned even though its type differs in letter case from TWEET2's, and it is
		// listed first.
		assertEquals("TWEET1", DS_auxiliary.findShareToTwitterItemId());
	}
}
