/*
 * Shows a menu screen: an optional header image above a list of child items, where tapping a row
 * opens the screen linked to it, with configurable banner and interstitial ads around the list.
 * onCreateView reads style, share, browser-bar and ad settings from the screen's JSON, sizes the
 * header, builds the banners and may start an interstitial. onStart then fills childItems from a
 * cached file, a download or the app's configuration, and parseScreenData hands them to
 * ChildItemAdapter and wires up row taps. Two worker threads fetch the screen data and the header
 * image and report back through Handlers, which update the UI on their own thread. onResume
 * restores the last tapped row and starts a repeating timer that reloads interstitials, and
 * onPause stops that timer.
 */
package com.ixtetor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
 * Every view and style field is set in onCreateView before onStart, onResume or the adapter reads
 * it, so the list style, childItems and myListView are ready by the time rows are built. The class
 * registers itself as the list's scroll listener only to satisfy that interface; both scroll
 * callbacks are empty.
 */
public class WB_screen_menuImage extends BT_fragment implements AbsListView.OnScrollListener {

    // adapter that builds the rows of the menu list
    private class ChildItemAdapter extends BaseAdapter {
        /**
         * The two chevron drawables are loaded only when a brand-new row is inflated and are then
         * kept for every later row. The four view fields are overwritten on each getView call, so
         * between calls they hold only the views of the row built last.
         */
        Drawable chevron_detailsDrawable = null;
        Drawable chevron_arrowDrawable = null;
        TextView titleView = null;
        TextView descriptionView = null;
        ImageView iconView = null;
        ImageView indicatorView = null;

        @Override
        public int getCount() {
            // The count comes straight from the fragment's childItems. parseScreenData refills
            // that same list and then rebinds the adapter, which is how a new row count reaches
            // the ListView.
            return childItems.size();
        }

        @Override
        public Object getItem(int position) {
            // A position exactly one past the end yields null instead of throwing; any larger
            // position still goes to ArrayList.get. With 4 items, position 4 returns null and
            // position 3 returns the last item.
            return (position == childItems.size()) ? null : childItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the same bound as getItem: a position equal to the size gives -1, and any other
            // position gives the index stored in that BT_item.
            return (position == childItems.size()) ? -1 : childItems.get(position).getItemIndex();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a row the ListView hands back after it scrolled off screen. Every
            // setting below is therefore applied again on each call, including clearing an icon or
            // indicator that the previous item left on the reused row.
            View rowView = convertView;
            BT_item tmpItem = childItems.get(position);

            // All three texts fall back to an empty string when the item's JSON lacks the key. An
            // empty title hides the indicator, and the description length decides whether the
            // description gets the new margins.
            String titleText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "titleText", "");
            String descriptionText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "descriptionText", "");
            String rowAccessoryType = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "rowAccessoryType", "");

            // Only a missing convertView leads to inflation, so the chevrons are fetched once per
            // newly created row and never for recycled ones.
            if (rowView == null) {
                // cache the two drawables that can be used if we're not using a custom drawable
                chevron_detailsDrawable = BT_fileManager.getDrawableByName("bt_chevron_details.png");
                chevron_arrowDrawable = BT_fileManager.getDrawableByName("bt_chevron_arrow.png");

                LayoutInflater inflater = (LayoutInflater) ixtetor_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.wb_screen_menuimage_row, parent, false);
            }

            // The lookups run for new and recycled rows alike, because the adapter fields do not
            // remember which row they last pointed at.
            titleView = (TextView) rowView.findViewById(R.id.titleView);
            descriptionView = (TextView) rowView.findViewById(R.id.descriptionView);
            iconView = (ImageView) rowView.findViewById(R.id.iconView);
            indicatorView = (ImageView) rowView.findViewById(R.id.indicatorView);

            // The tag carries the item bound to this row, so a row reused for another item is
            // re-tagged before any image load starts for it.
            rowView.setTag(tmpItem);

            // Apply a background color to the row, but only of one's specified -- otherwise leave it default
            if (listBackgroundColor.length() > 0)
                rowView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));

            // Apply font colors and sizes, but only of one's specified - -otherwise leave them default
            if (listTitleFontColor.length() > 0)
                titleView.setTextColor(BT_color.getColorFromHexString(listTitleFontColor));
            if (listDescriptionFontColor.length() > 0)
                descriptionView.setTextColor(BT_color.getColorFromHexString(listDescriptionFontColor));

            // the sizes are already in pixels
            if (listTitleFontSize > 0)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listTitleFontSize);
            if (listDescriptionFontSize > 0)
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listDescriptionFontSize);

            // set the strings for the row
            titleView.setText(titleText);
            descriptionView.setText(descriptionText);

            // we can grab an icon from a file in the app's assets folder or we can download a
            // remote icon -- use whichever is specified - if one is specified
            Drawable icon = null;
            // Icon sources are tried in a fixed order: a non-empty iconName wins over iconURL, and
            // with neither the slot is emptied. For example, an item with iconName "a.png" and an
            // iconURL set uses the bundled asset and ignores the URL.
            boolean getRemoteImage = false;
            String tmpIconName = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconName", "");
            String tmpIconURL = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconURL", "");

            if (tmpIconName.length() > 0) {
                // find the icon in the app's assets folder
                icon = BT_fileManager.getDrawableByName(tmpIconName);
            } else if (tmpIconURL.length() > 0) {
                // A remote icon is loaded asynchronously by BT_imageLoader straight into this
                // view. Setting getRemoteImage keeps the local-drawable step below from
                // overwriting that load with the null icon.
                if (iconView != null) {
                    // load the image into the icon
                    BT_imageLoader.loadImage(getActivity(), tmpItem, iconView, tmpIconURL);
                    // signal that we're retrieving a remote image // don't hide the iconView
                    getRemoteImage = true;
                }
            } else {
                // don't show any image, need to reset everything for proper layout
                iconView.setImageDrawable(null);
                // Only the local reference is set to null, not the view itself; the null is what
                // selects the no-icon margins further down.
                iconView = null;
                icon = null;
            }

            // A null icon clears an icon left over from a recycled row.
            if (iconView != null) {
                if (!getRemoteImage) {
                    // if the drawable is null we're actually removing the icon
                    iconView.setImageDrawable(icon);
                }
            }

            // The margins are dp values scaled by density. Without an icon the text starts 5 dp
            // from the left, and with an icon 55 dp, leaving room for it. At density 2.0 that
            // gives 10 px versus 110 px on the left and 60 px on the right in both cases.
            if (iconView == null) {
                // collapse the iconView spacing
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // make adjustment to account for high density device
                lp.leftMargin = (int) (5 * metrics.density);
                lp.rightMargin = (int) (30 * metrics.density);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                titleView.setLayoutParams(lp);
                // A description of zero or one character keeps whatever layout params it already
                // had: those from the XML, or those set when a recycled row was last bound.
                if (descriptionText.length() > 1) {
                    descriptionView.setLayoutParams(lp);
                }
            } else {
                // A fresh params object is built on every call, so changing it here never reaches
                // the views of another row. Within one row, the title and description share it.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // make adjustment to account for high density device
                lp.leftMargin = (int) (55 * metrics.density);
                lp.rightMargin = (int) (30 * metrics.density);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                titleView.setLayoutParams(lp);
                if (descriptionText.length() > 1) {
                    descriptionView.setLayoutParams(lp);
                }
            }

            // Matching ignores case. "none" hides the indicator; "details" shows the details
            // chevron; any other value, including an empty one, shows the arrow. For example,
            // "DETAILS" gets the details chevron and "" gets the arrow.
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

            // A row with an empty title never shows an indicator, and a row with a title shows one
            // unless its accessory type is "none".
            if (titleText.length() < 1)
                indicatorView.setVisibility(View.GONE);
            else if (!rowAccessoryType.equalsIgnoreCase("none"))
                indicatorView.setVisibility(View.VISIBLE);

            // The same row view is returned whether it was inflated here or recycled, now fully
            // rebound to the item at this position.
            return rowView;
        }
    }

    // ---------------------+---------------------+---------------------+---------------------+---------------------+---------------------

    private boolean didCreate = false;
    private boolean didLoadData = false;

    // the menu item's children
    private ChildItemAdapter childItemAdapter;
    /**
     * Created anew in each onCreateView and read by ChildItemAdapter by reference. parseScreenData
     * clears and refills it in place, so the adapter never needs a new list object.
     */
    private ArrayList<BT_item> childItems = null;
    // the screen's header image
    private DownloadHeaderImageWorker downloadHeaderImageWorker;
    /**
     * Set directly from a bundled or cached image in onCreateView, or written by
     * DownloadHeaderImageWorker on its own thread and then read by downloadHeaderImageHandler.
     */
    private Drawable myHeaderImageDrawable = null;
    // downloaded screen data
    private String JSONData = "";
    // the screen's ListView, the view holds the "row" layout view
    private ListView myListView = null;
    /**
     * Stays invisible, keeping its space, until setHeaderDrawable makes it visible with an image.
     */
    private ImageView headerImageView = null;
    // which ListView row was last tapped
    private int selectedIndex = -1;
    // this screen's style properties
    private String saveAsFileName = "";
    /**
     * An empty dataURL means nothing is downloaded: onCreateView deletes the cached file and
     * onStart falls back to the items in the screen's own JSON.
     */
    private String dataURL = "";
    private String listBackgroundColor = "";
    private String listTitleFontColor = "";
    private String listDescriptionFontColor = "";
    private String listRowSeparatorColor = "";
    /**
     * Read in dp from the style and converted to pixels in onCreateView. onResume multiplies it by
     * the selected index to get the scroll offset for the restored row.
     */
    private int listRowHeight = 0;
    private int listTitleFontSize = 0;
    private String headerBackgroundColor = "";
    /**
     * A number held as a string, such as "0.5", parsed with Float.valueOf for the header alpha.
     * The default is "1.0", which means fully opaque.
     */
    private String alphaImage = "";

    private int listDescriptionFontSize = 0;
    private String imageFileName = "";
    private String imageURL = "";
    /**
     * "Medium" and "Small" are matched without regard to case; any other value, including the
     * default "Large", keeps the 170 dp height.
     */
    private String headerImageSize = "";

    /**
     * Both are set to dataURL in onCreateView. The launch-in-app action needs both to be longer
     * than one character, and the email action uses currentURL as the message text.
     */
    public String currentURL = "";
    public String originalURL = "";

    /**
     * Each dialog is kept in a field so its own button listeners can dismiss it.
     */
    public AlertDialog confirmEmailDocumentDialogue = null;
    public AlertDialog confirmLaunchInNativeAppDialogue = null;

    /**
     * The value "1" adds the matching item to the options menu; each defaults to "1" when the JSON
     * leaves it out.
     */
    public String showBrowserBarBack = "";
    public String showBrowserBarLaunchInNativeApp = "";
    public String showBrowserBarEmailDocument = "";
    public String showBrowserBarRefresh = "";
    public String forceRefresh = "";

    /**
     * The share flags default to "0", and onCreateOptionsMenu adds the share icons when a flag
     * equals "0".
     */
    public String showTwitterIcon = "";
    public String showFacebookIcon = "";
    public String facebookImageFileName = "";
    public String facebookImageUrl = "";
    public String facebookInitialText = "";
    public String facebookNextScreenItemId = "";
    public String facebookUrlAddress = "";
    public String facebookName = "";
    public String facebookCaption = "";
    /**
     * The value "1" collapses the header container to height 0, both in onCreateView and in
     * showViews; the default "0" leaves the header at its computed height.
     */
    public String showHeaderImageOrNot = "";
    /**
     * The item id of this screen, stored in the preferences next to the share values.
     */
    public String screenDataItemId = "";

    public String twitterImageFileName = "";
    public String twitterImageUrl = "";
    public String twitterInitialText = "";
    public String twitterNextScreenItemId = "";
    public String itemNickname = "";
    public String twitterUrlAddress = "";

    /**
     * "1" builds a top banner, "2" a bottom banner and "3" both; the default "1" turns the top
     * banner on. Any other value builds no banner.
     */
    public String activateAds = "";
    public String whichAdsToShow = "";
    /**
     * "0" turns interstitials off. A number N loads one on every Nth onCreateView, counted through
     * interstitialAdsFrequencyCounter, which is stored in the preferences.
     */
    public String interstitialAdsFrequency = "";
    /**
     * The value "0" builds requests registered to this device as a test device; any other value,
     * including the default "1", builds plain requests.
     */
    public String testAdsOn = "";
    public String overrideEverything = "";


    /**
     * The counter comes from the preferences and is incremented once per onCreateView. The Mod
     * value is that counter modulo the frequency, and interstitials are loaded only when it is 0.
     */
    public Integer interstitialAdsFrequencyCounter = 0;
    public Integer interstitialAdsFrequencyMod = 0;

    public String interstitialAdMobCode = "";

    // controls the BannerAds
    public AdView adView = null;

    public AdView adViewBottom = null;


    /**
     * The inflated root view; every findViewById in the ad and sizing code goes through it.
     */
    public View thisScreensView = null;

    // controls InterstitialAds
    public Integer interstitialAdsFrequencyInt = 1;

    // codes for AdMob Interstitial ads
    public String CODE_FOR_INTERSTITIAL_ADS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // codes for AdMob Banner ads
    public String CODE_FOR_BANNER_ADS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Each of these ad unit defaults applies only when the screen's JSON has no code of its own
     * for that slot.
     */
    public String CODE_FOR_BANNER_ADS_BOTTOM = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public String bannerAdMobCode = "";
    public String bannerAdMobCodeBottom = "";

    /**
     * activateAds is compared against these strings with equals, so "01" or " 1" match none of
     * them.
     */
    public String ACTIVATE_TOP_BANNER = "1";
    public String ACTIVATE_BOTTOM_BANNER = "2";
    public String ACTIVATE_TOP_AND_BOTTOM_BANNER = "3";

    /**
     * subContainer, the LinearLayout that holds the banners, the header container and the list
     * container. It is set by createAdView or createAdViewAbove, or looked up in
     * createViewToShowBannerAd when only a bottom banner is built.
     */
    public LinearLayout layout = null;
    public LinearLayout layoutAbove = null;
    public RelativeLayout layoutBelow = null;

    public Context context;

    public  LinearLayout.LayoutParams lpView = null;
    public  LinearLayout.LayoutParams lpViewAbove = null;
    public  RelativeLayout.LayoutParams lpViewBelow = null;

    /**
     * Plain pixel counts, not scaled by density. increaseAdHeight is added to the banner height
     * that showViews measures.
     */
    int lpViewBottomMargin = 5;
    int lpViewBelowBottomMargin = 5;
    int increaseAdHeight = 5;


    private InterstitialAd interstitial;

    public LinearLayout listViewContainer = null;
    public LinearLayout headerImageContainer = null;
    ViewGroup.LayoutParams containerLayoutParams = null;
    ViewGroup.LayoutParams listViewContainerLayoutParams = null;

    /**
     * Set when fetchAd starts a load. Only showAd clears it after it shows an ad, so until then
     * every further fetchAd call returns false without loading.
     */
    private boolean fetchingAdAndNotShownYet_flag = false;
    /**
     * Starts at 180000 ms. onCreateView replaces it with interstitialAdsTiming seconds times 1000,
     * and it then sets both the timer period and the spacing that showAd checks.
     */
    private long WAIT_BETWEEN_DISPLAYADS = INTERVAL_BETWEEN_AD_DISPLAY;
    /**
     * Static, so the time of the last shown ad is shared by every instance in the process, and the
     * spacing in showAd holds across screens.
     */
    private static long lastFullScreenAdDisplayTime = 0;
    /**
     * Also static. Each onCreateView overwrites it with the clamped timing in seconds for that
     * screen.
     */
    private static long waitBetweenDisplayAds;

    /**
     * 180000 ms is three minutes, the interval used until onCreateView reads the configured
     * timing.
     */
    private static final long INTERVAL_BETWEEN_AD_DISPLAY = 180000;
    private static final long ONE_MINUTE_IN_MILLISECONDS = 60000;
    private static final long ONE_SECOND_IN_MILLISECONDS = 1000;

    /**
     * Created lazily in startTimer and set to null in removeTimer. The timer Runnable reposts
     * itself only while this field is non-null.
     */
    private Handler handler = null;

    public String waitBetweenDisplayAdsString = "";

    boolean initiateFetchAdIfNeeded_flag = true;

    /**
     * Seconds between timer runs, held as a string, with a default of "180".
     */
    public String interstitialAdsTiming = "";

    // ---------------------+---------------------+---------------------+---------------------+---------------------+---------------------

    private DownloadScreenDataWorker downloadScreenDataWorker;

    // if the request for the screen data comes back
    Handler downloadScreenDataHandler = new Handler() {
        // Runs on the looper of the thread that built this Handler, after the worker has stored
        // JSONData. An empty result counts as a failed download: the progress is hidden and an
        // error shown here, because parseScreenData, which would hide it otherwise, is skipped.
        public void handleMessage(Message msg) {
            if (JSONData.length() < 1) {
                hideProgress();
                showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
            } else {
                parseScreenData(JSONData);
            }
        }
    };

    // if the request for the screen's header image comes back
    Handler downloadHeaderImageHandler = new Handler() {
        // A null drawable is only logged, and the header view stays invisible as onCreateView left
        // it.
        public void handleMessage(Message msg) {
            if (myHeaderImageDrawable == null) {
                BT_debugger.showIt(fragmentName + ":downloadHeaderImageHandler myHeaderDrawable is null?");
            } else {
                setHeaderDrawable(myHeaderImageDrawable);
            }
        }
    };

    /**
     * Order matters in onCreateView: the list style is read before the adapter and list are set
     * up, the header is sized and filled next, context is captured before any banner or
     * interstitial is built, and the interstitial counter is updated before the first fetch.
     * onStart, which runs later, supplies the rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

        thisScreensView = inflater.inflate(R.layout.wb_screen_menuimage, container, false);

        // A new list for each created view. The adapter reads this field on every call, so it
        // always sees the current list.
        childItems = new ArrayList<BT_item>();

        // get this screen's style
        dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
        // The cache name comes from the item id; an id "abc" gives "abc_screenData.txt". The
        // deletion below has to run before onStart checks for this file, or a file downloaded
        // earlier would keep being shown after the dataURL was removed.
        saveAsFileName = screenData.getItemId() + "_screenData.txt";
        // without a data URL there is nothing to download, so drop any cached screen data
        if (dataURL.length() < 1)
            BT_fileManager.deleteFile(saveAsFileName);

        // read the style values from this screen's JSONStyleSheet, which can be re-used by other screens
        listBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "listRowBackgroundColor", "clear");
        listTitleFontColor = BT_strings.getStyleValueForScreen(screenData, "listTitleFontColor", "#FFFFFF");
        listDescriptionFontColor = BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontColor", "#999999");
        listRowSeparatorColor = BT_strings.getStyleValueForScreen(screenData, "listRowSeparatorColor", "#DDDDDD");
        headerBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "headerBackgroundColor", "clear");
        alphaImage = BT_strings.getStyleValueForScreen(screenData, "alphaImage", "1.0");
        imageFileName = BT_strings.getStyleValueForScreen(screenData, "imageFileName", "");
        imageURL = BT_strings.getStyleValueForScreen(screenData, "imageURL", "");
        showHeaderImageOrNot = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showHeaderImageOrNot", "0");
        BT_debugger.showIt(fragmentName + ":onCreateView showHeaderImageOrNot = " + showHeaderImageOrNot);

        BT_debugger.showIt(dataURL);

        // The root device's size flag picks which style keys are read. Both sets default to 45, 22
        // and 18 dp for row height, title size and description size.
        if (ixtetor_appDelegate.rootApp.getRootDevice().getIsLargeDevice()) {
            // read the numeric sizes for large devices
            listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightLargeDevice", "45"));
            listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeLargeDevice", "22"));
            listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontSizeLargeDevice", "18"));
        } else {
            // read the numeric sizes for small devices
            listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightSmallDevice", "45"));
            listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeSmallDevice", "22"));
            listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontSizeSmallDevice", "18"));
        }
        // Only positive values are converted. A zero stays zero, and the adapter skips setting a
        // text size when its value is not above 0, leaving the XML size in place.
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
        // The fragment itself is the scroll listener, but its two callbacks are empty, so
        // scrolling triggers nothing here.
        myListView.setOnScrollListener(this);
        myListView.setVerticalScrollBarEnabled(false);
        myListView.setHorizontalScrollBarEnabled(false);
        myListView.setFastScrollEnabled(false);
        myListView.setSmoothScrollbarEnabled(false);

        // set the selector with color
        myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Single choice mode with a dark gray selector keeps the tapped row visibly marked.
        myListView.setSelector(android.R.color.darker_gray);

        // The adapter is created only once per fragment instance; onStart repeats the same check
        // in case it is still missing.
        if (childItemAdapter == null) {
            childItemAdapter = new ChildItemAdapter();
            myListView.setAdapter(childItemAdapter);
        }

        // Apply a background color to the row -- or leave it default
        if (listBackgroundColor.length() > 0) {
            myListView.setCacheColorHint(BT_color.getColorFromHexString(listBackgroundColor));
            myListView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
        }

        // Set the row divider color
        if (listRowSeparatorColor.length() > 0) {
            // The separator is a 1-pixel line in the configured color.
            ColorDrawable dividerColor = new ColorDrawable(BT_color.getColorFromHexString(listRowSeparatorColor));
            myListView.setDivider(dividerColor);
            myListView.setDividerHeight(1);
        }

        // With neither a file nor a URL configured, a bundled default image is used. The header is
        // therefore filled unless showHeaderImageOrNot shrinks its container to 0.
        if (imageFileName.length() < 1 && imageURL.length() < 1) {
            imageFileName = "wb_abstractblue.png";
        }

        // get parent container for ListView
        listViewContainer = (LinearLayout) thisScreensView.findViewById(R.id.listViewContainer);
        listViewContainerLayoutParams = listViewContainer.getLayoutParams();
        // get header image container
        headerImageContainer = (LinearLayout) thisScreensView.findViewById(R.id.headerImageContainer);
        // This is the header container's own params object, so setting its height below changes
        // the size it gets when it is laid out.
        containerLayoutParams = headerImageContainer.getLayoutParams();
        headerImageContainer.setBackgroundColor(BT_color.getColorFromHexString(headerBackgroundColor));
        headerImageContainer.setAlpha(Float.valueOf(alphaImage));
        // get header image view
        headerImageView = (ImageView) thisScreensView.findViewById(R.id.headerImageView);
        if (headerImageView != null) {
            headerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // INVISIBLE rather than GONE keeps the header's space reserved while the image loads.
            headerImageView.setVisibility(View.INVISIBLE);
            headerImageView.setAlpha(Float.valueOf(alphaImage));
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            headerImageSize = BT_strings.getStyleValueForScreen(screenData, "headerImageSize", "Large");
            // debug code
            BT_debugger.showIt(fragmentName + ":HeaderImageSize is " + headerImageSize);
            // Header height chain: 170 dp by default, 100 dp for Medium, 58 dp for Small, then 0
            // if showHeaderImageOrNot is "1". At density 2.0, Medium gives 200 px.
            containerLayoutParams.height = (int) (170 * metrics.density);
            if (headerImageSize.equalsIgnoreCase("Medium")) {
                BT_debugger.showIt(fragmentName + ":Using the Medium Image Size");
                containerLayoutParams.height = (int) (100 * metrics.density);
            }
            if (headerImageSize.equalsIgnoreCase("Small")) {
                BT_debugger.showIt(fragmentName + ":Using the Small Image Size");
                containerLayoutParams.height = (int) (58 * metrics.density);
            }
            if (showHeaderImageOrNot.equalsIgnoreCase("1")) {
                // Only want to show the header image if showHeaderImageOrNot == 0
                // If showHeaderImageOrNot == 1 we want to set the debugger and reduce the container height to 0
                BT_debugger.showIt(fragmentName + ":Reduce header image height to 0");
                containerLayoutParams.height = 0;
            }


            // The screen size is converted to dp and the shorter side decides. 1200x1920 px at
            // density 2.0 is 600x960 dp; 600 is not above 600, so no scaling happens. At density
            // 1.5, 1600x2560 px has a shorter side of about 1066 dp, so Large becomes 255 px times
            // 1.6, which is 408 px.
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            float density = metrics.density;
            float dpWidth = width / density;
            float dpHeight = height / density;
            float shortestSide = Math.min(dpWidth, dpHeight);
            // device is large if shortestSide > 600
            if (shortestSide > 600) {
                containerLayoutParams.height = (int) (containerLayoutParams.height * 1.6);

                if (showHeaderImageOrNot.equalsIgnoreCase("1")) {
                    // Only want to show the header image if showHeaderImageOrNot == 0
                    // If showHeaderImageOrNot == 1 we want to set the debugger and reduce the container height to 0
                    BT_debugger.showIt(fragmentName + ":Reduce header image height to 0");
                    containerLayoutParams.height = 0;
                }
            }

            // A bundled file name longer than one character wins over the URL. A missing asset
            // leaves the drawable null, so setHeaderDrawable is not called.
            if (imageFileName.length() > 1) {
                BT_debugger.showIt(fragmentName + ": header image exists in resources folder: \"" + imageFileName + "\"");
                myHeaderImageDrawable = BT_fileManager.getDrawableByName(imageFileName);
                if (myHeaderImageDrawable != null) {
                    setHeaderDrawable(myHeaderImageDrawable);
                }
            }
            // see if it's on the cache, otherwise download it
            else if (imageURL.length() > 1) {
                // The cache name is derived from the URL, so the same image URL maps to the same
                // cached file on later visits and no new download is needed.
                String cachedFileName = BT_strings.getSaveAsFileNameFromURL(imageURL);
                BT_debugger.showIt(fragmentName + ": checking cache for header image: \"" + cachedFileName + "\"");
                if (BT_fileManager.doesCachedFileExist(cachedFileName)) {
                    BT_debugger.showIt(fragmentName + ": header image exists in the cache: \"" + cachedFileName + "\"");
                    myHeaderImageDrawable = BT_fileManager.getDrawableFromCache(cachedFileName);
                    if (myHeaderImageDrawable != null) {
                        setHeaderDrawable(myHeaderImageDrawable);
                    }
                } else {
                    // download the image necessary for this screen
                    BT_debugger.showIt(fragmentName + ": header image does not exist in the cache, downloading from: \"" + imageURL + "\" then saving as: " + cachedFileName + "\"");
                    // The download runs on its own thread. downloadHeaderImageHandler calls
                    // setHeaderDrawable when it finishes, and the header stays invisible until
                    // then.
                    downloadHeaderImageWorker = new DownloadHeaderImageWorker();
                    downloadHeaderImageWorker.setDownloadURL(imageURL);
                    downloadHeaderImageWorker.setSaveAsFileName(cachedFileName);
                    downloadHeaderImageWorker.setThreadRunning(true);
                    downloadHeaderImageWorker.start();
                }
            }
        } else {
            headerImageContainer.setVisibility(View.GONE);
            headerImageView.setVisibility(View.GONE);
        }

        // Marks the view as built; onResume needs this before it restores a selection.
        didCreate = true;
        BT_debugger.showIt("<---------------");
        BT_debugger.showIt(fragmentName + "------------------");
        BT_debugger.showIt("<---------------");


        dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
        BT_debugger.showIt(fragmentName + ":onCreateView dataURL = " + dataURL);

        forceRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "forceRefresh", "0");
        BT_debugger.showIt(fragmentName + ":onCreateView forceRefresh = " + forceRefresh);

        // Set the URL for the launch in native app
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
        // With no configured next screen, the share flow returns to this screen's own id. The same
        // default is applied to the Twitter value below.
        if (facebookNextScreenItemId.length() == 0) {
            facebookNextScreenItemId = screenData.getItemId();
        } // set to itemId as default

        screenDataItemId = screenData.getItemId();

        facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = " + facebookUrlAddress);

        facebookCaption = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookCaption", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookCaption = " + facebookCaption);

        facebookName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookName", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookName = " + facebookName);

        BT_debugger.showIt(fragmentName + ":READ -//-> ");
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "facebookImageFileName = " + facebookImageFileName);
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "facebookImageUrl = " + facebookImageUrl);
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "facebookInitialText = " + facebookInitialText);
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "facebookNextScreenItemId = " + facebookNextScreenItemId);
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "facebookUrlAddress = " + facebookUrlAddress);
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "facebookCaption = " + facebookCaption);
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "facebookName = " + facebookName);
        BT_debugger.showIt(fragmentName + ":READ -//-> " + "screenDataItemId = " + screenDataItemId);

        // store this JSON data to the app's preferences, if we return to this screen we can use it to hydrate the facebook share view controller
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
        if (twitterNextScreenItemId.length() == 0) {
            twitterNextScreenItemId = screenData.getItemId();
        } // set to itemId as default

        twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
        BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

        // store this JSON data to the app's preferences, if we return to this screen we can use it to hydrate the twitter share view controller
        BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
        BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
        BT_strings.setPrefString("twitterInitialText", twitterInitialText);
        BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
        BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);

        // activate twitter and/or facebook icon, if configured
        BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
        showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
        BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);

        showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
        BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);

        // The application context is captured here, before createViewToShowBannerAd and
        // getInterstitial run, because both build ad objects from it.
        context = this.getActivity().getApplicationContext();

        // Read activateAds value from JSON
        activateAds = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "activateAds", "1");
        BT_debugger.showIt(fragmentName + ":onCreateView activateAds = " + activateAds);

        bannerAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"bannerAdMobCode", CODE_FOR_BANNER_ADS);
        BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCode = " + bannerAdMobCode);

        bannerAdMobCodeBottom = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bannerAdMobCodeBottom", CODE_FOR_BANNER_ADS_BOTTOM);
        BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCodeBottom = " + bannerAdMobCodeBottom);

        interstitialAdsTiming = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsTiming", "180");
        BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdsTiming = " + interstitialAdsTiming);



        BT_debugger.showIt(fragmentName + ": before waitBetweenDisplayAds");

        // A non-numeric value parses to 0 and is raised to 1 below. "180" gives 180 s, so
        // WAIT_BETWEEN_DISPLAYADS is 180000 ms; "abc" gives 0, then 1 s, then 1000 ms.
        waitBetweenDisplayAds = fromStringToLongInteger(interstitialAdsTiming);

        //Minimum of 1 seconds wait between display ad calls
        if(waitBetweenDisplayAds < 1L){
            waitBetweenDisplayAds = 1;
        }

        BT_debugger.showIt(fragmentName + ":onCreateView waitBetweenDisplayAds = " + waitBetweenDisplayAds);

        // Wait configured time between displaying an interstitial ad
        WAIT_BETWEEN_DISPLAYADS = waitBetweenDisplayAds * ONE_SECOND_IN_MILLISECONDS;

        BT_debugger.showIt(fragmentName + ":onCreateView WAIT_BETWEEN_DISPLAYADS = " + WAIT_BETWEEN_DISPLAYADS);

        // get parameters for the browser bar
        showBrowserBarBack = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarBack", "1");
        showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp", "1");
        showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
        showBrowserBarRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarRefresh", "1");

        // If set to 1 "show blocking view"
        String WBShowBlockingView = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventUserInteraction", "0");
        boolean showBlockingView = WBShowBlockingView.equalsIgnoreCase("1");

        // The default is "AdMob". It is the only provider name that leads to an interstitial here
        // or in the timer; the other names checked below only log.
        whichAdsToShow = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "whichAdsToShow", "AdMob");
        BT_debugger.showIt(fragmentName + ":onCreateView whichAdsToShow = " + whichAdsToShow);

        interstitialAdsFrequency = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsFrequency", "1");
        BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdsFrequency = " + interstitialAdsFrequency);

        testAdsOn = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "testAdsOn", "1");
        BT_debugger.showIt(fragmentName + ":onCreateView testAdsOn = " + testAdsOn);

        // Create Real or Test Banner Ad view ...
        createViewToShowBannerAd();

        interstitialAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdMobCode", CODE_FOR_INTERSTITIAL_ADS);
        BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdMobCode = " + interstitialAdMobCode);

        // The counter survives across screens and launches because it lives in the preferences. It
        // is stored again right after the increment, so each view creation counts once.
        interstitialAdsFrequencyCounter = BT_strings.getPrefInteger("interstitialAdsFrequencyCounter");

        interstitialAdsFrequencyCounter = interstitialAdsFrequencyCounter + 1;

        BT_strings.setPrefInteger("interstitialAdsFrequencyCounter", interstitialAdsFrequencyCounter);

        BT_debugger.showIt("interstitialAdsFrequencyCounter = " + Integer.toString(interstitialAdsFrequencyCounter));

        if( interstitialAdsFrequency.equals( "0" )) {
            // interstitials are off; use 1 so the modulo below stays valid
            interstitialAdsFrequencyInt = 1;
        }else{
            interstitialAdsFrequencyInt = Integer.parseInt(interstitialAdsFrequency);
        }

        BT_debugger.showIt("interstitialAdsFrequencyInt = " + Integer.toString(interstitialAdsFrequencyInt));


        // With frequency 3, counters 1, 2 and 3 give Mod values 1, 2 and 0, so only the third,
        // sixth and so on view creations load an interstitial. With frequency 1, Mod is always 0.
        interstitialAdsFrequencyMod =  interstitialAdsFrequencyCounter % interstitialAdsFrequencyInt;

        BT_debugger.showIt("interstitialAdsFrequencyMod = " + Integer.toString(interstitialAdsFrequencyMod));

        BT_debugger.showIt("modulo interstitialAdsFrequencyCounter = " + Integer.toString(interstitialAdsFrequencyCounter));

        // getInterstitial has to run before fetchAd, because fetchAd does nothing while
        // interstitial is null. With frequency "0", neither runs, so a later fetchAd from onResume
        // also returns false.
        if( whichAdsToShow.equals( "AdMob" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
            if( !interstitialAdsFrequency.equals( "0" )){
                getInterstitial();
                fetchAd();
            }
        }

        // The remaining provider names only produce a log line; none of them creates an ad.
        if( whichAdsToShow.equals( "AdIQuity" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "AerServ" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "AirPush" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "AppCell" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "AppLift" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "AvoCarrot" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "GeoMoby" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "Kinvey" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "Mobario" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "FreshDesk" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "OfferCast" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "PollFish" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "QuickBlox" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "RevMob" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "ShowKit" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "StartApp" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "Tabatoo" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }

        if( whichAdsToShow.equals( "TapForTap" )) {
            BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
        }





        // Rows are not filled yet; onStart loads them after this view is returned.
        return thisScreensView;
    } // onCreateView






    /**
     * Builds the banners chosen by activateAds, inserts them into subContainer, and loads either
     * test or real requests depending on testAdsOn. Any activateAds value other than "1", "2" or
     * "3" builds no banner.
     */
    public void createViewToShowBannerAd()
    {
        BT_debugger.showIt(fragmentName + ":createViewToShowBannerAd");

         if( activateAds.equals( ACTIVATE_TOP_BANNER ) ) {
            BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " ACTIVATE_TOP_BANNER = " + ACTIVATE_TOP_BANNER);
            adView = createAdViewAbove(bannerAdMobCode);
        }

        if( activateAds.equals( ACTIVATE_BOTTOM_BANNER ) ) {
            BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " ACTIVATE_BOTTOM_BANNER = " + ACTIVATE_BOTTOM_BANNER);
            adViewBottom = createAdViewBelow(bannerAdMobCodeBottom);
        }

        if( activateAds.equals( ACTIVATE_TOP_AND_BOTTOM_BANNER ) ) {
            BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " ACTIVATE_TOP_AND_BOTTOM_BANNER = " + ACTIVATE_TOP_AND_BOTTOM_BANNER);
            adView = createAdViewAbove(bannerAdMobCode);
            adViewBottom = createAdViewBelow(bannerAdMobCodeBottom);
        }

        // the bottom-only banner does not look up the container itself
        if (layout == null) {
            // createAdViewAbove already set layout; this lookup covers the bottom-only case.
            layout = (LinearLayout) thisScreensView.findViewById(R.id.subContainer);
        }

        // The first and last children are read before any banner is added. They prevent a second
        // banner from being inserted at an end that already holds an AdView. With no children,
        // getChildAt(-1) returns null, which fails the instanceof test, so the banner is added.
        int childcount = layout.getChildCount();
        View vLast = layout.getChildAt (childcount - 1);
        View vFirst = layout.getChildAt (0);

        try {

            if( testAdsOn.equals( "0" ) ) {
                BT_debugger.showIt(fragmentName + ": show test ads testAdsOn  = " + testAdsOn);

                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // The upper-case MD5 hex of ANDROID_ID is the id passed to addTestDevice, which
                // marks this device for test ads.
                String deviceId = md5(android_id).toUpperCase();


                AdRequest adRequestTestBanner = new AdRequest.Builder()
                        .addTestDevice(deviceId)
                        .build();

                AdRequest adRequestTestBannerBottom = new AdRequest.Builder()
                        .addTestDevice(deviceId)
                        .build();


                if( activateAds.equals( ACTIVATE_TOP_BANNER ) ) {
                    // Only top Test Ad
                    adView.loadAd(adRequestTestBanner);
                    adView.setVisibility(View.VISIBLE);
                    if (!(vFirst instanceof AdView)) {
                        // Index 0 places the top banner above the header container.
                        layout.addView(adView, 0, lpView);
                    }
                }

                if( activateAds.equals( ACTIVATE_BOTTOM_BANNER ) ) {
                    // Only Bottom Test Ad
                    adViewBottom.loadAd(adRequestTestBannerBottom);
                    adViewBottom.setVisibility(View.VISIBLE);
                    if (!(vLast instanceof AdView)) {
                        // Appending places the bottom banner after the list container.
                        layout.addView(adViewBottom, lpViewBelow);
                    }
                }


                if( activateAds.equals( ACTIVATE_TOP_AND_BOTTOM_BANNER ) ) {
                    // Top and Bottom Test Ads
                    adView.loadAd(adRequestTestBanner);
                    adView.setVisibility(View.VISIBLE);
                    if (!(vFirst instanceof AdView)) {
                        layout.addView(adView, 0, lpView);
                    }

                    adViewBottom.loadAd(adRequestTestBannerBottom);
                    adViewBottom.setVisibility(View.VISIBLE);
                    if (!(vLast instanceof AdView)) {
                        layout.addView(adViewBottom, lpViewBelow);
                    }
                }


            } else {
                BT_debugger.showIt(fragmentName + ": show real ads testAdsOn  = " + testAdsOn);
                // In the real-ad path, showViews is called before and after the banners are added;
                // with a top banner in place it resizes the header and list containers.
                showViews(layout, "before showing real ads");

                AdRequest adRequestRealBanner = new AdRequest.Builder()
                        .build();

                AdRequest adRequestRealBannerBottom = new AdRequest.Builder()
                        .build();


                if( activateAds.equals( ACTIVATE_TOP_BANNER ) ) {
                    // Only top Real Ad
                    BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " show real ads 1");
                    adView.loadAd(adRequestRealBanner);
                    adView.setVisibility(View.VISIBLE);
                    if (!(vFirst instanceof AdView)) {
                        layout.addView(adView, 0, lpView);
                    }
                    showViews(layout, "end of 1");
                }

                if( activateAds.equals( ACTIVATE_BOTTOM_BANNER ) ) {
                    // Only Bottom Real Ad
                    BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " show real ads 2");
                    adViewBottom.loadAd(adRequestRealBannerBottom);
                    adViewBottom.setVisibility(View.VISIBLE);
                    if (!(vLast instanceof AdView)) {
                        layout.addView(adViewBottom, lpViewBelow);
                    }
                    showViews(layout, "end of 2");
                }


                if( activateAds.equals( ACTIVATE_TOP_AND_BOTTOM_BANNER ) ) {
                    // Top and Bottom Real Ads
                    showViews(layout, "beginning of 3");
                    adView.loadAd(adRequestRealBanner);
                    adView.setVisibility(View.VISIBLE);
                    if (!(vFirst instanceof AdView)) {
                        layout.addView(adView, 0, lpView);
                    }

                    adViewBottom.loadAd(adRequestRealBannerBottom);
                    adViewBottom.setVisibility(View.VISIBLE);
                    if (!(vLast instanceof AdView)) {
                        layout.addView(adViewBottom, lpViewBelow);
                    }
                    showViews(layout, "end of 3");
                }

            }

        } catch (Exception e) {
            // A failure is only printed, so any banner already added before it stays in the
            // layout.
            e.printStackTrace();
        }

    }

    /**
     * Returns 32 lower-case hex digits for the MD5 of the string's bytes in the platform's default
     * charset, or an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {

        final String MD5 = "MD5";

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);

            digest.update(s.getBytes());

            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255; byte -1 becomes 255, which
                // prints as "ff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                // Single-digit values get a leading zero, so 0x0A becomes "0a" and every byte adds
                // exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;

                hexString.append(h);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            BT_debugger.showIt(":NoSuchAlgorithmException " + e);
        }

        return "";

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // After the base class handles the change, the screen passes its own item id to the base
        // class's loadScreenWithItemId.
        super.onConfigurationChanged(newConfig);
        BT_debugger.showIt(fragmentName + ":onConfigurationChanged");
        loadScreenWithItemId(screenData.getItemId());
    }

    /**
     * Both empty methods are needed only to implement AbsListView.OnScrollListener.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState)  {}
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    // initialize the ListView, using either previously downloaded screen data or downloading the data from the URL specified in the configuration
    @Override
    public void onStart() {
        // Runs each time the fragment becomes visible, so the data source is chosen again on every
        // start.
        BT_debugger.showIt(fragmentName + ":onStart");
        super.onStart();

        if (childItemAdapter == null) {
            childItemAdapter = new ChildItemAdapter();
            myListView.setAdapter(childItemAdapter);
        }

        // Data source order: cached file first, then a download from dataURL, then the childItems
        // in the screen's own JSON. A download is only started when no cached file exists.
        if (saveAsFileName.length() > 1) {
            if (BT_fileManager.doesCachedFileExist(saveAsFileName)) {
                // Render screen using saved data
                BT_debugger.showIt(fragmentName + ":onStart using cached screen data");
                String parseData = BT_fileManager.readTextFileFromCache(saveAsFileName);
                parseScreenData(parseData);
            } else if (dataURL.length() > 1) {
                // download the data for this screen, and render
                BT_debugger.showIt(fragmentName + ":onStart downloading screen data from URL");
                refreshScreenData();
            } else {
                // Data comes from rootApp's JSONRootObject
                BT_debugger.showIt(fragmentName + ":onStart using data from app's configuration file");
                parseScreenData("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BT_debugger.showIt(fragmentName + ":onResume");

        // The selection is restored only when the view is built, rows are loaded and a row was
        // tapped earlier.
        if (didCreate && didLoadData && selectedIndex > -1) {
            if ((myListView != null) && (myListView.getAdapter().getCount() >= selectedIndex)) {
                myListView.requestFocusFromTouch();
                myListView.setSelection(selectedIndex);
                // The offset grows with the index: with a 90 px row height and selectedIndex 3,
                // the row is placed 270 px from the top.
                myListView.setSelectionFromTop(selectedIndex, listRowHeight * selectedIndex);
            }
        }

        // fetchAd starts a load only if an interstitial exists and no earlier fetch is pending.
        // startTimer then schedules the repeating reload.
        fetchAd();
        startTimer();
    }



    /**
     * Runs on the main thread, called from onStart or downloadScreenDataHandler. An empty string
     * means the rows come from screenData's JSON instead of downloaded text.
     */
    public void parseScreenData(final String theJSONString) {
        BT_debugger.showIt(fragmentName + ":parseScreenData");

        try {
            // Clearing first means that parsing again, for example after a new download, replaces
            // the rows instead of adding to them.
            childItems.clear();
            JSONArray items = null;

            if (theJSONString.length() < 1) {
                // screen data comes from the screenData item's JSON object
                if (screenData.getJsonObject().has("childItems")) {
                    // Data comes from the app's configuration file
                    items = screenData.getJsonObject().getJSONArray("childItems");
                }
            } else {
                // screen data comes from the provided theJSONString
                JSONObject raw = new JSONObject(theJSONString);
                if (raw.has("childItems")) {
                    // screen data comes from the provided theJSONString
                    items = raw.getJSONArray("childItems");
                }
            }

            // An entry without itemId or itemType keeps the BT_item defaults for those values. A
            // JSON error midway keeps the items already added but skips didLoadData, and the list
            // is still rebound below.
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject tmpJson = items.getJSONObject(i);
                    BT_item tmpItem = new BT_item();
                    if (tmpJson.has("itemId"))
                        tmpItem.setItemId(tmpJson.getString("itemId"));
                    if (tmpJson.has("itemType"))
                        tmpItem.setItemType(tmpJson.getString("itemType"));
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

        // tapping a row loads the screen connected to that menu item
        AdapterView.OnItemClickListener listItemClickHandler = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored for onResume, which restores this row when the user comes back to the
                // screen.
                selectedIndex = position;

                // handle the menu
                final BT_item tappedItem = childItems.get(position);

                String loadScreenWithItemId = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithItemId", "");
                String loadScreenWithNickname = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithNickname", "");

                // A target of "none", in any case, makes the tap do nothing. An empty id falls
                // through to the nickname and then to an inline loadScreenObject; for example, an
                // empty id with nickname "home" is looked up by nickname.
                if (!loadScreenWithItemId.equalsIgnoreCase("none")) {
                    BT_item tapScreenLoadObject = null;

                    // An id must be longer than one character to be looked up, so a one-character
                    // id falls through to the nickname in the same way as an empty one.
                    if (loadScreenWithItemId.length() > 1 && !loadScreenWithItemId.equalsIgnoreCase("none")) {
                        BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with itemId: \"" + loadScreenWithItemId + "\"");
                        tapScreenLoadObject = ixtetor_appDelegate.rootApp.getScreenDataByItemId(loadScreenWithItemId);
                    } else if (loadScreenWithNickname.length() > 1) {
                        BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with nickname: \"" + loadScreenWithNickname + "\"");
                        tapScreenLoadObject = ixtetor_appDelegate.rootApp.getScreenDataByItemNickname(loadScreenWithNickname);
                    } else {
                        // we can grab screen data from JSON that specified the screen configuration -- if one is provided
                        try {
                            JSONObject obj = tappedItem.getJsonObject();
                            if (obj.has("loadScreenObject")) {
                                BT_debugger.showIt(fragmentName + ":handleItemTap button loads screen object configured with JSON object.");
                                JSONObject tmpLoadScreen = obj.getJSONObject("loadScreenObject");
                                tapScreenLoadObject = new BT_item();
                                if (tmpLoadScreen.has("itemId"))
                                    tapScreenLoadObject.setItemId(tmpLoadScreen.getString("itemId"));
                                if (tmpLoadScreen.has("itemNickname"))
                                    tapScreenLoadObject.setItemNickname(tmpLoadScreen.getString("itemNickname"));
                                if (tmpLoadScreen.has("itemType"))
                                    tapScreenLoadObject.setItemType(tmpLoadScreen.getString("itemType"));
                                if (obj.has("loadScreenObject"))
                                    tapScreenLoadObject.setJsonObject(tmpLoadScreen);
                            }
                        } catch (Exception e) {
                            BT_debugger.showIt(fragmentName + ":handleItemTap EXCEPTION reading screen-object for item: " + e.toString());
                        }
                    }

                    // The base class's loadScreenObject receives both the tapped item and the
                    // resolved target. Without a target, the user sees an error alert.
                    if (tapScreenLoadObject != null) {
                        loadScreenObject(tappedItem, tapScreenLoadObject);
                    } else {
                        BT_debugger.showIt(fragmentName + ":handleItemTap ERROR. No screen is connected to this item?");
                        showAlert(ixtetor_appDelegate.getApplication().getString(R.string.errorTitle), ixtetor_appDelegate.getApplication().getString(R.string.errorNoScreenConnected));
                    }
                }
            }
        };
        // The listener and adapter are set again after every parse. Setting the adapter makes the
        // ListView read childItems afresh.
        myListView.setOnItemClickListener(listItemClickHandler);
        myListView.setAdapter(childItemAdapter);
        myListView.invalidate();

        // Hides the progress shown by refreshScreenData in both the success path and the exception
        // path.
        hideProgress();
    }

    public void setHeaderDrawable(final Drawable image) {
        BT_debugger.showIt(fragmentName + ":setHeaderDrawble");
        // The alpha is read again from the style rather than taken from the field, so this method
        // also works when called from the header download handler.
        alphaImage = BT_strings.getStyleValueForScreen(screenData, "alphaImage", "1.0");

        BT_debugger.showIt("This is the screenData" + screenData);
        // show the header image view
        headerImageView.setVisibility(View.VISIBLE);
        // Float.valueOf accepts a trailing "f", so "0.5" becomes "0.5f" and parses to 0.5.
        headerImageView.setAlpha(Float.valueOf(alphaImage + "f"));
        try {
            headerImageView.setImageDrawable(image);
            headerImageView.invalidate();
        } catch (Exception ex) {
            BT_debugger.showIt(fragmentName + ":setHeaderDrawble EXCEPTION " + ex.toString());
        }

        // Animation for the header image view
        Animation fadeAnimation = new AlphaAnimation(0.0f, Float.valueOf(alphaImage + "f"));
        // The image fades in over 500 ms from fully transparent to the configured alpha.
        fadeAnimation.setDuration(500);
        headerImageView.startAnimation(fadeAnimation);

    }

    public void refreshScreenData() {
        BT_debugger.showIt(fragmentName + ":refreshScreenData");
        // The progress is hidden later by parseScreenData or by the handler's error path, once the
        // worker reports back.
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

    // worker thread for connecting to URL and getting the JSON data for this screen
    public class DownloadScreenDataWorker extends Thread {
        /**
         * These fields are written by the setters before start(). threadRunning is not read by
         * run().
         */
        boolean threadRunning = false;
        String downloadURL = "";
        String saveAsFileName = "";

        void setThreadRunning(boolean bolRunning) {
            threadRunning = bolRunning;
        }

        void setDownloadURL(String theURL) {
            downloadURL = theURL;
        }

        void setSaveAsFileName(String theFileName) {
            saveAsFileName = theFileName;
        }

        /**
         * Runs off the main thread. The URL comes from the fragment's dataURL, with variables
         * merged in, and the file name comes from this worker's field.
         */
        public void run() {
            // make a note of which screen data object is being downloaded, since multiple screen data objects may be downloading at once
            ixtetor_appDelegate.rootApp.setCurrentScreenData(screenData);

            // dataURL may have BT variables that need to be merged
            String useURL = BT_strings.mergeBTVariablesInString(dataURL);
            BT_debugger.showIt(fragmentName + ": downloading screen data from " + useURL);
            BT_downloader objDownloader = new BT_downloader(useURL);
            objDownloader.setSaveAsFileName(saveAsFileName);
            // JSONData is written here on the worker thread and read by the handler after the
            // message below is delivered. The file name given to the downloader is the same name
            // onStart looks for in the cache.
            JSONData = objDownloader.downloadTextData();
            setThreadRunning(false);
            // Posting the message moves the parsing and the UI updates back onto the handler's
            // thread.
            downloadScreenDataHandler.sendMessage(downloadScreenDataHandler.obtainMessage());
        }
    }

    // worker thread for downloading the screen header image
    public class DownloadHeaderImageWorker extends Thread {
        boolean threadRunning = false;
        String downloadURL = "";
        String saveAsFileName = "";

        void setThreadRunning(boolean bolRunning) {
            threadRunning = bolRunning;
        }

        void setDownloadURL(String theURL) {
            downloadURL = theURL;
        }

        void setSaveAsFileName(String theFileName) {
            saveAsFileName = theFileName;
        }

        public void run() {
            // make a note of which screen data object is being downloaded, since multiple screen data objects may be downloading at once
            ixtetor_appDelegate.rootApp.setCurrentScreenData(screenData);

            // imageURL may have BT variables that need to be merged
            String useURL = BT_strings.mergeBTVariablesInString(imageURL);
            BT_debugger.showIt(fragmentName + ": downloading image from " + useURL);
            BT_downloader objDownloader = new BT_downloader(useURL);
            objDownloader.setSaveAsFileName(saveAsFileName);
            // The result may be null; the handler only logs that case.
            myHeaderImageDrawable = objDownloader.downloadDrawable();

            setThreadRunning(false);
            // The handler applies the image on its own thread, because views are not updated from
            // this worker.
            downloadHeaderImageHandler.sendMessage(downloadHeaderImageHandler.obtainMessage());
        }
    }

    /*---------------------+---------------------+---------------------+---------------------+---------------------+---------------------+-------------------------+*/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item ids are Menu.FIRST, which is 1, plus 0, 1, 2, 4 and 5, giving 1, 2, 3, 5 and 6;
        // onOptionsItemSelected switches on exactly those numbers.
        BT_debugger.showIt(fragmentName + ":onCreateOptionsMenu JSON itemId: \"" + screenItemId + "\"");

        MenuItem menuItem;

        // the back button
        if (showBrowserBarBack.equalsIgnoreCase("1")) {
            menuItem = menu.add(Menu.NONE, Menu.FIRST, 0, getString(R.string.back));
            menuItem.setIcon(BT_fileManager.getDrawableByName("bt_arrow_left.png"));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // the open in native app button
        if (showBrowserBarLaunchInNativeApp.equalsIgnoreCase("1")) {
            menuItem = menu.add(Menu.NONE, Menu.FIRST + 1, 0, getString(R.string.browserOpenInNativeApp));
            menuItem.setIcon(BT_fileManager.getDrawableByName("bt_web_site.png"));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // the email document button
        if (showBrowserBarEmailDocument.equalsIgnoreCase("1")) {
            menuItem = menu.add(Menu.NONE, Menu.FIRST + 2, 0, getString(R.string.browserEmailDocument));
            menuItem.setIcon(BT_fileManager.getDrawableByName("bt_email.png"));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Add Twitter Button
        if (showTwitterIcon.equalsIgnoreCase("0")) {
            // The share icon is added when its flag equals "0"; the item's title text is the
            // refresh string.
            menuItem = menu.add(Menu.NONE, Menu.FIRST + 4, 0, getString(R.string.browserRefresh));
            menuItem.setIcon(BT_fileManager.getDrawableByName("twitter.png"));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Add Facebook Button
        if (showFacebookIcon.equalsIgnoreCase("0")) {
            menuItem = menu.add(Menu.NONE, Menu.FIRST + 5, 0, getString(R.string.browserRefresh));
            menuItem.setIcon(BT_fileManager.getDrawableByName("facebook.png"));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BT_debugger.showIt(fragmentName + ":onOptionsItemSelected JSON itemId: \"" + screenItemId + "\" Selected Item's Id: " + item.getItemId());

        // Each case number has to match an id added in onCreateOptionsMenu. Any other id goes to
        // the superclass.
        switch (item.getItemId()) {
            case 1:
                handleBackButton();
                return true;
            case 2:
                handleLaunchInNativeAppButton();
                return true;
            case 3:
                handleEmailDocumentButton();
                return true;
            case 5:
                // go to screen to configure the tweet
                loadScreenWithItemId(DS_auxiliary.getShareToTwitterItemId());
                return true;
            case 6:
                // go to screen to configure the post
                loadScreenWithItemId(DS_auxiliary.getShareToFacebookItemId());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void handleLaunchInNativeAppButton() {
        // Launch the currently viewed document in the native app for this device - leaving "my" app entirely
        BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");
        // Both URLs must be longer than one character before the confirmation dialog is shown.
        if (currentURL.length() > 1 && originalURL.length() > 1) {
            confirmLaunchInNativeApp();
        } else {
            showAlert(getString(R.string.errorTitle), getString(R.string.cannotOpenDocumentInNativeApp));
            BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton NO url?");
        }
    }

    public void handleEmailDocumentButton() {
        // Email the currently viewed document - leaving "my" app entirely
        BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");
        // When the device cannot send email, a no-native-app alert is shown instead of a chooser.
        if (ixtetor_appDelegate.rootApp.getRootDevice().canSendEmail()) {
            //Return true if the device OS is configured to send email.
            if (currentURL.length() > 1) {
                try {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
                } catch (Exception e) {
                    showAlert(getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
                    BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton EXCEPTION " + e.toString());
                }
            } else {
                // there is no URL to share yet
                showAlert(ixtetor_appDelegate.getApplication().getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
                BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, URL not available");
            }
        } else {
            showAlert(ixtetor_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
            BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, no URL provided");
        }
    }

    public void confirmLaunchInNativeApp() {
        // launch confirm alert
        confirmLaunchInNativeAppDialogue = new AlertDialog.Builder(getActivity()).create();
        confirmLaunchInNativeAppDialogue.setTitle(getString(R.string.confirm));
        confirmLaunchInNativeAppDialogue.setMessage(getString(R.string.confirmLaunchInNativeBrowser));
        confirmLaunchInNativeAppDialogue.setIcon(R.drawable.icon);
        confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmLaunchInNativeAppDialogue.dismiss();
                Intent i;
                try {
                    // When no app can open the URL, startActivity throws; the exception is caught
                    // and an alert is shown instead.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentURL));
                    startActivity(i);
                } catch (Exception e) {
                    BT_debugger.showIt(fragmentName + ": Error launching native app for url: " + currentURL);
                    showAlert(ixtetor_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
                }
            }
        });
        confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmLaunchInNativeAppDialogue.dismiss();
            }
        });
        confirmLaunchInNativeAppDialogue.show();
    }

    public void confirmEmailDocumentDialogue() {
        // launch confirm alert
        confirmEmailDocumentDialogue = new AlertDialog.Builder(getActivity()).create();
        confirmEmailDocumentDialogue.setTitle(getString(R.string.confirm));
        confirmEmailDocumentDialogue.setMessage(getString(R.string.confirmEmailDocument));
        confirmEmailDocumentDialogue.setIcon(R.drawable.icon);
        confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // user confirmed, open the email chooser
                confirmEmailDocumentDialogue.dismiss();
                // Gather details for the email message
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);
                startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
            }
        });
        confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmEmailDocumentDialogue.dismiss();
            }
        });
        confirmEmailDocumentDialogue.show();
    }

    // refresh the Twitter/Facebook menu icon and other parameters
    public void readTwitterAndFacebookParameters () {
        // Read Twitter values from JSON
        // activate twitter and/or facebook icon, if configured
        showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
        BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);

        showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
        BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);

        // get parameters to use later if the user want's to share to Facebook or Twitter.
        facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookImageFileName = " + facebookImageFileName);

        facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = " + facebookImageUrl);

        facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = " + facebookInitialText);

        facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookNextScreenItemId = " + facebookNextScreenItemId);
        if (facebookNextScreenItemId.length() == 0) {
            facebookNextScreenItemId = screenData.getItemId();
        } // set to itemId as default

        facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "");
        BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = " + facebookUrlAddress);

        // store this JSON data to the app's preferences, if we return to this screen we can use it to hydrate the facebook share view controller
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
        } // set to itemId as default

        twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
        BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

        // store this JSON data to the app's preferences, if we return to this screen we can use it to hydrate the twitter share view controller
        BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
        BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
        BT_strings.setPrefString("twitterInitialText", twitterInitialText);
        BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
        BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);

    }


    /**
     * Builds a smart banner with a weight of 1.0 and bottom gravity. Like createAdViewAbove, it
     * also sets the layout and lpView fields and a 5 px bottom padding on subContainer.
     */
    public AdView createAdView(String code_for_banner_ads) {


        BT_debugger.showIt(fragmentName + " code_for_banner_ads = " + code_for_banner_ads  );
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(code_for_banner_ads);


        layout = (LinearLayout) thisScreensView.findViewById(R.id.subContainer);
        lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        lpView.bottomMargin = 5;
        layout.setPadding( 0, 0, 0, 5 );

        lpView.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lpView.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(lpView);
        return adView;

    }


    /**
     * Builds the top banner. As side effects it sets layout and lpView, which
     * createViewToShowBannerAd then uses to insert the banner at index 0.
     */
    public AdView createAdViewAbove(String code_for_banner_ads) {

        BT_debugger.showIt(fragmentName + " createAdViewAbove code_for_banner_ads = " + code_for_banner_ads  );
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(code_for_banner_ads);


        layout = (LinearLayout) thisScreensView.findViewById(R.id.subContainer);
        lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpView.bottomMargin = lpViewBottomMargin;
        layout.setPadding( 0, 0, 0, 5 );

        lpView.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lpView.gravity = Gravity.TOP;
        adView.setLayoutParams(lpView);
        return adView;

    }


    /**
     * Builds the bottom banner and sets lpViewBelow, which createViewToShowBannerAd uses when it
     * appends the banner. The RelativeLayout made here is kept in layoutBelow.
     */
    public AdView createAdViewBelow(String code_for_banner_ads) {

        BT_debugger.showIt(fragmentName + " createAdViewBelow code_for_banner_ads = " + code_for_banner_ads  );
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(code_for_banner_ads);

        layoutBelow = new RelativeLayout(context);
        lpViewBelow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpViewBelow.bottomMargin = lpViewBelowBottomMargin;

        lpViewBelow.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lpViewBelow.addRule(RelativeLayout.ALIGN_BOTTOM);

        adView.setLayoutParams(lpViewBelow);
        return adView;

    }



    /**
     * Returns at once for null; otherwise it visits each direct child and tests whether it is a
     * ViewGroup, keeping no result.
     */
    public static final void getAllChildElements(ViewGroup layoutCont)
    {

        if (layoutCont == null)
            return;

        // Get the current child count
        int mCount = layoutCont.getChildCount();

        for (int i = 0; i < mCount; i++)
        {

            View mChild = layoutCont.getChildAt(i);

            boolean isGroup = (mChild instanceof ViewGroup);

        }

    }



    /**
     * Looks up the system's navigation bar dimension for the given orientation and returns it in
     * pixels, or 0 when the platform defines no such resource.
     */
    private int getNavigationBarHeight(Context context, int orientation) {
        Resources resources = context.getResources();

        int id = resources.getIdentifier(
                orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape",
                "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }


    /**
     * Walks the children of subContainer by position and logs each one. It expects 0 to be the top
     * banner, 1 the header container, 2 the list container and 3 the bottom banner. It resizes the
     * header (to 0 when showHeaderImageOrNot is "1") and gives the list container what is left of
     * the display height, each only when it stands at its position.
     */
    public void showViews(LinearLayout layout, String what)
    {


        AdSize thisAdSize;
        int adWidth;
        int adHeight;

        // topAdHeight and imageHeight are filled at positions 0 and 1 and used at position 2, so
        // the loop's order is what makes the list height use them.
        int topAdHeight = 0;
        int imageHeight = 0;
        int bottomAdHeight;

        BT_debugger.showIt( fragmentName + ": showViews before ----------- " + what );
        int childcount = layout.getChildCount();

        BT_debugger.showIt( fragmentName + ": showViews childcount = " + childcount );
        for( int i=0; i<childcount; i++) {
            View v = layout.getChildAt(i);

            if (i == 0) {
                if( v instanceof AdView ) {
                    thisAdSize = adView.getAdSize();
                    adWidth = AdSize.SMART_BANNER.getWidthInPixels(context);
                    adHeight = AdSize.SMART_BANNER.getHeightInPixels(context);
                    BT_debugger.showIt(fragmentName + ": ad above height before = " + adHeight);
                    // The measured smart-banner height plus 5 px; a 100 px banner gives 105.
                    topAdHeight = adHeight + increaseAdHeight;
                    BT_debugger.showIt(fragmentName + ": ad above  height after = " + topAdHeight);
                }
            }

            if (i == 1) {
                // Position 1 is treated as the header only when it holds the header container, whose
                // first child is an ImageView; without a top banner it holds the list container.
                ViewGroup layoutCont = (ViewGroup)thisScreensView.findViewById(R.id.headerImageContainer);
                // The header container counts only when its first child is an ImageView. Otherwise
                // imageHeight stays 0.
                View mChild = layoutCont.getChildAt(0);
                if( v == layoutCont && mChild instanceof ImageView ) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    BT_debugger.showIt(fragmentName + ": headerImageCounter height before = " + params.height);
                    if (showHeaderImageOrNot.equalsIgnoreCase("1")) {
                        // Only want to show the header image if showHeaderImageOrNot == 0
                        // If showHeaderImageOrNot == 1 we want to set the debugger and reduce the container height to 0
                        BT_debugger.showIt(fragmentName + ":Reduce header image height to 0");
                        params.height = 0;
                    }
                    v.setLayoutParams(params);
                    v.requestLayout();
                    BT_debugger.showIt(fragmentName + ": headerImageCounter height after = " + params.height);
                    imageHeight = params.height;
                }

            }


            if (i == 2) {
                // without a top banner position 2 holds the bottom banner, which keeps its height
                ViewGroup layoutCont = (ViewGroup)thisScreensView.findViewById(R.id.listViewContainer);
                View mChild = layoutCont.getChildAt(0);
                if( v == layoutCont && mChild instanceof ListView ) {

                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int x = size.x;
                    int height = size.y;

                    BT_debugger.showIt(fragmentName + ": height = " + (height) + " topAdHeight = " + topAdHeight + " imageHeight = " + imageHeight );

                    // listHeight is the display height minus topAdHeight twice, the header height,
                    // 96 px and 25 px. With a 1920 px display, a 105 px top ad and a 340 px
                    // header: 1920 - 105 - 105 - 340 - 96 - 25 = 1249.
                    int voluntaryConstant = 25;

                    int listHeight = height  -  topAdHeight - topAdHeight   - imageHeight  - 96 - voluntaryConstant;

                    BT_debugger.showIt(fragmentName + ": listHeight = " + listHeight);


                    BT_debugger.showIt(fragmentName + ": listViewContainer height before = " + params.height);
                    params.height = listHeight;
                    v.setLayoutParams(params);
                    v.requestLayout();
                    BT_debugger.showIt(fragmentName + ": listViewContainer height after = " + params.height);
                }
            }

            if (i == 3) {
                if( v instanceof AdView ) {
                    thisAdSize = adView.getAdSize();
                    adWidth = AdSize.SMART_BANNER.getWidthInPixels(context);
                    bottomAdHeight = AdSize.SMART_BANNER.getHeightInPixels(context);
                    BT_debugger.showIt(fragmentName + ": adBelow height before = " + bottomAdHeight);
                    bottomAdHeight = bottomAdHeight + increaseAdHeight;
                    BT_debugger.showIt(fragmentName + ": adBelow height after = " + bottomAdHeight);
                }
            }


            // The rest of the loop only logs each child's type and measured height; a child
            // matching none of the types is logged as a plain View.
            String idAsString = v.toString();
            boolean alreadyPrinted = false;

            if (v instanceof WebView) {
                BT_debugger.showIt(fragmentName + ": ---> i = " + i);
                BT_debugger.showIt(fragmentName + ": type = WebView " +  idAsString);
                BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
                alreadyPrinted = true;
            }

            if (v instanceof ListView) {
                BT_debugger.showIt(fragmentName + ": ---> i = " + i);
                BT_debugger.showIt(fragmentName + ": type = ListView " +  idAsString  + "");


                ViewGroup.LayoutParams params = v.getLayoutParams();
                BT_debugger.showIt(fragmentName + ": height before = " + params.height);
                v.setLayoutParams(params);
                v.requestLayout();
                BT_debugger.showIt(fragmentName + ": height after = " + params.height);

                alreadyPrinted = true;
            }

            if (v instanceof AdView) {
                BT_debugger.showIt(fragmentName + ": ---> i = " + i);
                BT_debugger.showIt(fragmentName + ": type = AdView " + idAsString   + "");
                BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
                alreadyPrinted = true;
            }

            if (v instanceof ImageView) {
                BT_debugger.showIt(fragmentName + ": ---> i = " + i);
                BT_debugger.showIt(fragmentName + ": type = AdView " + idAsString   + "");
                BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
                alreadyPrinted = true;
            }
            if (!alreadyPrinted) {
                BT_debugger.showIt(fragmentName + ": ---> i = " + i);
                BT_debugger.showIt(fragmentName + ": type = View " + idAsString   + "");
                BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
            }

        }

        BT_debugger.showIt( fragmentName + ": showViews after ---!-----!--- " + what );
    }

    /**
     * A depth-first walk over all nested ViewGroups, from the last child to the first, that
     * changes nothing.
     */
    public void recursiveLoopChildren(ViewGroup parent) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                // descend into nested layouts
                recursiveLoopChildren((ViewGroup) child);
            }
        }
    }

    /**
     * Shows the interstitial only once it has loaded; interstitial must not be null here.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }



    /**
     * Runs on the UI thread. Each call creates a new InterstitialAd in the field, replacing any
     * earlier one, and loads it only when the frequency is not "0" and interstitialAdsFrequencyMod
     * is 0. That Mod value is computed once per onCreateView, so timer runs reuse it.
     */
    public void AdMobIncludingInterstitials() {

        BT_debugger.showIt(fragmentName + ":AdMobIncludingInterstitials");

        BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

        getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A new instance on every call means the timer never reuses an ad that was
                    // already shown.
                    interstitial = new InterstitialAd(context);

                    BT_debugger.showIt(fragmentName + ":before interstitial.setAdUnitId  interstitialAdMobCode = " + interstitialAdMobCode);
                    interstitial.setAdUnitId(interstitialAdMobCode);

                    String android_id = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    String deviceId = md5(android_id).toUpperCase();


                    AdRequest adRequestTestInterstitial = new AdRequest.Builder()
                            .addTestDevice(deviceId)
                            .build();

                    AdRequest adRequestRealInterstitial = new AdRequest.Builder()
                            .build();


                    BT_debugger.showIt(fragmentName + ": before !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = " + interstitialAdsFrequency);

                    if (!interstitialAdsFrequency.equals("0")) {
                        BT_debugger.showIt(fragmentName + ": after !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = " + interstitialAdsFrequency);

                        if( interstitialAdsFrequencyMod == 0 ) {
                            // load the interstitial
                            try {

                                BT_debugger.showIt(fragmentName + ": before interstitial.LoadAd activateAds = " + activateAds);

                                // "0" selects the request registered to this device as a test
                                // device, matching the banner logic.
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


                    // The listener shows the ad as soon as it loads, through displayInterstitial,
                    // without the time spacing that showAd applies.
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            displayInterstitial();
                        }
                    });
                }

            }
        );
    }

    /**
     * Creates the interstitial only when none exists, so calling it again keeps the current
     * instance and its ad unit id.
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
     * Shows a loaded ad only once WAIT_BETWEEN_DISPLAYADS has passed since the last display by any
     * instance. Otherwise it may start a fetch if asked to and none is pending. It returns true
     * only when an ad was shown.
     */
    private boolean showAd(boolean initiateFetchAdIfNeeded_flag) {
        boolean bAdShown = false;
        BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded_flag);
        final long currentTimeMills = System.currentTimeMillis();
        BT_debugger.showIt(fragmentName + ":showAd  currentTime = " + currentTimeMills);
        // With lastFullScreenAdDisplayTime at 1000000 and a 180000 ms wait, nothing is shown
        // before 1180000 ms.
        if (currentTimeMills >= (lastFullScreenAdDisplayTime + WAIT_BETWEEN_DISPLAYADS)) {
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    fetchingAdAndNotShownYet_flag = false;
                    lastFullScreenAdDisplayTime = currentTimeMills;
                    bAdShown = true;

                } else {
                    //used for testing - not referenced elsewhere
                    BT_debugger.showIt(fragmentName + ":showAd  interstitial.isLoaded() = " + interstitial.isLoaded());
                    if (initiateFetchAdIfNeeded_flag) {
                        BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded_flag);
                        if (!fetchingAdAndNotShownYet_flag) {
                            fetchAd();
                        } else {
                            BT_debugger.showIt(fragmentName + ":showAd  fetchingAdAndNotShownYet_flag = " + fetchingAdAndNotShownYet_flag);
                        }
                    }
                }
            }
        }
        return bAdShown;
    }

    /**
     * Starts a load only when no fetch is pending and an interstitial exists, then marks the fetch
     * as pending. It returns true only when a load was started.
     */
    private boolean fetchAd() {
        boolean bFetchStarted = false;
        BT_debugger.showIt(fragmentName + ":fetchAd");
        if (!fetchingAdAndNotShownYet_flag) {
            if (interstitial != null) {
                // load the interstitial
                AdMobIncludingInterstitials();

                fetchingAdAndNotShownYet_flag = true;

                bFetchStarted = true;
            }	// if
        }
        return bFetchStarted;
    }

    /**
     * Removing any pending run before posting keeps repeated onResume calls from stacking several
     * timers. The first run comes one full interval after resume.
     */
    private void startTimer() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(call);
        handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
    }

    /**
     * Setting handler to null also stops a run that is already executing from posting itself
     * again.
     */
    private void removeTimer() {
        if (handler != null) {
            handler.removeCallbacks(call);
            handler = null;
        }
    }

    /**
     * Each run reloads an interstitial when the provider is "AdMob" and reschedules itself while
     * handler exists. With the default timing, this happens every 180 s.
     */
    private final Runnable call = new Runnable() {
        @Override
        public void run() {
            BT_debugger.showIt("this will run every " + "interstitialAdsTiming = " + interstitialAdsTiming + " seconds");
            if( whichAdsToShow.equals( "AdMob" )) {
                AdMobIncludingInterstitials();
            }
            if (handler != null) {
                handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the superclass setup runs here; all screen setup happens in onCreateView.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStop() {
        // The timer is not touched here, because onPause has already removed it.
        super.onStop();

        // onStop does not wait for the download thread: a download still running ends on its own
        // thread and posts its rows to downloadScreenDataHandler.
        if (downloadScreenDataWorker != null) {
            // run() never reads this flag, so the download is not cut short
            downloadScreenDataWorker.setThreadRunning(false);
        }

        if( screenData != null) {
            BT_debugger.showIt(fragmentName + ":onStop JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
        }
    }

    @Override
    public void onPause() {
        // Stopping the timer here keeps interstitial reloads from running while the screen is not
        // in front; onResume starts it again.
        super.onPause();
        if( screenData != null) {
            BT_debugger.showIt(fragmentName + ":onPause JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
        }
        removeTimer();
    }

    @Override
    public void onDestroy() {
        // Drops the interstitial and the timer once the fragment is finished.
        super.onDestroy();
        cleanupAdAndTimer();
    }

    private void cleanupAdAndTimer() {
        // With interstitial null, fetchAd and showAd do nothing until getInterstitial creates a
        // new one.
        interstitial = null;
        removeTimer();
    }

    /**
     * Returns 0 for text that is not a whole number, so "90" gives 90 and "1.5" or "abc" give 0,
     * which onCreateView then raises to 1.
     */
    public long fromStringToLongInteger(String s) {

        long i = 0;

        try {
            i = Long.parseLong(s);
        } catch (NumberFormatException nfe) {
            System.out.println("NumberFormatException: " + nfe.getMessage());
        }

        return i;

    }

} // main class
