/*
 * Checks the web screen. The dataURL is loaded with its variables filled in, and an empty dataURL
 * falls back to a fixed page. Links the web view cannot show go to a chooser, and page errors
 * raise an alert. Back steps through the web history before leaving. Refresh reloads the last
 * followed URL, and settings can hide the scroll bars. webScreen builds the configuration that
 * PromoButtonTest and BannerAdsTest also use.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebScreenTest extends AppDriver {

	/**
	 * settings must begin with ", " because it is spliced in just before the closing brace. An
	 * empty string leaves only the base keys.
	 */
	static String webScreen(String settings) {
		return config("{'itemId': 'WEB', 'itemNickname': 'Page', 'itemType': 'DS_customURLAds', 'activateAds': '0',"
				+ " 'interstitialAdsFrequency': '0'" + settings + "}");
	}

	WebView webView() {
		return ((DS_customURLAds) shown()).webView;
	}

	@Test
	public void theDataURLIsLoadedWithItsVariablesAndAnEmptyOneFallsBackToTheFixedPage() {
		start(webScreen(", 'dataURL': 'https://example.com/page?id=[screenId]&name=[screenNickname]'"));
		// [screenId] and [screenNickname] become the itemId "WEB" and the itemNickname "Page".
		assertEquals("https://example.com/page?id=WEB&name=Page", shadowOf(webView()).getLastLoadedUrl());
		start(webScreen(", 'dataURL': ''"));
		assertEquals("http://www.google.com", shadowOf(webView()).getLastLoadedUrl());
	}

	@Test
	public void linksTheWebViewCannotShowGoToAChooserAndPageErrorsAreShown() {
		start(webScreen(", 'dataURL': 'https://example.com/'"));
		WebViewClient client = shadowOf(webView()).getWebViewClient();
		// An .html link returns false, so the web view loads it itself. A .pdf link returns true
		// and starts a chooser around a view intent for that URL.
		assertFalse(client.shouldOverrideUrlLoading(webView(), "https://example.com/next.html"));
		assertTrue(client.shouldOverrideUrlLoading(webView(), "https://example.com/report.pdf"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("https://example.com/report.pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		// A mailto: link is also taken out of the web view.
		assertTrue(client.shouldOverrideUrlLoading(webView(), "mailto:someone@example.com"));

		// A host lookup failure raises the errorLoadingScreen alert.
		client.onReceivedError(webView(), WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://example.com/gone");
		assertEquals(text(R.string.errorLoadingScreen), alertMessage());
	}

	@Test
	public void backGoesBackInTheHistoryThenLeavesForTheScreenBefore() {
		start(null);
		BT_fragment home = shown();
		tapRow(1);
		// With no history, menu item 1 only shows the errorNoHistory toast and leaves the web
		// screen shown.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(text(R.string.errorNoHistory), ShadowToast.getTextOfLatestToast());
		assertEquals("DS_customURLAds", shown().getClass().getSimpleName());

		// Two entries give the web view a page to go back to. The first back steps back in the web
		// view once and stays, and the second back returns to home.
		shadowOf(webView()).pushEntryToHistory("https://example.com/");
		shadowOf(webView()).pushEntryToHistory("https://example.com/second");
		activity.onBackPressed();
		assertEquals(1, shadowOf(webView()).getGoBackInvocations());
		assertEquals("DS_customURLAds", shown().getClass().getSimpleName());
		activity.onBackPressed();
		assertSame(home, shown());
	}

	@Test
	public void refreshReloadsTheCurrentURL() {
		start(webScreen(", 'dataURL': 'https://example.com/'"));
		// Following a link records its URL. Loading about:blank directly afterwards does not
		// change that recorded URL, so refresh reloads the followed page.
		shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "https://example.com/followed");
		webView().loadUrl("about:blank");
		((DS_customURLAds) shown()).handleRefreshButton();
		assertEquals("https://example.com/followed", shadowOf(webView()).getLastLoadedUrl());
	}

	@Test
	public void scrollBarsHidePerTheSettings() {
		// Each setting hides only its own bar, while preventAllScrolling hides both.
		start(webScreen(", 'hideVerticalScrollBar': '1'"));
		assertFalse(webView().isVerticalScrollBarEnabled());
		assertTrue(webView().isHorizontalScrollBarEnabled());
		start(webScreen(", 'hideHorizontalScrollBar': '1'"));
		assertTrue(webView().isVerticalScrollBarEnabled());
		assertFalse(webView().isHorizontalScrollBarEnabled());
		start(webScreen(", 'preventAllScrolling': '1'"));
		assertFalse(webView().isVerticalScrollBarEnabled());
		assertFalse(webView().isHorizontalScrollBarEnabled());
	}
}
