/*
 * Shows a screen whose rows are child items, with an optional header image, AdMob banners at the
 * top and bottom, and timed AdMob interstitials. onCreateView reads the screen's JSON and style
 * values, builds the banners, sizes and loads the header image, and prepares the list. It also
 * copies the sharing settings into shared preferences. onStart then fills the list from a cached
 * file, a download, or the screen JSON itself, and every source ends in parseScreenData, which
 * feeds ChildItemAdapter and wires taps to the connected screens. The two worker threads hand
 * their results back by writing the fields JSONData or myHeaderImageDrawable and then messaging a
 * Handler, which uses them on the Handler's thread. Interstitial loading depends on a preference
 * counter that is bumped on each view creation, and on a repeating timer that onResume starts and
 * onPause stops.
 */
package com.ixtetor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the list's scroll listener in onCreateView. Both scroll callbacks at the end of
 * the class have empty bodies.
 */
public class DS_menuIconsAdMob extends BT_fragment implements AbsListView.OnScrollListener {
	/**
	 * didCreate is set at the end of onCreateView. didLoadData is set only when parseScreenData
	 * finds a childItems array. onResume needs both before it restores the tapped row.
	 */
	private boolean didCreate = false, didLoadData = false;
	private Drawable myHeaderImageDrawable = null;
	/**
	 * Written by DownloadScreenDataWorker on its own thread and read by downloadScreenDataHandler
	 * after the worker's message arrives. An empty string is treated as a failed download.
	 */
	private String JSONData = "";
	/**
	 * A new list is made in each onCreateView, then cleared and refilled by parseScreenData. The
	 * adapter and the tap listener read this field on every call, so they always see the current
	 * list.
	 */
	private ArrayList<BT_item> childItems = null;
	private ListView myListView = null;
	private ImageView headerImageView = null;
	private ChildItemAdapter childItemAdapter = null;
	/**
	 * Stays -1 until a row is tapped. The tap listener stores the position and onResume scrolls
	 * back to it.
	 */
	private int selectedIndex = -1;
	/**
	 * Built from the item id, for example item "A1" gives "A1_screenData.txt". It is the cache
	 * name for downloaded screen data, so it is never empty.
	 */
	private String saveAsFileName = "";
	private String dataURL = "";
	private String listBackgroundColor = ""; // hex
	private String listTitleFontColor = ""; // hex
	private String listDescriptionFontColor = ""; // hex
	private String listRowSeparatorColor = ""; // hex
	/**
	 * After onCreateView this value is in pixels, not the configured units. onResume multiplies it
	 * by selectedIndex to get the scroll offset.
	 */
	private int listRowHeight = 0; // 0 means don't override
	private int listTitleFontSize = 0; // 0 means don't override
	private String headerBackgroundColor = ""; // hex
	private String alphaImage = "";
	private int listDescriptionFontSize = 0; // 0 means don't override
	private String imageFileName = "", imageURL = "";
	private String headerImageSize = "";
	/**
	 * Each worker is a one-shot thread that is created fresh for every download.
	 */
	private DownloadScreenDataWorker downloadScreenDataWorker = null;
	private DownloadHeaderImageWorker downloadHeaderImageWorker = null;

	/**
	 * Both are set to dataURL in onCreateView. The launch-in-native-app button needs both to be
	 * longer than one character.
	 */
	public String currentURL = "";
	public String originalURL = "";
	public AlertDialog confirmEmailDocumentDialogue = null;
	public AlertDialog confirmLaunchInNativeAppDialogue = null;
	String preventAllScrolling = "";
	public String showBrowserBarBack = "";
	public String showBrowserBarLaunchInNativeApp = "";
	public String showBrowserBarEmailDocument = "";
	public String showBrowserBarRefresh = "";
	public String forceRefresh = "";
	public String showTwitterIcon = "";
	public String showFacebookIcon = "";
	public String facebookImageFileName = "";
	public String facebookImageUrl = "";
	public String facebookInitialText = "";
	public String facebookNextScreenItemId = "";
	public String facebookUrlAddress = "";
	public String facebookName = "";
	public String facebookCaption = "";
	public String showHeaderImageOrNot = "";
	public String screenDataItemId = "";
	public String twitterImageFileName = "";
	public String twitterImageUrl = "";
	public String twitterInitialText = "";
	public String twitterNextScreenItemId = "";
	public String itemNickname = "";
	public String twitterUrlAddress = "";
	public String activateAds = "";
	public String whichAdsToShow = "";
	public String interstitialAdsFrequency = "";
	public String testAdsOn = "";
	public String overrideEverything = "";

	/**
	 * Persisted in preferences and incremented once per onCreateView. The remainder against the
	 * configured frequency decides whether an interstitial request is sent.
	 */
	public Integer interstitialAdsFrequencyCounter = 0;
	public Integer interstitialAdsFrequencyMod = 0;

	public String interstitialAdMobCode = "";
	public AdView adView = null;
	public AdView adViewBottom = null;
	public View thisScreensView = null;

	/**
	 * Holds the frequency as a number, and "0" is stored as 1 so the modulo in onCreateView never
	 * divides by zero.
	 */
	public Integer interstitialAdsFrequencyInt = 1;

	/**
	 * These are the fallback ad unit ids, passed as defaults when the screen JSON has no matching
	 * key.
	 */
	public String CODE_FOR_INTERSTITIAL_ADS = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	public String CODE_FOR_BANNER_ADS = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public String CODE_FOR_BANNER_ADS_BOTTOM = "YOUR_ADMOB_BOTTOM_BANNER_AD_UNIT_ID";

	public String bannerAdMobCode = "";
	public String bannerAdMobCodeBottom = "";

	/**
	 * activateAds values: "1" shows only the top banner, "2" only the bottom, and "3" both. Any
	 * other value, "0" included, shows neither.
	 */
	public String ACTIVATE_TOP_BANNER = "1";
	public String ACTIVATE_BOTTOM_BANNER = "2";
	public String ACTIVATE_TOP_AND_BOTTOM_BANNER = "3";

	public LinearLayout layout = null;
	public LinearLayout layoutAbove = null;
	public RelativeLayout layoutBelow = null;
	public LinearLayout.LayoutParams lpView = null;
	public LinearLayout.LayoutParams lpViewAbove = null;
	public RelativeLayout.LayoutParams lpViewBelow = null;

	/**
	 * Bottom margins in pixels, applied by createAdViewAbove and createAdViewBelow.
	 */
	int lpViewBottomMargin = 5;
	int lpViewBelowBottomMargin = 5;
	int increaseAdHeight = 5;

	int adViewHeight = 0;
	int adViewBottomHeight = 0;

	int listViewHeight = 0;
	int navBarHeight = 48;
	int totalScreenHeight = 0;

	public LinearLayout listViewContainer = null;
	public LinearLayout headerImageContainer = null;

	ViewGroup.LayoutParams containerLayoutParams = null;
	ViewGroup.LayoutParams listViewContainerLayoutParams = null;

	/**
	 * Created by getInterstitial, replaced on every AdMobIncludingInterstitials run, and set to
	 * null in onDestroy. fetchAd does nothing while it is null.
	 */
	private InterstitialAd interstitial;
	/**
	 * Set to true when fetchAd starts a load and back to false only when showAd shows an ad. While
	 * it is true, fetchAd returns false without loading.
	 */
	private boolean fetchingAdAndNotShownYet_flag = false;
	/**
	 * Starts at INTERVAL_BETWEEN_AD_DISPLAY (180000 ms). onCreateView replaces it with
	 * interstitialAdsTiming seconds times 1000. It is the delay between timer ticks and the
	 * minimum gap between ads in showAd.
	 */
	private long WAIT_BETWEEN_DISPLAYADS = INTERVAL_BETWEEN_AD_DISPLAY;
	/**
	 * Null whenever the timer is stopped. The repeating Runnable re-posts itself only while this
	 * field is set.
	 */
	private Handler handler = null;

	/**
	 * Static, so every instance shares it, and each onCreateView overwrites it with its own
	 * timing.
	 */
	private static long waitBetweenDisplayAds = 0;
	public String waitBetweenDisplayAdsString = "";
	boolean initiateFetchAdIfNeeded_flag = true;
	/**
	 * Static and shared by every instance, so the gap checked in showAd holds across screens of
	 * this type too. Its start value of 0 lets the first check pass.
	 */
	private static long lastFullScreenAdDisplayTime = 0;

	private static final long ONE_SECOND_IN_MILLISECONDS = 1000;
	private static final long ONE_MINUTE_IN_MILLISECONDS = 60 * ONE_SECOND_IN_MILLISECONDS;

	/**
	 * 3 × 60 × 1000 = 180000 ms.
	 */
	private static final long INTERVAL_BETWEEN_AD_DISPLAY = 3 * ONE_MINUTE_IN_MILLISECONDS;

	public String interstitialAdsTiming = "";
	String topBannerId;
	String bottomBannerId;
	String interstitialId;
	String topBannerMarginTop = "";
	String topBannerMarginBottom = "";
	String bottomBannerMarginTop = "";
	String bottomBannerMarginBottom = "";
	/**
	 * The application context taken in onCreateView. It is used to build AdView and InterstitialAd
	 * objects and to read ANDROID_ID.
	 */
	public Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

		// Inflated with attachToRoot false; the fragment framework attaches the returned view
		// itself.
		thisScreensView = inflater.inflate(R.layout.ds_menuiconsadmob, container, false);

		// This looks up the same id as headerImageContainer further down, so the 5-pixel bottom
		// padding lands on the header container.
		layout = (LinearLayout) thisScreensView.findViewById(R.id.headerImageContainer);
		layout.setPadding(0, 0, 0, 5);

		childItems = new ArrayList<BT_item>();

		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
		saveAsFileName = screenData.getItemId() + "_screenData.txt";
		// Without a data URL, any old downloaded copy is deleted. onStart then takes the
		// configuration-file path instead of showing stale rows.
		if (dataURL.length() < 1) {
			// no refresh, delete this local file to be clean and correct
			BT_fileManager.deleteFile(saveAsFileName);
		}

		preventAllScrolling = BT_strings.getStyleValueForScreen(this.screenData, "preventAllScrolling", "0");

		// Each style lookup supplies a default that is used when the screen sets nothing, for
		// example white titles and grey descriptions.
		listBackgroundColor = BT_strings.getStyleValueForScreen(this.screenData, "listRowBackgroundColor", "clear");
		listTitleFontColor = BT_strings.getStyleValueForScreen(this.screenData, "listTitleFontColor", "#FFFFFF");
		listDescriptionFontColor = BT_strings.getStyleValueForScreen(this.screenData, "listDescriptionFontColor", "#999999");
		listRowSeparatorColor = BT_strings.getStyleValueForScreen(this.screenData, "listRowSeparatorColor", "#DDDDDD");
		headerBackgroundColor = BT_strings.getStyleValueForScreen(this.screenData, "headerBackgroundColor", "clear");
		alphaImage = BT_strings.getStyleValueForScreen(this.screenData, "alphaImage", "1.0");
		imageFileName = BT_strings.getStyleValueForScreen(this.screenData, "imageFileName", "");
		imageURL = BT_strings.getStyleValueForScreen(this.screenData, "imageURL", "");
		BT_debugger.showIt(dataURL);

		// Large and small devices read separate keys, but both fall back to 45, 22 and 18. A
		// non-numeric configured value makes Integer.parseInt throw out of onCreateView.
		if (ixtetor_appDelegate.rootApp.getRootDevice().getIsLargeDevice()) {
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(this.screenData, "listRowHeightLargeDevice", "45"));
			listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(this.screenData, "listTitleFontSizeLargeDevice", "22"));
			listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(this.screenData, "listDescriptionFontSizeLargeDevice", "18"));
		} else {
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(this.screenData, "listRowHeightSmallDevice", "45"));
			listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(this.screenData, "listTitleFontSizeSmallDevice", "22"));
			listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(this.screenData, "listDescriptionFontSizeSmallDevice", "18"));
		}
		BT_debugger.showIt("<---------------");
		BT_debugger.showIt(fragmentName + "------------------");

		BT_debugger.showIt("<---------------");

		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
		BT_debugger.showIt(fragmentName + ":onCreateView dataURL = " + dataURL);

		// Read with a default of "0" and only logged here.
		forceRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "forceRefresh", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView forceRefresh = " + forceRefresh);
		// Both browser URLs start as the screen's data URL, and nothing in this class changes them
		// afterwards.
		currentURL = dataURL;
		originalURL = dataURL;
		BT_debugger.showIt("<---------------");
		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageFileName = " + facebookImageFileName);

		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = " + facebookImageUrl);

		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = " + facebookInitialText);

		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookNextScreenItemId = " + facebookNextScreenItemId);
		// An empty next-screen id falls back to this screen's own itemId.
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId();
		}

		screenDataItemId = screenData.getItemId();

		facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = " + facebookUrlAddress);

		facebookCaption = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookCaption", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookCaption = " + facebookCaption);

		facebookName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookName = " + facebookName);
		BT_debugger.showIt(fragmentName + ":READ -//-> ");
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookImageFileName = " + facebookImageFileName);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookImageUrl = " + facebookImageUrl);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookInitialText = " + facebookInitialText);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookNextScreenItemId = " + facebookNextScreenItemId);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookUrlAddress = " + facebookUrlAddress);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookCaption = " + facebookCaption);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookName = " + facebookName);
		BT_debugger.showIt(fragmentName + ":READ -//-> screenDataItemId = " + screenDataItemId);

		// These values go to shared preferences under fixed keys. The most recently created screen
		// overwrites whatever an earlier screen stored there.
		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId", facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);
		BT_strings.setPrefString("facebookCaption", facebookCaption);
		BT_strings.setPrefString("facebookName", facebookName);
		BT_strings.setPrefString("screenDataItemId", screenDataItemId);

		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = " + twitterImageFileName);

		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = " + twitterImageUrl);

		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterInitialText = " + twitterInitialText);

		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterNextScreenItemId = " + twitterNextScreenItemId);
		// Same fallback as for Facebook: with no next-screen id, this screen's itemId is used.
		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId();
		}

		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);

		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);

		// getActivity() is called here, so the fragment must already be attached when the view is
		// created.
		context = getActivity().getApplicationContext();

		// Defaults to "1", so a screen with no activateAds key shows only the top banner.
		activateAds = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "activateAds", "1");
		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = " + activateAds);

		bannerAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bannerAdMobCode", CODE_FOR_BANNER_ADS);
		BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCode = " + bannerAdMobCode);

		bannerAdMobCodeBottom = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bannerAdMobCodeBottom", CODE_FOR_BANNER_ADS_BOTTOM);
		BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCodeBottom = " + bannerAdMobCodeBottom);

		interstitialAdsTiming = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsTiming", "180");
		BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdsTiming = " + interstitialAdsTiming);

		showHeaderImageOrNot = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showHeaderImageOrNot", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showHeaderImageOrNot = " + showHeaderImageOrNot);
		BT_debugger.showIt(fragmentName + ": before waitBetweenDisplayAds");
		// The timing is given in seconds, for example "180" gives 180 and then 180000 ms. A
		// non-numeric value parses to 0, and 0 or a negative value is raised to 1, giving 1000 ms.
		waitBetweenDisplayAds = this.fromStringToLongInteger(interstitialAdsTiming);
		if (waitBetweenDisplayAds < 1) {
			waitBetweenDisplayAds = 1;
		}
		BT_debugger.showIt(fragmentName + ":onCreateView waitBetweenDisplayAds = " + waitBetweenDisplayAds);

		WAIT_BETWEEN_DISPLAYADS = waitBetweenDisplayAds * ONE_SECOND_IN_MILLISECONDS;
		BT_debugger.showIt(fragmentName + ":onCreateView WAIT_BETWEEN_DISPLAYADS = " + WAIT_BETWEEN_DISPLAYADS);
		// browser
		showBrowserBarBack = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarBack", "1");
		showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp", "1");
		showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
		showBrowserBarRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarRefresh", "1");

		String preventUserInteraction = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventUserInteraction", "0");
		if (preventUserInteraction.equalsIgnoreCase("1")) {
		}

		// Defaults to "AdMob". Further down, only that value leads to interstitial setup.
		whichAdsToShow = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "whichAdsToShow", "AdMob");
		BT_debugger.showIt(fragmentName + ":" + "onCreateView whichAdsToShow = " + whichAdsToShow);

		interstitialAdsFrequency = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsFrequency", "1");
		BT_debugger.showIt(fragmentName + ":" + "onCreateView interstitialAdsFrequency = " + interstitialAdsFrequency);
		testAdsOn = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "testAdsOn", "1");
		BT_debugger.showIt(fragmentName + ":" + "onCreateView testAdsOn = " + testAdsOn);
		interstitialAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdMobCode", CODE_FOR_INTERSTITIAL_ADS);
		BT_debugger.showIt(fragmentName + ":" + "onCreateView interstitialAdMobCode = " + interstitialAdMobCode);

		// The counter is read, incremented and saved back, so it counts view creations across app
		// runs.
		interstitialAdsFrequencyCounter = BT_strings.getPrefInteger("interstitialAdsFrequencyCounter");

		interstitialAdsFrequencyCounter = interstitialAdsFrequencyCounter + 1;
		BT_strings.setPrefInteger("interstitialAdsFrequencyCounter", interstitialAdsFrequencyCounter);

		BT_debugger.showIt("interstitialAdsFrequencyCounter = " + Integer.toString(interstitialAdsFrequencyCounter));

		// The value "0" disables interstitials in later checks and becomes 1 here to keep the
		// modulo valid. For frequency "3", a counter of 5 gives remainder 2 and no request, while
		// 6 gives 0 and a request is sent. A non-numeric frequency throws.
		if (interstitialAdsFrequency.equals("0")) {
			interstitialAdsFrequencyInt = 1;
		} else {
			interstitialAdsFrequencyInt = Integer.parseInt(interstitialAdsFrequency);
		}
		BT_debugger.showIt("interstitialAdsFrequencyInt = " + Integer.toString(interstitialAdsFrequencyInt));

		interstitialAdsFrequencyMod = interstitialAdsFrequencyCounter % interstitialAdsFrequencyInt;
		BT_debugger.showIt("interstitialAdsFrequencyMod = " + Integer.toString(interstitialAdsFrequencyMod));

		// Both flags start false, so an activateAds value that matches none of the four checks
		// leaves both banners off.
		boolean bannerTop = false;
		boolean bannerBottom = false;
		topBannerId = bannerAdMobCode;
		bottomBannerId = bannerAdMobCodeBottom;
		if (activateAds.equals("0")) {
			BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds);
			bannerTop = false;
			bannerBottom = false;
		}

		if (activateAds.equals(ACTIVATE_TOP_BANNER)) {
			BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds);
			bannerTop = true;
			bannerBottom = false;
		}

		if (activateAds.equals(ACTIVATE_BOTTOM_BANNER)) {
			BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds);
			bannerTop = false;
			bannerBottom = true;
		}

		if (activateAds.equals(ACTIVATE_TOP_AND_BOTTOM_BANNER)) {
			BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds);
			bannerTop = true;
			bannerBottom = true;
		}

		// The top banner is a smart-size AdView placed in the adViewAbove frame and loaded with a
		// plain request. Without it, the frame is set to GONE so it takes no space.
		if (bannerTop) {
			final AdView mAdView = new AdView(this.getActivity());
			FrameLayout adsAbove = (FrameLayout) thisScreensView.findViewById(R.id.adViewAbove);
			adsAbove.addView(mAdView);
			mAdView.setAdUnitId(topBannerId);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		} else {

			FrameLayout adsAbove = (FrameLayout) thisScreensView.findViewById(R.id.adViewAbove);
			adsAbove.setVisibility(View.GONE);
		}

		// The bottom banner follows the same steps in the adView frame, using the bottom ad unit
		// id.
		if (bannerBottom) {

			final AdView mAdView = new AdView(this.getActivity());

			FrameLayout ads = (FrameLayout) thisScreensView.findViewById(R.id.adView);
			ads.addView(mAdView);
			mAdView.setAdUnitId(bottomBannerId);
			mAdView.setAdSize(AdSize.SMART_BANNER);

			mAdView.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		} else {

			FrameLayout ads = (FrameLayout) thisScreensView.findViewById(R.id.adView);
			ads.setVisibility(View.GONE);

		}

		// Only positive sizes are converted to pixels, so 0 keeps its meaning of "no override" in
		// getView.
		if (listRowHeight > 0) {
			listRowHeight = BT_viewUtilities.convertToPixels(listRowHeight);
		}
		if (listTitleFontSize > 0) {
			listTitleFontSize = BT_viewUtilities.convertToPixels(listTitleFontSize);
		}
		if (listDescriptionFontSize > 0) {
			listDescriptionFontSize = BT_viewUtilities.convertToPixels(listDescriptionFontSize);
		}

		myListView = (ListView) thisScreensView.findViewById(R.id.listView);
		myListView.setOnScrollListener(this);
		myListView.setVerticalScrollBarEnabled(false);
		myListView.setHorizontalScrollBarEnabled(false);
		myListView.setFastScrollEnabled(false);
		myListView.setSmoothScrollbarEnabled(false);
		// Single choice mode and a grey selector keep the tapped row highlighted.
		myListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		myListView.setSelector(android.R.color.darker_gray);

		// The adapter is created once per fragment instance. parseScreenData sets it on the list
		// again after every parse, so a list view from a later onCreateView still gets it then.
		if (childItemAdapter == null) {
			childItemAdapter = new ChildItemAdapter();
			myListView.setAdapter(childItemAdapter);
		}
		if (listBackgroundColor.length() > 0) {
			// The cache colour hint matches the background so rows keep that colour while the list
			// scrolls.
			myListView.setCacheColorHint(BT_color.getColorFromHexString(listBackgroundColor));
			myListView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
		}
		if (listRowSeparatorColor.length() > 0) {
			// A 1-pixel divider is drawn in the configured separator colour.
			ColorDrawable dividerColor = new ColorDrawable(BT_color.getColorFromHexString(listRowSeparatorColor));
			myListView.setDivider(dividerColor);
			myListView.setDividerHeight(1);
		}

		// With neither a file name nor a URL, a bundled default image is used. A file name always
		// wins over a URL further down.
		if (imageFileName.length() < 1 && imageURL.length() < 1) {
			// no configured image
			imageFileName = "wb_abstractblue.png";
		}

		listViewContainer = (LinearLayout) thisScreensView.findViewById(R.id.listViewContainer);
		listViewContainerLayoutParams = listViewContainer.getLayoutParams();
		// The container's layout height is stored in listViewHeight.
		listViewHeight = listViewContainerLayoutParams.height;

		headerImageContainer = (LinearLayout) thisScreensView.findViewById(R.id.headerImageContainer);
		containerLayoutParams = headerImageContainer.getLayoutParams();
		// The header background and alpha are applied to the container, and the same alpha is
		// applied to the image view below.
		headerImageContainer.setBackgroundColor(BT_color.getColorFromHexString(headerBackgroundColor));
		headerImageContainer.setAlpha(Float.valueOf(alphaImage));

		headerImageView = (ImageView) thisScreensView.findViewById(R.id.headerImageView);
		if (headerImageView != null) {
			headerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// INVISIBLE keeps the image's space in the layout until setHeaderDrawable makes it
			// visible and fades it in.
			headerImageView.setVisibility(View.INVISIBLE);
			headerImageView.setAlpha(Float.valueOf(alphaImage));

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			headerImageSize = BT_strings.getStyleValueForScreen(this.screenData, "headerImageSize", "Large");
			BT_debugger.showIt(fragmentName + ":HeaderImageSize is " + this.headerImageSize);
			// set default, value in dip (density)
			containerLayoutParams.height = (int) (170 * metrics.density);

			if (this.headerImageSize.equalsIgnoreCase("Medium")) {
				// value in dip (density)
				BT_debugger.showIt(fragmentName + ":Using the Medium Image Size");
				containerLayoutParams.height = (int) (100 * metrics.density);

			}

			if (this.headerImageSize.equalsIgnoreCase("Small")) {
				// value in dip (density)
				BT_debugger.showIt(fragmentName + ":Using the Small Image Size");
				containerLayoutParams.height = (int) (58 * metrics.density);
			}

			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			float scaleFactor = metrics.density;

			float widthDp = widthPixels / scaleFactor;
			float heightDp = heightPixels / scaleFactor;

			// The screen is measured in dp by dividing pixels by density, and the smaller side is
			// taken. For 1600×2560 px at density 2, that gives 800 dp, which passes the check, so
			// 340 px becomes 544 px. A smallest width of exactly 600 dp is not scaled.
			float smallestWidth = Math.min(widthDp, heightDp);

			if (smallestWidth > 600) {
				containerLayoutParams.height = (int) (containerLayoutParams.height * 1.6);
				// Only on screens wider than 600 dp does showHeaderImageOrNot "1" collapse the
				// header to zero height.
				if (this.showHeaderImageOrNot.equalsIgnoreCase("1")) {
					BT_debugger.showIt(fragmentName + ":Reduce header image height to 0");
					containerLayoutParams.height = 0;

				}
			}

			// A local file name longer than one character is tried first. If no drawable is found,
			// the image stays invisible.
			if (imageFileName.length() > 1) {
				// try to load locally first
				BT_debugger.showIt(fragmentName + ": header image exists in resources folder: \"" + imageFileName + "\"");
				myHeaderImageDrawable = BT_fileManager.getDrawableByName(imageFileName);
				if (myHeaderImageDrawable != null) {
					// can just set it here, no need to use Handler
					// to send message to setHeaderDrawable method
					setHeaderDrawable(myHeaderImageDrawable);
				}
			} else {
				if (imageURL.length() > 1) {
					// try to pull from cache 1st
					String cachedFileName = BT_strings.getSaveAsFileNameFromURL(imageURL);
					BT_debugger.showIt(fragmentName + ": checking cache for header image: \"" + cachedFileName + "\"");
					if (BT_fileManager.doesCachedFileExist(cachedFileName)) {
						BT_debugger.showIt(fragmentName + ": header image exists in the cache: \"" + cachedFileName + "\"");

						myHeaderImageDrawable = BT_fileManager.getDrawableFromCache(cachedFileName);
						if (myHeaderImageDrawable != null) {
							// can just set it here, no need to use Handler
							// to send message to setHeaderDrawable method
							setHeaderDrawable(myHeaderImageDrawable);
						}
					} else {
						// kick-off the download to local cache
						BT_debugger.showIt(fragmentName + ": header image does not exist in the cache, downloading from: \"" + imageURL + "\" then saving as: " + cachedFileName + "\"");
						downloadHeaderImageWorker = new DownloadHeaderImageWorker();
						downloadHeaderImageWorker.setDownloadURL(imageURL);
						downloadHeaderImageWorker.setSaveAsFileName(cachedFileName);
						downloadHeaderImageWorker.setThreadRunning(true);
						downloadHeaderImageWorker.start();
					}
				}
			}
		} else {
			headerImageContainer.setVisibility(View.GONE);
			headerImageView.setVisibility(View.GONE);
		}

		didCreate = true;
		createViewToShowBannerAd();

		BT_debugger.showIt("modulo interstitialAdsFrequencyCounter = " + Integer.toString(interstitialAdsFrequencyCounter));

		if (whichAdsToShow.equals("AdMob")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);
			// A frequency of "0" skips interstitials. getInterstitial must run before fetchAd
			// because fetchAd does nothing while the interstitial is null.
			if (!interstitialAdsFrequency.equals("0")) {
				getInterstitial();
				fetchAd();
			}
		}

		if (whichAdsToShow.equals("AdIQuity")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}
		if (whichAdsToShow.equals("AerServ")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}
		if (whichAdsToShow.equals("AirPush")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}
		if (whichAdsToShow.equals("AppCell")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}

		if (whichAdsToShow.equals("AppLift")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}

		if (whichAdsToShow.equals("AvoCarrot")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}

		if (whichAdsToShow.equals("GeoMoby")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}

		if (whichAdsToShow.equals("Kinvey")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}
		if (whichAdsToShow.equals("Mobario")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}

		if (whichAdsToShow.equals("FreshDesk")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}
		if (whichAdsToShow.equals("OfferCast")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}

		if (whichAdsToShow.equals("PollFish")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}

		if (whichAdsToShow.equals("QuickBlox")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}

		if (whichAdsToShow.equals("RevMob")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}

		if (whichAdsToShow.equals("ShowKit")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}

		if (whichAdsToShow.equals("StartApp")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		}

		if (whichAdsToShow.equals("Tabatoo")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}
		if (whichAdsToShow.equals("TapForTap")) {
			BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}
		return thisScreensView;
	}

	public void createViewToShowBannerAd() {
	}

	/**
	 * Hashes the string's bytes in the platform default charset. Each digest byte becomes two
	 * lowercase hex digits, so byte 0x0A gives "a", padded to "0a", and byte -1 masked with 0xFF
	 * gives "ff". The 16-byte digest becomes 32 characters. If the algorithm is missing, it
	 * returns "".
	 */
	public static final String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			BT_debugger.showIt("DS_menuIconsAdMob:" + "NoSuchAlgorithmException " + e);
		}
		return "";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BT_debugger.showIt(fragmentName + ":onConfigurationChanged");
		// Instead of adjusting the existing view, the screen is loaded again through its own
		// itemId.
		this.loadScreenWithItemId(screenData.getItemId());
	}

	@Override
	public void onStart() {
		BT_debugger.showIt(fragmentName + ":onStart");

		super.onStart();

		// The adapter is made again here in case onCreateView did not create one.
		if (childItemAdapter == null) {
			childItemAdapter = new ChildItemAdapter();
			myListView.setAdapter(childItemAdapter);
		}

		// saveAsFileName always ends in "_screenData.txt", so this check passes. A cached file
		// wins even when a data URL is set, so no new download starts while the cache exists.
		// Without a cache, the URL is downloaded. Without a URL, rows come from the screen's own
		// JSON.
		if (saveAsFileName.length() > 1) {
			if (BT_fileManager.doesCachedFileExist(saveAsFileName)) {
				BT_debugger.showIt(fragmentName + ":onStart using cached screen data");
				String parseData = BT_fileManager.readTextFileFromCache(saveAsFileName);
				parseScreenData(parseData);
			} else {
				if (dataURL.length() > 1) {
					BT_debugger.showIt(fragmentName + ":onStart downloading screen data from URL");
					refreshScreenData();
				} else {
					BT_debugger.showIt(fragmentName + ":onStart using data from app's configuration file");
					// no data URL, child items come from the screen's own JSON
					this.parseScreenData("");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BT_debugger.showIt(fragmentName + ":onResume");
		// The saved row is restored only after both the view and the data are ready. The top
		// offset is listRowHeight pixels times the index, for example row 3 at 90 px gives 270.
		if (didCreate && didLoadData && selectedIndex > -1 && myListView != null && myListView.getAdapter().getCount() >= selectedIndex) {
			myListView.requestFocusFromTouch();
			myListView.setSelection(selectedIndex);
			myListView.setSelectionFromTop(selectedIndex, listRowHeight * selectedIndex);
		}

		// fetchAd does nothing while a fetch is pending or the interstitial is null. startTimer is
		// paired with removeTimer in onPause.
		fetchAd();
		startTimer();
	}

	@Override
	public void onStop() {
		super.onStop();

		// cleanup
		if (downloadScreenDataWorker != null) {
			// onStop does not wait for the worker: a download still running ends on its own
			// thread and posts its rows to downloadScreenDataHandler. setThreadRunning(false)
			// sets a field that run() never reads, so the download is not cut short.
			downloadScreenDataWorker.setThreadRunning(false);
		}

		if (screenData != null) {
			BT_debugger.showIt(fragmentName + ":onStop JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname()
					+ "\"");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BT_debugger.showIt(fragmentName + ":onDestroy");

		// This drops the interstitial reference and stops the timer so no ticks run after the
		// fragment is destroyed.
		cleanupAdAndTimer();
	}

	/**
	 * This Handler is created with no looper argument, so it runs on the looper of the thread that
	 * constructs the fragment. The worker sets JSONData before sending its message. An empty
	 * result hides progress and shows an error, and anything else goes to parseScreenData, which
	 * hides progress itself.
	 */
	Handler downloadScreenDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (JSONData.length() < 1) {
				hideProgress();
				showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
			} else {
				parseScreenData(JSONData);
			}
		}
	};

	/**
	 * The worker stores the drawable before messaging, so this runs after the download finishes. A
	 * null drawable is only logged and the image stays invisible.
	 */
	Handler downloadHeaderImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// send message to setHeaderDrawable method
			if (myHeaderImageDrawable == null) {
				BT_debugger.showIt(fragmentName + ":downloadHeaderImageHandler myHeaderDrawable is null?");
			} else {
				setHeaderDrawable(myHeaderImageDrawable);
			}
		}
	};

	/**
	 * An empty argument means the rows come from the screen's own childItems array. Any other
	 * string is parsed as a JSON object holding a childItems array.
	 */
	public void parseScreenData(String theJSONString) {
		BT_debugger.showIt(fragmentName + ":parseScreenData");

		try {
			// The list is cleared before parsing, so each call replaces the rows rather than
			// adding to them.
			childItems.clear();
			JSONArray items = null;
			if (theJSONString.length() < 1) {
				if (screenData.getJsonObject().has("childItems")) {
					items = screenData.getJsonObject().getJSONArray("childItems");
				}
			} else {
				JSONObject rootObj = new JSONObject(theJSONString);
				if (rootObj.has("childItems")) {
					items = rootObj.getJSONArray("childItems");
				}
			}
			if (items != null) {
				// Each element becomes a BT_item carrying its itemId and itemType when present,
				// plus the whole element, from which the adapter reads titleText, iconName and the
				// other row fields. If an element is not an object, the loop throws and jumps to
				// the catch. The rows before it stay in the list, but didLoadData stays false.
				for (int i = 0; i < items.length(); i++) {
					JSONObject tmpJson = items.getJSONObject(i);
					BT_item tmpItem = new BT_item();
					if (tmpJson.has("itemId")) {
						tmpItem.setItemId(tmpJson.getString("itemId"));
					}
					if (tmpJson.has("itemType")) {
						tmpItem.setItemType(tmpJson.getString("itemType"));
					}
					tmpItem.setJsonObject(tmpJson);
					childItems.add(tmpItem);
				}
				didLoadData = true;

			} else {
				BT_debugger.showIt(fragmentName + ":parseScreenData NO CHILD ITEMS?");
			}

		} catch (Exception e) {
			BT_debugger.showIt(fragmentName + ":parseScreenData EXCEPTION " + e.toString());
		}

		// opens the screen connected to the tapped row
		AdapterView.OnItemClickListener listItemClickHandler = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selectedIndex = position;
				BT_item tappedItem = childItems.get(position);
				String loadScreenWithItemId = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithItemId", "");
				String loadScreenWithNickname = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithNickname", "");

				// "none" means the row opens nothing. Otherwise an itemId longer than one
				// character is looked up first, then a nickname. If neither is set, an inline
				// loadScreenObject becomes a BT_item built from its itemId, itemNickname, itemType
				// and JSON.
				if (loadScreenWithItemId.equalsIgnoreCase("none")) {
				} else {
					BT_item tapScreenLoadObject = null;
					if (loadScreenWithItemId.length() > 1
							&& !loadScreenWithItemId.equalsIgnoreCase("none")) {
						BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with itemId: \""
										+ loadScreenWithItemId + "\"");
						tapScreenLoadObject = ixtetor_appDelegate.rootApp
								.getScreenDataByItemId(loadScreenWithItemId);
					} else {
						if (loadScreenWithNickname.length() > 1) {
							BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with nickname: \""
											+ loadScreenWithNickname + "\"");
							tapScreenLoadObject = ixtetor_appDelegate.rootApp
									.getScreenDataByItemNickname(loadScreenWithNickname);
						} else {
							// check for screen object
							try {
								JSONObject obj = tappedItem.getJsonObject();
								if (obj.has("loadScreenObject")) {
									BT_debugger.showIt(fragmentName
											+ ":handleItemTap button loads screen object configured with JSON object.");
									JSONObject tmpLoadScreen = obj.getJSONObject("loadScreenObject");
									tapScreenLoadObject = new BT_item();
									if (tmpLoadScreen.has("itemId")) {
										tapScreenLoadObject.setItemId(tmpLoadScreen.getString("itemId"));
									}
									if (tmpLoadScreen.has("itemNickname")) {
										tapScreenLoadObject.setItemNickname(tmpLoadScreen
												.getString("itemNickname"));
									}
									if (tmpLoadScreen.has("itemType")) {
										tapScreenLoadObject
												.setItemType(tmpLoadScreen.getString("itemType"));
									}
									if (obj.has("loadScreenObject")) {
										tapScreenLoadObject.setJsonObject(tmpLoadScreen);
									}
								}
							} catch (Exception e) {
								BT_debugger.showIt(fragmentName
										+ ":handleItemTap EXCEPTION reading screen-object for item: "
										+ e.toString());
							}
						}
					}

					// When no target can be resolved, an error alert is shown instead of
					// navigating.
					if (tapScreenLoadObject != null) {
						loadScreenObject(tappedItem, tapScreenLoadObject);
					} else {
						BT_debugger.showIt(fragmentName
								+ ":handleItemTap ERROR. No screen is connected to this item?");
						showAlert(ixtetor_appDelegate.getApplication().getString(
								R.string.errorTitle), ixtetor_appDelegate.getApplication()
								.getString(R.string.errorNoScreenConnected));
					}
				}
			}
		};

		// The listener and adapter are set again after every parse, which also covers a list view
		// from a newer onCreateView. hideProgress closes the progress shown by refreshScreenData.
		myListView.setOnItemClickListener(listItemClickHandler);
		myListView.setAdapter(childItemAdapter);
		myListView.invalidate();
		hideProgress();
	}

	/**
	 * This must run on the UI thread, and it is only called from onCreateView or
	 * downloadHeaderImageHandler.
	 */
	public void setHeaderDrawable(final Drawable image) {
		BT_debugger.showIt(fragmentName + ":setHeaderDrawble");
		alphaImage = BT_strings.getStyleValueForScreen(this.screenData, "alphaImage", "1.0");
		BT_debugger.showIt("This is the screenData" + screenData);

		headerImageView.setVisibility(View.VISIBLE);
		// Adding "f" to the string keeps it valid for Float.valueOf, for example "0.5" becomes
		// "0.5f", which parses to 0.5.
		headerImageView.setAlpha(Float.valueOf(alphaImage + "f"));

		try {
			headerImageView.setImageDrawable(image);
			headerImageView.invalidate();
		} catch (Exception ex) {
			BT_debugger.showIt(fragmentName + ":setHeaderDrawble EXCEPTION " + ex.toString());
		}

		// The image fades from fully transparent up to the configured alpha over 500 ms.
		Animation fadeAnimation = new AlphaAnimation(0, Float.valueOf(alphaImage + "f"));
		fadeAnimation.setDuration(500);
		headerImageView.startAnimation(fadeAnimation);
	}

	public void refreshScreenData() {
		BT_debugger.showIt(fragmentName + ":refreshScreenData");

		// Progress is shown before the worker starts and is hidden through
		// downloadScreenDataHandler once the download ends.
		showProgress(null, null);
		if (dataURL.length() > 1) {
			downloadScreenDataWorker = new DownloadScreenDataWorker();
			downloadScreenDataWorker.setDownloadURL(dataURL);
			downloadScreenDataWorker.setSaveAsFileName(saveAsFileName);
			downloadScreenDataWorker.setThreadRunning(true);
			downloadScreenDataWorker.start();
		} else {
			BT_debugger.showIt(fragmentName + ":refreshScreenData NO DATA URL for this screen? Not downloading.");
		}
	}

	/**
	 * This one-shot thread downloads the header image and passes it back through
	 * myHeaderImageDrawable and downloadHeaderImageHandler.
	 */
	public class DownloadHeaderImageWorker extends Thread {
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning) {
			this.threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			this.downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			this.saveAsFileName = theFileName;
		}

		@Override
		public void run() {
			// This screen is made the app's current screen data before variables are merged into
			// the fragment's imageURL field.
			ixtetor_appDelegate.rootApp.setCurrentScreenData(screenData);
			String useURL = BT_strings.mergeBTVariablesInString(imageURL);
			BT_debugger.showIt(fragmentName + ": downloading image from " + useURL);
			BT_downloader objDownloader = new BT_downloader(useURL);
			// The downloader gets the same cache name that onCreateView checked.
			objDownloader.setSaveAsFileName(saveAsFileName);
			myHeaderImageDrawable = objDownloader.downloadDrawable();
			this.setThreadRunning(false);

			downloadHeaderImageHandler.sendMessage(downloadHeaderImageHandler.obtainMessage());
		}
	}

	/**
	 * This one-shot thread downloads the screen's row data and passes the text back through
	 * JSONData and downloadScreenDataHandler.
	 */
	public class DownloadScreenDataWorker extends Thread {
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning) {
			this.threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			this.downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			this.saveAsFileName = theFileName;
		}

		@Override
		public void run() {
			// As in the image worker, this screen is made current before variables are merged into
			// dataURL.
			ixtetor_appDelegate.rootApp.setCurrentScreenData(screenData);
			// actually download data here...
			String useURL = BT_strings.mergeBTVariablesInString(dataURL);
			BT_debugger.showIt(fragmentName + ": downloading screen data from " + useURL);
			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			JSONData = objDownloader.downloadTextData();
			this.setThreadRunning(false);

			downloadScreenDataHandler.sendMessage(downloadScreenDataHandler.obtainMessage());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		BT_debugger.showIt(fragmentName + ":onCreateOptionsMenu JSON itemId: \"" + screenItemId + "\"");

		// Item ids 1, 2, 3, 5 and 6 must match the cases in onOptionsItemSelected. Each item is
		// shown in the action bar when there is room.
		MenuItem mi = null;
		if (showBrowserBarBack.equalsIgnoreCase("1")) {
			mi = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.back));
			mi.setIcon(BT_fileManager.getDrawableByName("bt_arrow_left.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if (showBrowserBarLaunchInNativeApp.equalsIgnoreCase("1")) {
			mi = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.browserOpenInNativeApp));
			mi.setIcon(BT_fileManager.getDrawableByName("bt_web_site.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		if (showBrowserBarEmailDocument.equalsIgnoreCase("1")) {
			mi = menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.browserEmailDocument));
			mi.setIcon(BT_fileManager.getDrawableByName("bt_email.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if (showTwitterIcon.equalsIgnoreCase("0")) {
			mi = menu.add(Menu.NONE, 5, Menu.NONE, getString(R.string.browserRefresh));
			mi.setIcon(BT_fileManager.getDrawableByName("twitter.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		if (showFacebookIcon.equalsIgnoreCase("0")) {
			mi = menu.add(Menu.NONE, 6, Menu.NONE, getString(R.string.browserRefresh));
			mi.setIcon(BT_fileManager.getDrawableByName("facebook.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BT_debugger.showIt(fragmentName + ":onOptionsItemSelected JSON itemId: \"" + screenItemId + "\" Selected Item's Id: " + item.getItemId());

		boolean result = true;

		int id = item.getItemId();
		// Known ids are handled here and return true. Any other id goes to the superclass, and its
		// result is returned.
		switch (id) {
		case 1:
			handleBackButton();
			break;
		case 2:
			handleLaunchInNativeAppButton();
			break;
		case 3:
			handleEmailDocumentButton();
			break;
		case 5:
			loadScreenWithItemId(DS_auxiliary.getShareToTwitterItemId());
			break;
		case 6:
			loadScreenWithItemId(DS_auxiliary.getShareToFacebookItemId());
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void handleLaunchInNativeAppButton() {
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");

		// Both URLs come from dataURL, so a screen without a data URL always gets the error alert.
		if (currentURL.length() > 1 && originalURL.length() > 1) {
			confirmLaunchInNativeApp();
		} else {
			showAlert(getString(R.string.errorTitle), getString(R.string.cannotOpenDocumentInNativeApp));
			BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton NO url?");
		}

	}

	public void handleEmailDocumentButton() {
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");

		// Email support is checked first. The share intent then sends currentURL as plain text
		// through an app chooser, and any exception becomes an error alert.
		if (!ixtetor_appDelegate.rootApp.getRootDevice().canSendEmail()) {
			showAlert(ixtetor_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
			BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, no URL provided");
		} else {

			if (currentURL.length() > 1) {
				try {
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);

					this.startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
				} catch (Exception e) {
					showAlert(getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
					BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton EXCEPTION " + e.toString());
				}
			} else {
				showAlert(ixtetor_appDelegate.getApplication()
						.getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
				BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, URL not available");
			}

		}

	}

	public void confirmLaunchInNativeApp() {

		// Only the Yes button opens currentURL with ACTION_VIEW. If starting the activity throws,
		// for example when no app can handle the URL, the "no native app" alert is shown.
		confirmLaunchInNativeAppDialogue = new AlertDialog.Builder(this.getActivity()).create();
		confirmLaunchInNativeAppDialogue.setTitle(getString(R.string.confirm));
		confirmLaunchInNativeAppDialogue.setMessage(getString(R.string.confirmLaunchInNativeBrowser));
		confirmLaunchInNativeAppDialogue.setIcon(R.drawable.icon);
		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmLaunchInNativeAppDialogue.dismiss();
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentURL));
					startActivity(i);
				} catch (Exception e) {
					BT_debugger.showIt(fragmentName + ": Error launching native app for url: " + currentURL);
					showAlert(ixtetor_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
				}
			}
		});
		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmLaunchInNativeAppDialogue.dismiss();
			}
		});
		confirmLaunchInNativeAppDialogue.show();
	}

	public void confirmEmailDocumentDialogue() {
		// Yes sends currentURL as plain text through an app chooser, and No only dismisses the
		// dialog.
		confirmEmailDocumentDialogue = new AlertDialog.Builder(this.getActivity()).create();
		confirmEmailDocumentDialogue.setTitle(getString(R.string.confirm));
		confirmEmailDocumentDialogue.setMessage(getString(R.string.confirmEmailDocument));
		confirmEmailDocumentDialogue.setIcon(R.drawable.icon);
		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmEmailDocumentDialogue.dismiss();
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);

				DS_menuIconsAdMob.this.startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
			}
		});
		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmEmailDocumentDialogue.dismiss();
			}
		});
		confirmEmailDocumentDialogue.show();
	}

	/**
	 * Re-reads the share icon flags and the Twitter and Facebook share values from the screen JSON
	 * and writes them to the same preference keys as onCreateView. It leaves facebookCaption,
	 * facebookName and screenDataItemId untouched.
	 */
	public void readTwitterAndFacebookParameters() {


		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);

		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);

		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageFileName = " + facebookImageFileName);

		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = " + facebookImageUrl);

		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = " + facebookInitialText);

		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookNextScreenItemId = " + facebookNextScreenItemId);
		// An empty next-screen id falls back to this screen's itemId, as in onCreateView.
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId();
		}

		facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = " + facebookUrlAddress);

		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId", facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);

		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = " + twitterImageFileName);

		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = " + twitterImageUrl);

		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterInitialText = " + twitterInitialText);

		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterNextScreenItemId = " + twitterNextScreenItemId);
		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId();
		}

		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);
	}

	/**
	 * Builds one row per entry in childItems, reading every text and icon setting from that item's
	 * JSON.
	 */
	private class ChildItemAdapter extends BaseAdapter {

		/**
		 * The chevrons are loaded whenever a row is inflated and kept on the adapter for later
		 * rows, including recycled ones.
		 */
		Drawable chevron_detailsDrawable = null;
		Drawable chevron_arrowDrawable = null;

		/**
		 * These view fields are reassigned from the current row on each getView, so they only ever
		 * refer to the row being built.
		 */
		TextView titleView = null, descriptionView = null;
		ImageView iconView = null, indicatorView = null;

		@Override
		public int getCount() {
			return childItems.size();
		}

		@Override
		public Object getItem(int position) {
			// A position equal to the list size gives null, or -1 from getItemId. Any other
			// position is read straight from childItems.
			if (position == childItems.size()) {
				return null;
			} else {
				return childItems.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			if (position == childItems.size()) {
				return -1;
			} else {
				return childItems.get(position).getItemIndex();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			BT_item tmpItem = childItems.get(position);
			String titleText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "titleText", "");
			String descriptionText = BT_strings
					.getJsonPropertyValue(tmpItem.getJsonObject(), "descriptionText", "");
			String rowAccessoryType = BT_strings
					.getJsonPropertyValue(tmpItem.getJsonObject(), "rowAccessoryType", "");

			// A new row is inflated only when there is no recycled row to reuse.
			if (rowView == null) {
				chevron_detailsDrawable = BT_fileManager.getDrawableByName("bt_chevron_details.png");
				chevron_arrowDrawable = BT_fileManager.getDrawableByName("bt_chevron_arrow.png");
				LayoutInflater inflater = (LayoutInflater) ixtetor_appDelegate.getApplication().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.ds_dsmenuiconsadmob_row, parent, false);
			}

			titleView = (TextView) rowView.findViewById(R.id.titleView);
			descriptionView = (TextView) rowView.findViewById(R.id.descriptionView);
			iconView = (ImageView) rowView.findViewById(R.id.iconView);
			indicatorView = (ImageView) rowView.findViewById(R.id.indicatorView);

			rowView.setTag(tmpItem);

			// Colours and sizes are applied on every call, so recycled rows and new rows look the
			// same.
			if (listBackgroundColor.length() > 0) {
				rowView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
			}
			if (listTitleFontColor.length() > 0) {
				titleView.setTextColor(BT_color.getColorFromHexString(listTitleFontColor));
			}
			if (listDescriptionFontColor.length() > 0) {
				descriptionView.setTextColor(BT_color.getColorFromHexString(listDescriptionFontColor));
			}
			// the sizes are already in pixels
			if (listTitleFontSize > 0) {
				// The sizes were converted in onCreateView, so they are applied as raw pixels.
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listTitleFontSize);
			}
			if (listDescriptionFontSize > 0) {
				descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listDescriptionFontSize);
			}

			titleView.setText(titleText);
			descriptionView.setText(descriptionText);

			Drawable icon = null;
			boolean getRemoteImage = false;

			String tmpIconName = BT_strings.getJsonPropertyValue(
					tmpItem.getJsonObject(), "iconName", "");
			String tmpIconURL = BT_strings.getJsonPropertyValue(
					tmpItem.getJsonObject(), "iconURL", "");
			// A bundled iconName wins over iconURL. A URL is handed to BT_imageLoader, and
			// getRemoteImage keeps the null local icon from overwriting that image. With neither,
			// the image is cleared and iconView is set to null for this call only, which selects
			// the narrow margins below.
			if (tmpIconName.length() > 0) {
				icon = BT_fileManager.getDrawableByName(tmpIconName);
			} else {
				if (tmpIconURL.length() > 0) {
					if (iconView != null) {
						BT_imageLoader.loadImage(getActivity(), tmpItem, iconView, tmpIconURL);
						getRemoteImage = true;
					}
				} else {
					// no icon image
					iconView.setImageDrawable(null);
					iconView = null;
					icon = null;
				}
			}
			if (iconView != null && !getRemoteImage) {
				iconView.setImageDrawable(icon);
			}

			if (iconView == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Without an icon the left margin is 5 dp, and with one it is 55 dp; both use a 30
				// dp right margin. At density 2 that is 10 px or 110 px on the left and 60 px on
				// the right. The same params go to the description only when it is longer than one
				// character.
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				lp.leftMargin = (int) (5 * metrics.density);
				lp.rightMargin = (int) (30 * metrics.density);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				titleView.setLayoutParams(lp);

				if (descriptionText.length() > 1) {
					descriptionView.setLayoutParams(lp);
				}
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				lp.leftMargin = (int) (55 * metrics.density);
				lp.rightMargin = (int) (30 * metrics.density);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				titleView.setLayoutParams(lp);

				if (descriptionText.length() > 1) {
					descriptionView.setLayoutParams(lp);
				}
			}

			// An accessory type of "details" gets the details chevron, and any other type except
			// "none" gets the arrow.
			if (rowAccessoryType.equalsIgnoreCase("none")) {
				indicatorView.setVisibility(View.GONE);
			} else {
				indicatorView.setVisibility(View.VISIBLE);
				if (rowAccessoryType.equalsIgnoreCase("details")) {
					indicatorView.setImageDrawable(chevron_detailsDrawable);
				} else {
					indicatorView.setImageDrawable(chevron_arrowDrawable);
				}
			}

			// This runs after the accessory check and so decides visibility last. A row with an
			// empty title never shows an indicator, nor one whose accessory type is "none".
			if (titleText.length() < 1) {
				indicatorView.setVisibility(View.GONE);
			} else if (!rowAccessoryType.equalsIgnoreCase("none")) {
				indicatorView.setVisibility(View.VISIBLE);
			}

			return rowView;
		}
	}

	/**
	 * Builds a smart-size banner with the application context, full width, wrap-content height, a
	 * 5-pixel bottom margin and top gravity. It is returned without a parent and without a loaded
	 * ad, and the params are kept in lpView.
	 */
	public AdView createAdViewAbove(String code_for_banner_ads) {

		BT_debugger.showIt(fragmentName + " createAdViewAbove code_for_banner_ads = " + code_for_banner_ads);

		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(code_for_banner_ads);

		// these params will tell it where to go after it is created
		lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpView.bottomMargin = lpViewBottomMargin;
		lpView.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		BT_debugger.showIt(fragmentName + " lpView.height = " + lpView.height);
		lpView.gravity = Gravity.TOP;

		adView.setLayoutParams(lpView);

		return adView;
	}

	/**
	 * Builds a smart-size banner with the same sizing, using the params stored in lpViewBelow. It
	 * also creates a new RelativeLayout in layoutBelow, and returns the AdView without a parent or
	 * a loaded ad.
	 */
	public AdView createAdViewBelow(String code_for_banner_ads) {

		BT_debugger
				.showIt(fragmentName + " createAdViewBelow code_for_banner_ads = " + code_for_banner_ads);

		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdUnitId(code_for_banner_ads);

		layoutBelow = new RelativeLayout(context);

		// these params will tell it where to go after it is created
		lpViewBelow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpViewBelow.bottomMargin = lpViewBelowBottomMargin;
		lpViewBelow.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		BT_debugger.showIt(fragmentName + " lpViewBelow.height = " + lpViewBelow.height);
		lpViewBelow.addRule(RelativeLayout.ALIGN_BOTTOM);

		adView.setLayoutParams(lpViewBelow);

		return adView;
	}

	/**
	 * Logs the index and type of each direct child of the layout. It falls back to the generic
	 * "View" label only when none of the instanceof checks matched.
	 */
	public void showViews(LinearLayout l, String what) {
		BT_debugger.showIt(fragmentName + ": showViews before ----------- " + what);
		int childcount = l.getChildCount();
		BT_debugger.showIt(fragmentName + ": showViews childcount = " + childcount);
		for (int i = 0; i < childcount; i++) {
			View v = l.getChildAt(i);
			String idAsString = v.toString();
			boolean alreadyPrinted = false;
			if (v instanceof WebView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = WebView " + idAsString);
				alreadyPrinted = true;
			}

			if (v instanceof ListView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = ListView " + idAsString);
				alreadyPrinted = true;
			}
			if (v instanceof AdView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = AdView " + idAsString);
				alreadyPrinted = true;
			}
			if (v instanceof ImageView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = AdView " + idAsString);
				alreadyPrinted = true;
			}
			if (!alreadyPrinted) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = View " + idAsString);

			}

		}
	}

	/**
	 * This shows the interstitial only once it has finished loading, and otherwise does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial != null) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}

	}

	/**
	 * Every call builds a new InterstitialAd on the UI thread and replaces the field. The
	 * test-device id is the upper-case MD5 of ANDROID_ID. A request is sent only when the
	 * frequency is not "0" and the counter remainder is 0. The listener then shows the ad as soon
	 * as it loads.
	 */
	public void AdMobIncludingInterstitials() {
		BT_debugger.showIt(fragmentName + ":" + "AdMobIncludingInterstitials");
		BT_debugger.showIt(fragmentName + ":" + "onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				interstitial = new InterstitialAd(context);
				BT_debugger.showIt(fragmentName + ":before interstitial.setAdUnitId  interstitialAdMobCode = " + interstitialAdMobCode);
				interstitial.setAdUnitId(interstitialAdMobCode);

				String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				String deviceId = DS_menuIconsAdMob.md5(android_id).toUpperCase();

				AdRequest adRequestTestInterstitial = new AdRequest.Builder().addTestDevice(deviceId).build();
				AdRequest adRequestRealInterstitial = new AdRequest.Builder().build();

				BT_debugger.showIt(fragmentName + ": before !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = " + interstitialAdsFrequency);

				if (!interstitialAdsFrequency.equals("0")) {
					BT_debugger.showIt(fragmentName + ": after !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = " + interstitialAdsFrequency);

					if (interstitialAdsFrequencyMod == 0) {
						try {
							BT_debugger.showIt(fragmentName + ": before interstitial.LoadAd activateAds = " + activateAds);

							if (testAdsOn.equals("0")) {
								BT_debugger.showIt(fragmentName + ": testAdsOn = 0  adView.LoadAd activateAds = " + activateAds);
								interstitial.loadAd(adRequestTestInterstitial);
							} else {
								BT_debugger.showIt(fragmentName + ": testAdsOn = 1  interstitial.LoadAd activateAds = " + activateAds);
								interstitial.loadAd(adRequestRealInterstitial);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}

				});
			}
		});

	}

	/**
	 * Creates the interstitial only once. Later calls keep the existing object until onDestroy
	 * clears it.
	 */
	private void getInterstitial() {
		BT_debugger.showIt(fragmentName + ":getInterstitial");

		if (interstitial == null) {
			interstitial = new InterstitialAd(context);
			BT_debugger.showIt(fragmentName + ":setAdUnitId   interstitialAdMobCode = " + interstitialAdMobCode);
			interstitial.setAdUnitId(interstitialAdMobCode);
		}
	}

	/**
	 * An ad is shown only after the gap has passed. With a 180000 ms gap and a last display at
	 * 1,000,000 ms, the first time that qualifies is 1,180,000 ms. If the ad is not loaded, a
	 * fetch starts only when the caller allows it and none is pending. A shown ad clears the
	 * pending flag and stamps the shared display time.
	 */
	private boolean showAd(boolean initiateFetchAdIfNeeded_flag) {

		boolean shown = false;
		BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded_flag);
		long currentTime = System.currentTimeMillis();
		BT_debugger.showIt(fragmentName + ":showAd  currentTime = " + currentTime);

		if (currentTime >= (lastFullScreenAdDisplayTime + WAIT_BETWEEN_DISPLAYADS)) {

			if (interstitial != null) {
				if (!interstitial.isLoaded()) {

					BT_debugger.showIt(fragmentName + ":showAd  interstitial.isLoaded() = " + interstitial.isLoaded());
					if (initiateFetchAdIfNeeded_flag) {
						BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded_flag);
						if (fetchingAdAndNotShownYet_flag) {
							BT_debugger.showIt(fragmentName + ":showAd  fetchingAdAndNotShownYet_flag = " + fetchingAdAndNotShownYet_flag);
						} else {
							fetchAd();
						}
					}

				} else {
					interstitial.show();
					fetchingAdAndNotShownYet_flag = false;
					lastFullScreenAdDisplayTime = currentTime;
					shown = true;
				}
			}

		}
		return shown;
	}

	private boolean fetchAd() {
		boolean fetched = false;
		BT_debugger.showIt(fragmentName + ":" + "fetchAd");
		// This returns true only when it actually starts a load. The pending flag then blocks
		// further fetches until showAd shows an ad.
		if (!fetchingAdAndNotShownYet_flag && interstitial != null) {
			AdMobIncludingInterstitials();
			fetchingAdAndNotShownYet_flag = true;
			fetched = true;
		}
		return fetched;
	}

	private void startTimer() {
		if (handler == null) {
			handler = new Handler();
		}
		// Pending ticks are removed before posting, so repeated onResume calls never stack several
		// timers. The first tick comes one full interval later.
		handler.removeCallbacks(call);
		handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
	}

	private void removeTimer() {
		if (handler != null) {
			// Setting the handler to null also stops a tick that is already running from posting
			// the next one.
			handler.removeCallbacks(call);
			handler = null;
		}
	}

	private final Runnable call = new Runnable() {
		@Override
		public void run() {
			// reloads the interstitial every WAIT_BETWEEN_DISPLAYADS milliseconds
			BT_debugger.showIt("this will run every " + "interstitialAdsTiming = " + interstitialAdsTiming + " seconds");
			// This calls AdMobIncludingInterstitials directly, so it reloads on every tick
			// whatever the state of fetchingAdAndNotShownYet_flag, when the ads are AdMob's.
			if (whichAdsToShow.equals("AdMob")) {
				AdMobIncludingInterstitials();
			}
			// This re-posts the same Runnable for the next interval only while the timer is
			// active.
			if (handler != null) {
				handler.postDelayed(this, WAIT_BETWEEN_DISPLAYADS);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (screenData != null) {
			BT_debugger.showIt(fragmentName + ":onPause JSON itemId: \"" + screenData.getItemId()
					+ "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \""
					+ screenData.getItemNickname() + "\"");
		}
		// Stopping the timer here pairs with startTimer in onResume, so no interstitial reloads
		// happen while the screen is paused.
		removeTimer();

	}

	private void cleanupAdAndTimer() {
		// The reference is dropped before the timer stops, so a later fetchAd does nothing.
		interstitial = null;
		removeTimer();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * Parses a whole number in base 10: "180" gives 180, while "", "abc", "1.5" and null give 0
	 * after printing the parse error.
	 */
	public long fromStringToLongInteger(String s) {
		long l = 0;
		try {
			l = Long.parseLong(s);
		} catch (NumberFormatException e) {
			System.out.println("NumberFormatException: " + e.getMessage());
		}
		return l;
	}
}
