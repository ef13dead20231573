/*
 * Checks navigation from the home screen's rows. Each of the first four rows opens a different
 * screen type. showAppHomeScreen and back both return to the same home fragment instance, and back
 * on home finishes the activity. A row set to "none" does nothing silently. A row naming an
 * unknown screen, or no screen at all, shows the errorNoScreenConnected alert.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MenuNavigationTest extends AppDriver {

	@Test
	public void eachWayOfConnectingAHomeRowOpensItsScreen() {
		start(null);
		BT_fragment home = shown();
		// Indexed by home row: row 0 should open DS_menuIconsAdMob, row 1 DS_customURLAds, and so
		// on.
		String[] opened = {"DS_menuIconsAdMob", "DS_customURLAds", "DS_videoPlayer", "DS_auxiliary"};
		for (int row = 0; row < opened.length; row++) {
			tapRow(row);
			assertEquals(opened[row], shown().getClass().getSimpleName());
			activity.showAppHomeScreen();
			// assertSame shows that home is brought back, not rebuilt.
			assertSame(home, shown());
		}
	}

	@Test
	public void backReturnsToTheScreenBefore() {
		start(null);
		BT_fragment home = shown();
		tapRow(0);
		assertEquals("DS_menuIconsAdMob", shown().getClass().getSimpleName());
		activity.onBackPressed();
		assertSame(home, shown());
	}

	@Test
	public void aNoneRowDoesNothingAndAnUnconnectedRowShowsTheAlert() {
		start("{\"screens\": [{\"itemId\": \"HOME\", \"itemType\": \"DS_menuIconsAdMob\", \"childItems\": ["
				+ "{\"titleText\": \"none\", \"loadScreenWithItemId\": \"none\"},"
				+ "{\"titleText\": \"lost\", \"loadScreenWithItemId\": \"NOSUCHSCREEN\"},"
				+ "{\"titleText\": \"nothing\"}]}]}");
		BT_fragment home = shown();
		tapRow(0);
		// "none" leaves home in place and raises no alert.
		assertSame(home, shown());
		assertNull(alertMessage());
		tapRow(1);
		assertEquals(text(R.string.errorNoScreenConnected), alertMessage());
		// A row without loadScreenWithItemId also leaves home shown, and the alert text stays
		// errorNoScreenConnected.
		tapRow(2);
		assertSame(home, shown());
		assertEquals(text(R.string.errorNoScreenConnected), alertMessage());
	}

	@Test
	public void backOnTheHomeScreenLeavesTheApp() {
		start(null);
		activity.onBackPressed();
		assertEquals(true, activity.isFinishing());
	}
}
