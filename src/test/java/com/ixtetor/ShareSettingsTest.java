/*
 * Checks that opening a menu screen writes its share settings to preferences.
 * twitterNextScreenItemId and screenDataItemId take the screen's own itemId. After two of the
 * values are cleared, readTwitterAndFacebookParameters rewrites them from the screen's data. Each
 * check runs for every menu type.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShareSettingsTest extends AppDriver {

	@Test
	public void openingAScreenStoresItsShareSettingsAndReadingThemAgainRestoresThem() throws Exception {
		for (String type : MENU_TYPES) {
			start(config("{'itemId': 'SHARE', 'itemType': '" + type + "', 'facebookInitialText': 'Look', 'facebookNextScreenItemId': 'AFTER',"
					+ " 'facebookUrlAddress': 'https://example.com/f', 'facebookCaption': 'A caption', 'twitterInitialText': 'Tweet this'}"));
			assertEquals("Look", BT_strings.getPrefString("facebookInitialText"));
			assertEquals("AFTER", BT_strings.getPrefString("facebookNextScreenItemId"));
			assertEquals("https://example.com/f", BT_strings.getPrefString("facebookUrlAddress"));
			assertEquals("A caption", BT_strings.getPrefString("facebookCaption"));
			assertEquals("Tweet this", BT_strings.getPrefString("twitterInitialText"));
			// The configuration sets no twitterNextScreenItemId, yet the stored value is the
			// screen's own itemId, "SHARE".
			assertEquals("SHARE", BT_strings.getPrefString("twitterNextScreenItemId"));
			assertEquals("SHARE", BT_strings.getPrefString("screenDataItemId"));

			// One stored value is blanked for each kind of share setting, so the re-read below
			// must restore both of them.
			BT_strings.setPrefString("facebookInitialText", "");
			BT_strings.setPrefString("twitterNextScreenItemId", "");
			// Called by reflection on the concrete class, so the method has to be public.
			shown().getClass().getMethod("readTwitterAndFacebookParameters").invoke(shown());
			assertEquals("Look", BT_strings.getPrefString("facebookInitialText"));
			assertEquals("SHARE", BT_strings.getPrefString("twitterNextScreenItemId"));
		}
	}
}
