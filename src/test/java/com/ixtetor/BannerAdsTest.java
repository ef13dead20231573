/*
 * Checks how a screen lays out its banner ads. It covers which banners show for each activateAds
 * value, the "Test " marking on this device's banners, and the web screen's banner margins. Each
 * test starts a screen through AppDriver and then reads the shown fragment's view. shownInOrder
 * flattens that view tree into a "|"-joined string read from top to bottom, so a single string
 * compare checks both which parts are present and their order.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class BannerAdsTest extends AppDriver {

	@Test
	public void activateAdsPlacesTheScreensOwnBannersAroundTheList() {
		// Indexed by activateAds: 0 shows no banner, 1 only the top, 2 only the bottom, and 3
		// both. For example, value 3 should read "Banner ad: TOP|content|Banner ad: BOTTOM".
		String[] expected = {"content", "Banner ad: TOP|content", "content|Banner ad: BOTTOM", "Banner ad: TOP|content|Banner ad: BOTTOM"};
		for (String type : AD_SCREEN_TYPES) {
			for (int activateAds = 0; activateAds < 4; activateAds++) {
				// interstitialAdsFrequency '0' keeps interstitials from showing, as
				// InterstitialAdsTest checks, so only the banners vary between runs.
				start(config("{'itemId': 'A', 'itemType': '" + type + "', 'activateAds': '" + activateAds + "',"
						+ " 'bannerAdMobCode': 'TOP', 'bannerAdMobCodeBottom': 'BOTTOM', 'interstitialAdsFrequency': '0'}"));
				assertEquals(type + " " + activateAds, expected[activateAds], shownInOrder(shown().getView()));
			}
		}
	}

	@Test
	public void testAdsOnZeroMarksTheBannersOfThisTestDevice() {
		// The "Test " prefix comes from AdRequest.describe. It is added only when the MD5 hex of
		// this device's ANDROID_ID is among the request's test devices. With testAdsOn '0', both
		// banners are expected to carry it.
		start(config("{'itemId': 'T', 'itemType': 'WB_screen_menuImage', 'activateAds': '3', 'testAdsOn': '0',"
				+ " 'bannerAdMobCode': 'TOP', 'bannerAdMobCodeBottom': 'BOTTOM', 'interstitialAdsFrequency': '0'}"));
		assertEquals("Test Banner ad: TOP|content|Test Banner ad: BOTTOM", shownInOrder(shown().getView()));
	}

	@Test
	public void theWebScreensBannersTakeTheirMargins() {
		start(WebScreenTest.webScreen(", 'activateAds': '3', 'topBannerMarginTop': '7', 'topBannerMarginBottom': '8',"
				+ " 'bottomBannerMarginTop': '9', 'bottomBannerMarginBottom': '10'"));
		// Each result reads "top bottom". adViewAbove is the top banner and adView the bottom one.
		assertEquals("7 8", margins(R.id.adViewAbove));
		assertEquals("9 10", margins(R.id.adView));
	}

	private String margins(int bannerId) {
		// The cast assumes the banner sits in a parent whose layout params carry margins.
		// Otherwise it throws ClassCastException.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shown().getView().findViewById(bannerId).getLayoutParams();
		return params.topMargin + " " + params.bottomMargin;
	}

	// the banners and the content (a list when it has room, or a web page) that show, top to bottom
	static String shownInOrder(View view) {
		// A hidden or gone view adds nothing, and neither does its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof AdView) {
			return ((AdView) view).getText().toString();
		}
		// A list counts as content only after layout has given it a positive height. A web view
		// always counts, so a list squeezed to zero height reads as not shown.
		if (view instanceof ListView || view instanceof WebView) {
			return view instanceof WebView || view.getHeight() > 0 ? "content" : "";
		}
		String order = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String inner = shownInOrder(((ViewGroup) view).getChildAt(i));
				// "|" is added only between two non-empty parts, so hidden children leave no gaps.
				// For example, children "", "content" and "Banner ad: BOTTOM" give "content|Banner
				// ad: BOTTOM".
				order += (order.length() > 0 && inner.length() > 0 ? "|" : "") + inner;
			}
		}
		return order;
	}
}
