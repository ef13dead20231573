/*
 * Checks when interstitial ads appear, seen as toasts counted by ShadowToast. With frequency 2,
 * the first opening shows nothing and the second shows one. That ad then repeats every
 * interstitialAdsTiming seconds on the main looper until the activity pauses. With frequency 0,
 * nothing shows. The openings are counted in a shared preference, which is reset for each screen
 * type.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InterstitialAdsTest extends AppDriver {

	@Test
	public void everySecondOpeningShowsOneWhichRepeatsOnTheTimerUntilPause() {
		for (String type : AD_SCREEN_TYPES) {
			// Resetting the counter makes this start count as opening one, whatever earlier loop
			// passes left behind.
			BT_strings.setPrefInteger("interstitialAdsFrequencyCounter", 0);
			start(config("{'itemId': 'I', 'itemType': '" + type + "', 'interstitialAdsFrequency': '2', 'interstitialAdsTiming': '5',"
					+ " 'interstitialAdMobCode': 'FULL', 'testAdsOn': '0', 'activateAds': '0'}"));
			int shownBefore = ShadowToast.shownToastCount();
			// Six seconds is past the 5-second timing, so no toast here shows that the first,
			// skipped opening started no timer.
			elapse(6);
			assertEquals(shownBefore, ShadowToast.shownToastCount());

			start(null);
			assertEquals(shownBefore + 1, ShadowToast.shownToastCount());
			// the web screen always asks for real ads
			assertEquals((type.equals("DS_customURLAds") ? "" : "Test ") + "Interstitial ad: FULL", ShadowToast.getTextOfLatestToast());
			// Exactly one interstitialAdsTiming period, which gives one repeat.
			elapse(5);
			assertEquals(shownBefore + 2, ShadowToast.shownToastCount());

			controller.pause();
			// Fifteen seconds would be three more repeats, yet the count must not move after the
			// pause.
			elapse(15);
			assertEquals(shownBefore + 2, ShadowToast.shownToastCount());
		}
	}

	@Test
	public void aFrequencyOfZeroShowsNone() {
		for (String type : AD_SCREEN_TYPES) {
			String configuration = config("{'itemId': 'Z', 'itemType': '" + type + "', 'interstitialAdsFrequency': '0', 'interstitialAdsTiming': '5'}");
			start(configuration);
			start(configuration);
			elapse(6);
			assertEquals(0, ShadowToast.shownToastCount());
		}
	}

	/**
	 * Advances the paused main looper's clock and runs the tasks that fall due within that time.
	 */
	private static void elapse(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
