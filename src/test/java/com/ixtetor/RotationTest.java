/*
 * Rotates to landscape while a screen opened from a home row is shown. The same fragment must stay
 * shown with a rebuilt view. The interstitial opening counter goes up by exactly one, and the back
 * stack keeps a single entry. This holds for a menu screen, an icon menu and the web screen.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RotationTest extends AppDriver {

	@Test
	public void theShownScreenReloadsItselfInPlace() {
		for (String type : new String[] {"WB_screen_menuImage", "DS_menuIconsAdMob", "DS_customURLAds"}) {
			start(config("{'itemId': 'HOME', 'itemType': 'DS_menuIconsAdMob', 'childItems': [{'titleText': 'go', 'loadScreenWithItemId': 'TURN'}]}",
					"{'itemId': 'TURN', 'itemType': '" + type + "', 'childItems': [{'titleText': 'one'}]}"));
			tapRow(0);
			BT_fragment screen = shown();
			View before = screen.getView();
			// Read before rotating, so the check below proves that the rebuild counts as one more
			// opening.
			int opened = BT_strings.getPrefInteger("interstitialAdsFrequencyCounter");

			RuntimeEnvironment.setQualifiers("+land");
			// A copy of the configuration taken after the qualifiers change gives the landscape
			// orientation.
			controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
			assertSame(screen, shown());
			assertNotSame(before, screen.getView());
			assertEquals(opened + 1, BT_strings.getPrefInteger("interstitialAdsFrequencyCounter"));
			// The one entry is the screen opened from home, so rotating pushes nothing extra.
			assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
			// Portrait is restored so that the next loop pass starts unrotated.
			RuntimeEnvironment.setQualifiers("+port");
		}
	}
}
