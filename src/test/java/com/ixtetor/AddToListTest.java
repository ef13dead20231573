/*
 * Checks the add-to-list question on the web screen, reached from the home menu's first row. The
 * screen asks before adding to list 1 or list 2, as its whichDatabase setting chooses, whether
 * opened from its button or its options menu. A no answer stays on the web screen and stores "no";
 * a yes answer returns home.
 */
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
		// Row 0 follows its loadScreenWithItemId to the WEB screen.
		tapRow(0);
	}

	// the dialog asks which list; the screen stays until the user answers
	AlertDialog asked(String question) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Songs", shadowOf(dialog).getTitle().toString());
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		assertEquals("WEB", shown().screenItemId);
		return dialog;
	}

	void answer(AlertDialog dialog, int button, String screenAfter) {
		dialog.getButton(button).performClick();
		idle();
		assertEquals(screenAfter, shown().screenItemId);
	}

	@Test
	public void theButtonAsksToAddToTheChosenListAcceptGoesHomeAndRejectIsStored() {
		openTheWebScreen("0");
		// Opening the screen stores the chosen database file: "0" gives products.db and "1" gives
		// products2.db.
		assertEquals("products.db", BT_strings.getPrefString("whichDatabase"));
		shown().getView().findViewById(R.id.button3).performClick();
		idle();
		answer(asked("Add to LIST 1?"), AlertDialog.BUTTON_NEGATIVE, "WEB");
		assertEquals("no", BT_strings.getPrefString("returnDialogValue"));

		openTheWebScreen("1");
		assertEquals("products2.db", BT_strings.getPrefString("whichDatabase"));
		shown().getView().findViewById(R.id.button3).performClick();
		idle();
		answer(asked("Add to LIST 2?"), AlertDialog.BUTTON_POSITIVE, "HOME");
	}

	@Test
	public void theAddToFavoritesMenuItemAsksToo() {
		openTheWebScreen("0");
		// Item id 7 is looked up on the activity's options menu.
		assertEquals("Add to Favorites", shadowOf(activity).getOptionsMenu().findItem(7).getTitle().toString());
		shadowOf(activity).clickMenuItem(7);
		idle();
		answer(asked("Add to LIST 1?"), AlertDialog.BUTTON_POSITIVE, "HOME");
	}

	@Test
	public void theQuestionOutlivesTheActivityBeingMadeAgain() {
		openTheWebScreen("1");
		shown().getView().findViewById(R.id.button3).performClick();
		idle();
		// recreate destroys and rebuilds the activity; the same question must still be the latest
		// dialog, and answering it must still reach HOME.
		activity = controller.recreate().get();
		answer(asked("Add to LIST 2?"), AlertDialog.BUTTON_POSITIVE, "HOME");
	}
}
