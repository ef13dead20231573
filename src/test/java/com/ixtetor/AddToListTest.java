package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddToListTest extends AppDriver {

	void openTheWebScreen(String whichDatabase) {
		start(config("{'itemId': 'HOME', 'itemType': 'DS_menuIconsAdMob', 'childItems': [{'titleText': 'web', 'loadScreenWithItemId': 'WEB'}]}",
				"{'itemId': 'WEB', 'itemType': 'DS_customURLAds', 'activateTopButtonAd2': '1', 'whichDatabase': '" + whichDatabase + "',"
				+ " 'navBarTitleText': 'Songs', 'activateAds': '0', 'interstitialAdsFrequency': '0'}"));
		tapRow(0);
	}

	// the dialog asks which list; the home screen shows behind it
	AlertDialog askedAndWentHome(String question) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Songs", shadowOf(dialog).getTitle().toString());
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		assertEquals("HOME", shown().screenItemId);
		return dialog;
	}

	@Test
	public void theButtonAsksToAddToTheChosenListAndRejectIsStored() {
		openTheWebScreen("0");
		assertEquals("products.db", BT_strings.getPrefString("whichDatabase"));
		shown().getView().findViewById(R.id.button3).performClick();
		idle();
		askedAndWentHome("Add to LIST 1?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("no", BT_strings.getPrefString("returnDialogValue"));

		openTheWebScreen("1");
		assertEquals("products2.db", BT_strings.getPrefString("whichDatabase"));
		shown().getView().findViewById(R.id.button3).performClick();
		idle();
		askedAndWentHome("Add to LIST 2?");
	}

	@Test
	public void theAddToFavoritesMenuItemAsksToo() {
		openTheWebScreen("0");
		assertEquals("Add to Favorites", shadowOf(activity).getOptionsMenu().findItem(7).getTitle().toString());
		shadowOf(activity).clickMenuItem(7);
		idle();
		askedAndWentHome("Add to LIST 1?");
	}
}
