package com.ixtetor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class BannerAdsTest extends AppDriver {

	@Test
	public void activateAdsPlacesTheScreensOwnBannersAroundTheList() {
		String[] expected = {"list", "Banner ad: TOP|list", "list|Banner ad: BOTTOM", "Banner ad: TOP|list|Banner ad: BOTTOM"};
		for (String type : MENU_TYPES) {
			for (int activateAds = 0; activateAds < 4; activateAds++) {
				start(config("{'itemId': 'A', 'itemType': '" + type + "', 'activateAds': '" + activateAds + "',"
						+ " 'bannerAdMobCode': 'TOP', 'bannerAdMobCodeBottom': 'BOTTOM', 'interstitialAdsFrequency': '0'}"));
				assertEquals(type + " " + activateAds, expected[activateAds], shownInOrder(shown().getView()));
			}
		}
	}

	@Test
	public void testAdsOnZeroMarksTheBannersOfThisTestDevice() {
		start(config("{'itemId': 'T', 'itemType': 'WB_screen_menuImage', 'activateAds': '3', 'testAdsOn': '0',"
				+ " 'bannerAdMobCode': 'TOP', 'bannerAdMobCodeBottom': 'BOTTOM', 'interstitialAdsFrequency': '0'}"));
		assertEquals("Test Banner ad: TOP|list|Test Banner ad: BOTTOM", shownInOrder(shown().getView()));
	}

	// the banners and the list that show, top to bottom
	static String shownInOrder(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof AdView) {
			return ((AdView) view).getText().toString();
		}
		if (view instanceof ListView) {
			return "list";
		}
		String order = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String inner = shownInOrder(((ViewGroup) view).getChildAt(i));
				order += (order.length() > 0 && inner.length() > 0 ? "|" : "") + inner;
			}
		}
		return order;
	}
}
