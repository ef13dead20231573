/*
 * Checks the promo button on the web screen. With activateTopButtonAd2 '1', button1 shows
 * buttonAdsText. Clicking it opens a BT_screen_customURL with buttonAdsItemId as its id, which
 * loads buttonAdsLink. With '0', the whole subContainer is gone.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Test;

public class PromoButtonTest extends AppDriver {

	@Test
	public void thePromoButtonOpensItsLinkInACustomURLScreen() {
		start(WebScreenTest.webScreen(", 'activateTopButtonAd2': '1', 'buttonAdsText': 'Get the app', 'buttonAdsItemId': 'PROMO',"
				+ " 'buttonAdsItemName': 'Promo', 'buttonAdsLink': 'https://example.com/app'"));
		Button promo = (Button) shown().getView().findViewById(R.id.button1);
		assertEquals("Get the app", promo.getText().toString());
		promo.performClick();
		BT_fragment promoScreen = shown();
		assertEquals("BT_screen_customURL", promoScreen.getClass().getSimpleName());
		assertEquals("PROMO", promoScreen.screenItemId);
		// The cast succeeds although the simple name is BT_screen_customURL, so that screen is a
		// DS_customURLAds and exposes webView.
		assertEquals("https://example.com/app", shadowOf(((DS_customURLAds) promoScreen).webView).getLastLoadedUrl());
	}

	@Test
	public void activateTopButtonAd2ZeroHidesTheButtons() {
		start(WebScreenTest.webScreen(", 'activateTopButtonAd2': '0'"));
		assertEquals(View.GONE, shown().getView().findViewById(R.id.subContainer).getVisibility());
	}
}
