/*
 * Shows a configurable web page as an app screen, framed by optional AdMob banners, two
 * promotional buttons and a repeating full-screen interstitial ad. onCreateView reads every
 * setting from the screen's JSON object, writes the chosen database name and the sharing settings
 * into string preferences, places the banners, wires the buttons and the WebView, loads the start
 * address and begins the first interstitial fetch. While the screen is resumed, a Handler re-runs
 * the interstitial request every WAIT_BETWEEN_DISPLAYADS milliseconds; onPause and onDestroy
 * remove that callback again. Action-bar items give browser-style back, open-in-app, email, share
 * and add-to-list actions, the last through the MyAlert dialog, which reads an answer preference
 * seeded in onCreateView. Two worker threads and their handlers download list data and a header
 * image and pass them to parseScreenData and setHeaderDrawable, which fill a list through
 * ChildItemAdapter.
 */
package com.ixtetor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
 * Relies on members inherited from BT_fragment, among them screenData, screenItemId, fragmentName,
 * showProgress, hideProgress, showAlert, showToast, loadScreenObject and loadScreenWithItemId;
 * screenData must be set before onCreateView runs because nearly every setting is read from its
 * JSON object.
 */
public class DS_customURLAds extends BT_fragment 
{
	/**
	 * Holds the application context rather than the activity, so the interstitial objects and the
	 * content-resolver lookup built from it do not hold on to the activity; it is assigned in
	 * onCreateView, so the ad methods need that method to have run first.
	 */
	public Context context;
	
	String bottomBannerId;
	String interstitialId;
	String loader;
	String topBannerId;
	
	private ChildItemAdapter childItemAdapter;
	private DownloadHeaderImageWorker downloadHeaderImageWorker;
	private DownloadScreenDataWorker downloadScreenDataWorker;
	
	/**
	 * Assigned only in onCreateView; loadUrl, handleBackButton and handleRefreshButton all
	 * dereference it, so they must not be called before the view exists.
	 */
	public WebView webView = null;
	
	// Start of buttons added for customizability
	int backGroundButtonColor = Color.BLACK;
	int buttonTextColor = Color.WHITE;
	/**
	 * tonesHubOffer is wired to button1 and opens the promotional link screen; entirePlaylist is
	 * wired to button3 and opens the add-to-list dialog.
	 */
	private Button tonesHubOffer = null;
	private Button entirePlaylist = null;
	private Button tonesHubOffer2 = null;
	private Button entirePlaylist2= null;
	
	// end of buttons for customizability
	
	// main controls..
	String buttonAdsText = "";
	String buttonAdsItemId = "";
	String buttonAdsLink = "";
	String buttonAdsItemName = "";
	String entirePlaylistText = "";
	/**
	 * "0", which is also the default, hides the whole button strip; any other value shows both
	 * buttons.
	 */
	String activateTopButtonAd2 = "";

	// various globals
	private boolean didCreate = false;
	private boolean didLoadData = false;
	private android.graphics.drawable.Drawable myHeaderImageDrawable = null;
	/**
	 * Written by DownloadScreenDataWorker on its own thread and read by downloadScreenDataHandler
	 * after the worker posts its message, so the message is what orders the write before the read.
	 */
	private String JSONData = "";
	/**
	 * Recreated as an empty list in each onCreateView; parseScreenData clears it before refilling,
	 * so it must not be null when that method runs, and both the adapter and the tap handler index
	 * into it by list position.
	 */
	private ArrayList<BT_item> childItems = null;
	private ListView myListView = null;
	private ImageView headerImageView = null;
	private int selectedIndex = -1;
	/**
	 * Built as the item id plus "_screenData.txt", e.g. item id "42" gives "42_screenData.txt";
	 * when the screen has no dataURL the cached file under this name is deleted so stale data is
	 * not reused.
	 */
	private String saveAsFileName = "";

	// screen data properties
	private String dataURL = "";
	private String listBackgroundColor = "";
	private String listTitleFontColor = "";
	private String listDescriptionFontColor = "";
	private String listRowSeparatorColor = "";
	/**
	 * Read as device-independent units from the style settings, then turned into pixels in
	 * onCreateView when above zero; a zero value is left as it is.
	 */
	private int listRowHeight = 0;
	/**
	 * The title size is converted to pixels in onCreateView and applied with COMPLEX_UNIT_PX in
	 * the adapter, while listDescriptionFontSize stays unconverted and is applied as scaled
	 * pixels, so the two sizes use different units.
	 */
	private int listTitleFontSize = 0;
	private String headerBackgroundColor = "";
	private String alphaImage = "";
	private int listDescriptionFontSize = 0;
	private String imageFileName = "";
	private String imageURL = "";
	private String headerImageSize = "";
	
	/**
	 * "0" selects the first database name and any other value the second; MyAlert reads this field
	 * to choose its message, and its Accept button sets it to "1".
	 */
	public String whichDatabase = "0";
	public String whichDatabaseName = DS_auxiliary.getDatabase1();
    /**
     * Starts as the screen's dataURL and is replaced by every address the WebView client
     * intercepts, including ones handed to another app; refresh, open-in-native-app and email all
     * act on it, and a value of one character or less counts as no address.
     */
    public String currentURL = "";
    public String originalURL = "";
    /**
     * Kept in fields so each button's listener can dismiss the same dialog it belongs to.
     */
    public AlertDialog confirmEmailDocumentDialogue = null;          // dialogue to confirm emailing the document
    public AlertDialog confirmLaunchInNativeAppDialogue = null;          // dialogue to confirm opening in a native app
 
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
	
	/**
	 * "1" shows the top banner, "2" the bottom one, "3" both; "0" or any other value shows
	 * neither, because no branch in onCreateView sets a banner flag for it.
	 */
	public String activateAds = "";
	public String whichAdsToShow = "";//"AdMob" or "Kinvey" or others..
	public String interstitialAdsFrequency = "";//"0" disables, otherwise every Nth time
	public String testAdsOn = "";// "0" or "1"
	public String overrideEverything = "";
	
	/**
	 * Read from and written back to a preference under a fixed key, so the count survives restarts
	 * and every DS_customURLAds screen adds to the same total.
	 */
	public Integer interstitialAdsFrequencyCounter = 0;//stores number of times screen is presented
	/**
	 * Counter modulo interstitialAdsFrequencyInt, computed once per onCreateView;
	 * AdMobIncludingInterstitials loads an interstitial only when it is zero, so for the life of
	 * one view either every timer tick requests an ad or none does.
	 */
	public Integer interstitialAdsFrequencyMod = 0;
	public String interstitialAdMobCode = "";
	
	public AdView adView = null;
	public AdView adViewBottom = null;
	
	public View thisScreensView = null;
	
	/**
	 * Divisor for the frequency test; onCreateView sets it to 1 for the "0" setting so the modulo
	 * never divides by zero.
	 */
	public Integer interstitialAdsFrequencyInt = 1;
	
	/**
	 * Default ad unit ids used when the screen JSON gives no interstitialAdMobCode,
	 * bannerAdMobCode or bannerAdMobCodeBottom value.
	 */
	public String CODE_FOR_INTERSTITIAL_ADS = "ca-app-pub-0000000000000000/0000000001";
	public String CODE_FOR_BANNER_ADS = "ca-app-pub-0000000000000000/0000000002";
	public String CODE_FOR_BANNER_ADS_BOTTOM = "ca-app-pub-0000000000000000/0000000003";
	public String bannerAdMobCode = "";
	public String bannerAdMobCodeBottom = "";
	
	/**
	 * String codes compared with activateAds in onCreateView to decide which banner containers get
	 * an AdView.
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
     * Set by fetchAd and cleared only in showAd after an ad has been shown, so once a fetch has
     * started, further fetchAd calls return false until showAd displays one.
     */
    private boolean fetchingAdAndNotShownYet_flag = false; // true if we are in process of fetching an ad but havent shown one yet
    // AdMob Interstitial
    private InterstitialAd interstitial;
  
    /**
     * Starts at INTERVAL_BETWEEN_AD_DISPLAY, 3 × 60000 = 180000 ms, and onCreateView replaces it
     * with interstitialAdsTiming seconds times 1000; it is both the timer period and the minimum
     * gap tested by showAd.
     */
    private long WAIT_BETWEEN_DISPLAYADS  = INTERVAL_BETWEEN_AD_DISPLAY; // milliseconds between full screen ads
    
    /**
     * Static, so it is shared by every instance of this screen; it holds seconds, and onCreateView
     * clamps it to at least 1.
     */
    private static long waitBetweenDisplayAds = 0;
    /**
     * Static and starting at 0, so the first showAd check always passes, and the minimum gap
     * afterwards applies across every instance of this screen, not per screen.
     */
    private static long lastFullScreenAdDisplayTime = 0; // time in milliseconds of last full screen ad

    
    /**
     * Non-null only between startTimer and removeTimer; the repeating runnable checks it before
     * re-posting, which is how removeTimer ends the loop.
     */
    private Handler handler = null;// the main timer's handler (UI THREAD)
    
    public String waitBetweenDisplayAdsString = "";
    boolean initiateFetchAdIfNeeded_flag = true;
    
    public String interstitialAdsTiming = "";
    
	/**
	 * With these, 3 × 60000 gives the 180000 ms default gap, and a timing of "45" seconds becomes
	 * 45 × 1000 = 45000 ms.
	 */
	private static final long ONE_MINUTE_IN_MILLISECONDS = 60000;
	private static final long ONE_SECOND_IN_MILLISECONDS = 1000;
	private static final long INTERVAL_BETWEEN_AD_DISPLAY = 3 * ONE_MINUTE_IN_MILLISECONDS;	
	
	/**
	 * Margin strings from the screen JSON, each defaulting to "3"; onCreateView parses them with
	 * Integer.parseInt and hands them to setMargins as raw pixels, so a non-numeric value throws
	 * NumberFormatException out of onCreateView.
	 */
	public String topBannerMarginTop = "";
	public String topBannerMarginBottom = "";
	public String bottomBannerMarginTop = "";
	public String bottomBannerMarginBottom = "";
	
	
	/**
	 * Used by gotoCustomURLScreen; the list tap handler in parseScreenData declares its own local
	 * of the same name, so taps on list rows leave this field untouched.
	 */
	BT_item tapScreenLoadObject = null;// used for screen loading
    private Menu menuTemp = null;
    
    /**
     * Read by MyAlert as the dialog title through the target fragment.
     */
    String navBarTitleText = "";
    
    
	/**
	 * Calls AdMobIncludingInterstitials only when whichAdsToShow is exactly "AdMob", then posts
	 * itself again; with a timing of "60" this repeats every 60000 ms until removeTimer clears the
	 * handler.
	 */
	private final Runnable call = new Runnable() { // runs the interstitial ads repeatedly, every WAIT_BETWEEN_DISPLAYADS milliseconds
        public void run() { 
        	BT_debugger.showIt("this will run every interstitialAdsTiming = "+interstitialAdsTiming+" seconds");
        	if (whichAdsToShow.equals("AdMob"))
        	{
        		AdMobIncludingInterstitials();
        	}
        	if (handler != null)
        	{
          	  handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
        	}
          }
     };
    
	 /**
	  * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	  * that created the fragment; an empty JSONData after the download is treated as a failed
	  * fetch, which closes the progress indicator and shows an alert.
	  */
	 Handler downloadScreenDataHandler = new Handler()                         
	    { 
	    public void handleMessage(Message msg)      
	        { 
	    	if (JSONData.length() < 1)
	    	{
	    		hideProgress();
	            showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
	    	}
	    	else
	    	{
	    		parseScreenData(JSONData);
	    	}		        
	        }
	    };

	    /**
	     * Receives the header worker's completion message; a null drawable means the download
	     * produced nothing, and the header view is left as it was.
	     */
	    Handler downloadHeaderImageHandler = new Handler()                         
	    { 
	    public void handleMessage(Message msg)      
	        { 
	    	  if (myHeaderImageDrawable == null)
	    	    { 
	    		 BT_debugger.showIt(fragmentName+":downloadHeaderImageHandler myHeaderDrawable is null?"); 
	    	    }
	    	    else
	    	    {      
	    	    	setHeaderDrawable(myHeaderImageDrawable);
	    	    }				       
	        }
	    };

	    
	 /**
	  * The order matters: settings are read first because the banner, button and WebView setup and
	  * the interstitial start all depend on them, and context must be set before getInterstitial
	  * builds the ad object.
	  */
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		BT_debugger.showIt(fragmentName+":onCreateView JSON itemId: \""+screenData.getItemId()+"\" itemType: \""+screenData.getItemType()+"\" itemNickname: \""+screenData.getItemNickname()+"\"");
		
		context = getActivity().getApplicationContext(); 
		thisScreensView = inflater.inflate(R.layout.ds_customurlads, container, false);
		
	    loader = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"itemNickname", "didntwork");	    
		BT_debugger.showIt(fragmentName+":onCreateView loader = "+loader);
	    
		BT_debugger.showIt(fragmentName+":onCreateView itemNickname = "+itemNickname);
		// This seeds the answer that the add-to-list dialog reads once it is accepted; Reject
		// stores "no".
		BT_strings.setPrefString("returnDialogValue", "yes");
		
		
		navBarTitleText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"navBarTitleText", "");
		
		// The chosen name is also stored under the "whichDatabase" preference, so it is available
		// outside this screen; e.g. "0" stores getDatabase1() and "2" stores getDatabase2().
		whichDatabase = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"whichDatabase", "0");
		BT_debugger.showIt(fragmentName+":onCreateView whichDatabase = "+whichDatabase);
		if (whichDatabase.equalsIgnoreCase("0"))
		{
			whichDatabaseName = DS_auxiliary.getDatabase1();
			BT_strings.setPrefString("whichDatabase", whichDatabaseName);
		}
		else
		{
			whichDatabaseName = DS_auxiliary.getDatabase2();
			BT_strings.setPrefString("whichDatabase", whichDatabaseName);
		}
		
	    BT_debugger.showIt(fragmentName+":onCreateView whichDatabaseName = "+whichDatabaseName);
	    
	    activateTopButtonAd2 = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "activateTopButtonAd2", "0");
	    BT_debugger.showIt(fragmentName+":onCreateView activateTopButtonAd2 = "+activateTopButtonAd2);
	    
		buttonAdsText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsText", "Download Opera Music App");
		BT_debugger.showIt(fragmentName+":onCreateView buttonAdsText = "+buttonAdsText);
		
		buttonAdsItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsItemId", "F5086B61873F81151F5F641");
		BT_debugger.showIt(fragmentName+":onCreateView buttonAdsItemId = "+buttonAdsItemId);
		
		buttonAdsLink = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsLink", "https://play.google.com/store/apps/details?id=com.example.promoapp");
		BT_debugger.showIt(fragmentName+":onCreateView buttonAdsLink = "+buttonAdsLink);
		
		buttonAdsItemName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsItemName", "Download Opera Music App");
		BT_debugger.showIt(fragmentName+":onCreateView buttonAdsItemName = "+buttonAdsItemName);
		
		entirePlaylistText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "entirePlaylistText", "Add To the List");
		BT_debugger.showIt(fragmentName+":onCreateView entirePlaylistText = "+entirePlaylistText);

	
		// load the data
		childItems = new ArrayList<BT_item>();
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
		saveAsFileName = screenData.getItemId()+"_screenData.txt";
		// Without a dataURL the cached copy is removed, e.g. for item id "42" the file
		// "42_screenData.txt" is deleted.
		if (dataURL.length() < 1)
		{
			// delete the old JSON data from the file system
	        BT_fileManager.deleteFile(saveAsFileName);
		}
		
		// The style value read here is overwritten later from the JSON property of the same name,
		// so the JSON value is the one that takes effect.
		preventAllScrolling = BT_strings.getStyleValueForScreen(screenData, "preventAllScrolling", "0");				
		listBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "listRowBackgroundColor", "clear");
		listTitleFontColor = BT_strings.getStyleValueForScreen(screenData, "listTitleFontColor", "#FFFFFF");
		listDescriptionFontColor = BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontColor", "#999999");
		listRowSeparatorColor = BT_strings.getStyleValueForScreen(screenData, "listRowSeparatorColor", "#DDDDDD");
		headerBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "headerBackgroundColor", "clear");
		alphaImage = BT_strings.getStyleValueForScreen(screenData, "alphaImage", "1.0");
		imageFileName = BT_strings.getStyleValueForScreen(screenData, "imageFileName", "");
		imageURL = BT_strings.getStyleValueForScreen(screenData, "imageURL", "");
		BT_debugger.showIt(dataURL);
		// determine style properties.
		if (ixtetor_appDelegate.rootApp.getRootDevice().getIsLargeDevice())
		{
			// Large and small devices read separate style keys with the same defaults, 45, 22 and
			// 18; Integer.parseInt throws on a non-numeric style value, ending onCreateView.
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightLargeDevice", "45"));
			listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeLargeDevice", "22"));
			listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontSizeLargeDevice", "18"));
		}
		else
		{
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightSmallDevice", "45"));
			listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeSmallDevice", "22"));
			listDescriptionFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontSizeSmallDevice", "18"));
		}
		
		BT_debugger.showIt("<---------------");
		BT_debugger.showIt(fragmentName+"------------------");
		BT_debugger.showIt("<---------------");
		
		//get the URL
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
		BT_debugger.showIt(fragmentName+":onCreateView dataURL = "+dataURL);
		
		//is any refreshing done
		forceRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "forceRefresh", "0");
		BT_debugger.showIt(fragmentName+":onCreateView forceRefresh = "+forceRefresh);
		
		// sets the URL into current and around
		currentURL = dataURL;
		// Both addresses are assigned again after dataURL gets its fallback address, so those
		// later values are the ones the WebView and the toolbar actions use.
		originalURL = dataURL;
		
		BT_debugger.showIt("<---------------");
		
		
		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookImageFileName = "+facebookImageFileName);
		
		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookImageUrl = "+facebookImageUrl);
		
		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookInitialText = "+facebookInitialText);
		
		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookNextScreenItemId = "+facebookNextScreenItemId);
		// An empty next-screen id falls back to this screen's own item id; the twitter id below
		// gets the same fallback.
		if (facebookNextScreenItemId.length() == 0)
		{
			facebookNextScreenItemId = screenData.getItemId();
		}
		
		screenDataItemId = screenData.getItemId();
		
		facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "https://play.google.com/store/apps/details?id=com.example.shareapp");
		BT_debugger.showIt(fragmentName+":onCreateView facebookUrlAddress = "+facebookUrlAddress);
		
		facebookCaption = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookCaption", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookCaption = "+facebookCaption);
		
		facebookName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookName", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookName = "+facebookName);
				
		
		BT_debugger.showIt(fragmentName+":READ -//-> ");
		BT_debugger.showIt(fragmentName+":READ -//-> facebookImageFileName = "+facebookImageFileName);
		BT_debugger.showIt(fragmentName+":READ -//-> facebookImageUrl = "+facebookImageUrl);
		BT_debugger.showIt(fragmentName+":READ -//-> facebookInitialText = "+facebookInitialText);
		BT_debugger.showIt(fragmentName+":READ -//-> facebookNextScreenItemId = "+facebookNextScreenItemId);
		BT_debugger.showIt(fragmentName+":READ -//-> facebookUrlAddress = "+facebookUrlAddress);
		BT_debugger.showIt(fragmentName+":READ -//-> facebookCaption = "+facebookCaption);
		BT_debugger.showIt(fragmentName+":READ -//-> facebookName = "+facebookName);
		BT_debugger.showIt(fragmentName+":READ -//-> screenDataItemId = "+screenDataItemId);
		
		// These preferences carry this screen's sharing settings under fixed keys; each visit to a
		// screen of this type overwrites what an earlier one stored.
		BT_strings.setPrefString("facebookImageFileName",facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl",facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText",facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId",facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress",facebookUrlAddress);
		BT_strings.setPrefString("facebookCaption",facebookCaption);
		BT_strings.setPrefString("facebookName",facebookName);
		BT_strings.setPrefString("screenDataItemId",screenDataItemId);
		
		//twitter
		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterImageFileName = "+twitterImageFileName);
		
		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterImageUrl = "+twitterImageUrl);
		
		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterInitialText = "+twitterInitialText);
		
		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterNextScreenItemId = "+twitterNextScreenItemId);
		if (twitterNextScreenItemId.length() == 0)
		{
			twitterNextScreenItemId = screenData.getItemId();
		}
		
		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "https://play.google.com/store/apps/details?id=com.example.shareapp");
		BT_debugger.showIt(fragmentName+":onCreateView twitterUrlAddress = "+twitterUrlAddress);
		
		//start twitter set
		BT_strings.setPrefString("twitterImageFileName",twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl",twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText",twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId",twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress",twitterUrlAddress);
		
		BT_debugger.showIt(fragmentName+":onCreateView JSON itemId: \""+screenData.getItemId()+"\" itemType: \""+screenData.getItemType()+"\" itemNickname: \""+screenData.getItemNickname()+"\"");
		
		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName+":onCreateView showTwitterIcon = "+showTwitterIcon);
		
		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName+":onCreateView showFacebookIcon = "+showFacebookIcon);
		
		context = getActivity().getApplicationContext();
		
		// Defaults to "1", so a screen that does not set activateAds gets only the top banner.
		activateAds = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "activateAds", "1");
		BT_debugger.showIt(fragmentName+":onCreateView activateAds = 1111 "+activateAds);
		
		topBannerMarginTop = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "topBannerMarginTop", "3");
		BT_debugger.showIt(fragmentName+":onCreateView topBannerMarginTop = "+topBannerMarginTop);
		
		topBannerMarginBottom = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "topBannerMarginBottom", "3");
		BT_debugger.showIt(fragmentName+":onCreateView topBannerMarginBottom = "+topBannerMarginBottom);
		
		bottomBannerMarginTop = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bottomBannerMarginTop", "3");
		BT_debugger.showIt(fragmentName+":onCreateView bottomBannerMarginTop = "+bottomBannerMarginTop);
		
		bottomBannerMarginBottom = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bottomBannerMarginBottom", "3");
		BT_debugger.showIt(fragmentName+":onCreateView bottomBannerMarginBottom = "+bottomBannerMarginBottom);
		
	    bannerAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"bannerAdMobCode", CODE_FOR_BANNER_ADS);
	    BT_debugger.showIt(fragmentName+":onCreateView bannerAdMobCode = "+bannerAdMobCode);
	    
	    bannerAdMobCodeBottom = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"bannerAdMobCodeBottom", CODE_FOR_BANNER_ADS_BOTTOM);
	    BT_debugger.showIt(fragmentName+":onCreateView bannerAdMobCodeBottom = "+bannerAdMobCodeBottom);
		
		// Seconds between interstitial attempts, default "180".
		interstitialAdsTiming = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"interstitialAdsTiming", "180");
		BT_debugger.showIt(fragmentName+":onCreateView interstitialAdsTiming = "+interstitialAdsTiming);
	    
		BT_debugger.showIt(fragmentName+":onCreateView activateAds = aaaa "+activateAds);
		
		// converts the interstitial timing (seconds) to milliseconds
		BT_debugger.showIt(fragmentName+": before waitBetweenDisplayAds");
		// fromStringToLongInteger turns bad input into 0 and the clamp then raises it to one
		// second, e.g. "abc" gives 0, raised to 1, so WAIT_BETWEEN_DISPLAYADS becomes 1000 ms.
		waitBetweenDisplayAds = fromStringToLongInteger(interstitialAdsTiming);
		if (waitBetweenDisplayAds < 1)
		{
			waitBetweenDisplayAds = 1;
		}
		BT_debugger.showIt(fragmentName+":onCreateView waitBetweenDisplayAds = "+waitBetweenDisplayAds);
				
		// Converts seconds to milliseconds, e.g. "180" gives 180 × 1000 = 180000.
		WAIT_BETWEEN_DISPLAYADS = waitBetweenDisplayAds * ONE_SECOND_IN_MILLISECONDS;
		BT_debugger.showIt(fragmentName+":onCreateView WAIT_BETWEEN_DISPLAYADS = "+WAIT_BETWEEN_DISPLAYADS);
		
		showBrowserBarBack = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarBack", "1");
		showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp", "1");
		showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
		showBrowserBarRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarRefresh", "1");

		BT_debugger.showIt(fragmentName+":onCreateView activateAds = bbbb "+activateAds);
	    String preventUserInteraction = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventUserInteraction", "0");
		BT_debugger.showIt(fragmentName+":onCreateView activateAds = cccc "+activateAds);
		
		whichAdsToShow = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "whichAdsToShow", "AdMob");
		BT_debugger.showIt(fragmentName+":onCreateView whichAdsToShow = "+whichAdsToShow);
		
		interstitialAdsFrequency = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsFrequency", "1");
		BT_debugger.showIt(fragmentName+":onCreateView interstitialAdsFrequency = "+interstitialAdsFrequency);
		
		testAdsOn = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "testAdsOn", "1");
		BT_debugger.showIt(fragmentName+":onCreateView testAdsOn = "+testAdsOn);
		
		interstitialAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdMobCode", CODE_FOR_INTERSTITIAL_ADS);
		BT_debugger.showIt(fragmentName+":onCreateView interstitialAdMobCode = "+interstitialAdMobCode);
		
		// count how many times this screen has been presented
		interstitialAdsFrequencyCounter = BT_strings.getPrefInteger("interstitialAdsFrequencyCounter");
		// The incremented value is written back before the modulo is taken, so this presentation
		// itself counts toward the frequency test.
		interstitialAdsFrequencyCounter = interstitialAdsFrequencyCounter + 1;
		BT_strings.setPrefInteger("interstitialAdsFrequencyCounter", interstitialAdsFrequencyCounter);
		BT_debugger.showIt(fragmentName+":onCreateView activateAds = dddd "+activateAds);
		BT_debugger.showIt("interstitialAdsFrequencyCounter = "+Integer.toString(interstitialAdsFrequencyCounter));
		
		// A frequency of "0" uses divisor 1 only to keep the modulo defined; interstitials stay
		// off because onCreateView and AdMobIncludingInterstitials both test the string for "0"
		// directly. A non-numeric frequency makes parseInt throw out of onCreateView.
		if (interstitialAdsFrequency.equals("0"))
		{
			interstitialAdsFrequencyInt = 1;
		}
		else
		{
			interstitialAdsFrequencyInt = Integer.parseInt(interstitialAdsFrequency);
		}
		BT_debugger.showIt("interstitialAdsFrequencyInt = "+Integer.toString(interstitialAdsFrequencyInt));
		
		// Example: frequency "3" with counter 7 gives 7 % 3 = 1, so no interstitial is requested
		// for this view; counter 9 gives 0 and one is requested.
		interstitialAdsFrequencyMod = interstitialAdsFrequencyCounter % interstitialAdsFrequencyInt;
		BT_debugger.showIt("interstitialAdsFrequencyMod = "+Integer.toString(interstitialAdsFrequencyMod));
		BT_debugger.showIt(fragmentName+":onCreateView activateAds = eeee "+activateAds);
		
		// banner ads settings for the top and the bottom ads
		boolean bannerTop = false;
		boolean bannerBottom = false;
		topBannerId = bannerAdMobCode;
		bottomBannerId = bannerAdMobCodeBottom;
		
		// The four tests are independent, but at most one can match a given string, so the two
		// flags end in a single state; the "0" block only restates the initial false values.
		if (activateAds.equals("0"))
		{
			BT_debugger.showIt(fragmentName+": activateAds = 2222 "+activateAds);
			bannerTop = false;
			bannerBottom = false;
		}
		if (activateAds.equals(ACTIVATE_TOP_BANNER))
		{
			BT_debugger.showIt(fragmentName+": activateAds = 3333 "+activateAds);
			bannerTop = true;
			bannerBottom = false;
		}
		if (activateAds.equals(ACTIVATE_BOTTOM_BANNER))
		{
			BT_debugger.showIt(fragmentName+": activateAds = 4444 "+activateAds);
			bannerTop = false;
			bannerBottom = true;
		}
		if (activateAds.equals(ACTIVATE_TOP_AND_BOTTOM_BANNER))
		{
			BT_debugger.showIt(fragmentName+": activateAds = 5555 "+activateAds);
			bannerTop = true;
			bannerBottom = true;
		}
		
		if (bannerTop)
		{
			// A new AdView is made for each view creation and added into the FrameLayout from the
			// layout; the ad unit id and size are set before loadAd because the Mobile Ads SDK
			// needs both before a request.
			AdView mAdView = new AdView(getActivity());
			FrameLayout adsAbove = (FrameLayout) thisScreensView.findViewById(R.id.adViewAbove);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adsAbove.getLayoutParams();
			int topBannerMarginTopInt = Integer.parseInt(topBannerMarginTop);
			int topBannerMarginBottomInt = Integer.parseInt(topBannerMarginBottom);
			// Margins go in as raw pixel values from the JSON, e.g. "3" means 3 px above and below
			// the banner.
			params.setMargins(0, topBannerMarginTopInt, 0, topBannerMarginBottomInt);
			adsAbove.setLayoutParams(params);
			adsAbove.addView(mAdView);
			mAdView.setAdUnitId(topBannerId);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		else
		{
			// GONE rather than INVISIBLE, so the empty container takes no space in the layout.
			FrameLayout adsAbove = (FrameLayout) thisScreensView.findViewById(R.id.adViewAbove);
			adsAbove.setVisibility(View.GONE);
		}
		
		if (bannerBottom)
		{
			AdView mAdView = new AdView(getActivity());
			FrameLayout ads = (FrameLayout) thisScreensView.findViewById(R.id.adView);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ads.getLayoutParams();
			int bottomBannerMarginTopInt = Integer.parseInt(bottomBannerMarginTop);
			int bottomBannerMarginBottomInt = Integer.parseInt(bottomBannerMarginBottom);
			params.setMargins(0, bottomBannerMarginTopInt, 0, bottomBannerMarginBottomInt);
			ads.setLayoutParams(params);
			ads.addView(mAdView);
			mAdView.setAdUnitId(bottomBannerId);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		else
		{
			FrameLayout ads = (FrameLayout) thisScreensView.findViewById(R.id.adView);
			ads.setVisibility(View.GONE);
		}
		
		// Converted here, after the style values are read and before the adapter uses them; the
		// adapter applies the title size as pixels.
		if (listRowHeight > 0)
		{
			listRowHeight = BT_viewUtilities.convertToPixels(listRowHeight);
		}
		if (listTitleFontSize > 0)
		{
			listTitleFontSize = BT_viewUtilities.convertToPixels(listTitleFontSize);
		}
		
		// top button ads
		boolean buttonAdTop = true;
		// Only "0", in any letter case, hides the buttons; the default read earlier is "0".
		if (activateTopButtonAd2.equalsIgnoreCase("0"))
		{
			buttonAdTop = false;
		}
		
		if (buttonAdTop)
		{
			tonesHubOffer = (Button) thisScreensView.findViewById(R.id.button1);
			tonesHubOffer.setBackgroundColor(backGroundButtonColor);
			tonesHubOffer.setText(buttonAdsText);
			tonesHubOffer.setTextColor(buttonTextColor);
			tonesHubOffer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The link is stored in a preference before the promotional screen is opened.
					BT_strings.setPrefString("buttonAdsLink", buttonAdsLink);
					gotoCustomURLScreen();
				}
			});
			
			entirePlaylist = (Button) thisScreensView.findViewById(R.id.button3);
			entirePlaylist.setBackgroundColor(backGroundButtonColor);
			entirePlaylist.setText(entirePlaylistText);
			entirePlaylist.setTextColor(buttonTextColor);
			entirePlaylist.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// the dialog reads the stored answer once the user has answered
					showDialog();
				}
			});
		}
		else
		{
			// Hiding subContainer removes both top buttons at once, and neither listener is
			// attached in this case.
			LinearLayout adsAbove = (LinearLayout) thisScreensView.findViewById(R.id.subContainer);
			adsAbove.setVisibility(View.GONE);
		}
		
		// setup the web view
		webView = (WebView) thisScreensView.findViewById(R.id.webView);
		// Color value 0 is fully transparent, so whatever is behind the WebView shows through
		// until the page paints.
		webView.setBackgroundColor(0);
		webView.setInitialScale(0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// currentURL is updated before the check, so an address handed to another app also
				// becomes the one refresh, open-in-app and email act on.
				currentURL = url;
				if (canLoadDocumentInWebView(url))
				{
					showProgress(null, null);
					// Returning false lets the WebView load the address itself; the progress
					// indicator is closed again by onPageFinished or onReceivedError.
					return false;
				}
				else
				{
					// documents the web view cannot show are handed to a native app
					try
					{
						// The chooser lets the user pick the viewing app; if no activity can
						// handle the intent, startActivity throws and the user gets the
						// no-native-app alert instead.
						Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(Intent.createChooser(i, getString(R.string.openWithWhatApp)));
					}
					catch (Exception e)
					{
						BT_debugger.showIt(fragmentName+": Error launching native app for url: "+url);
						showAlert(getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
					}
					// Returning true tells the WebView the address was handled here, so it does
					// not try to load it.
					return true;
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				hideProgress();
				BT_debugger.showIt(fragmentName+":onPageFinished finished Loading: "+url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				hideProgress();
				showAlert(getString(R.string.errorTitle), getString(R.string.errorLoadingScreen));
				BT_debugger.showIt(fragmentName+":onReceivedError ERROR loading url: "+failingUrl+" Description: "+description);
			}
		});
		
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
		// An empty dataURL is replaced by a fixed default address, so the WebView loads a page
		// even when the screen has none configured.
		if (dataURL.length() < 1)
		{
			dataURL = "http://www.google.com";
		}
		currentURL = dataURL;
		originalURL = dataURL;
		
		showBrowserBarBack = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarBack", "1");
		showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp", "1");
		showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
		showBrowserBarRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarRefresh", "1");
		
		preventUserInteraction = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventUserInteraction", "0");
		
		// hide vertical and horizontal scrollbar?
		String hideVerticalScrollBar = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "hideVerticalScrollBar", "0");
		// Only the value "1", in any letter case, hides a scrollbar; the default "0" leaves both
		// visible.
		if (hideVerticalScrollBar.equalsIgnoreCase("1"))
		{
			webView.setVerticalScrollBarEnabled(false);
		}
		
		String hideHorizontalScrollBar = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "hideHorizontalScrollBar", "0");
		if (hideHorizontalScrollBar.equalsIgnoreCase("1"))
		{
			webView.setHorizontalScrollBarEnabled(false);
		}
		preventAllScrolling = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventAllScrolling", "0");
		// Setting "1" hides both scrollbars; nothing else on the WebView changes here.
		if (preventAllScrolling.equalsIgnoreCase("1"))
		{
			webView.setVerticalScrollBarEnabled(false);
		    webView.setHorizontalScrollBarEnabled(false);
		}
		
		if (dataURL.length() > 1)
		{
			// BT variables are merged into the address only for this load; currentURL and
			// originalURL keep the unmerged form, so a refresh reloads that unmerged address.
			String useUrl = BT_strings.mergeBTVariablesInString(dataURL);
			BT_debugger.showIt(fragmentName+": loading URL from: "+useUrl);
			
			loadUrl(useUrl);
		}
		else
		{
			BT_debugger.showIt(fragmentName+": No URL found? Not loading web-view!");
			String errorTitle = getString(R.string.errorTitle);
			String errorNoURL = getString(R.string.errorNoURL);
			
			showAlert(errorTitle,errorNoURL);
		}	// end if (dataURL.length() > 1)	
		
		// From here on testAdsOn is "1" whatever the screen JSON held, so
		// AdMobIncludingInterstitials builds its request without the test-device id.
		testAdsOn = "1";
		
		BT_debugger.showIt("modulo interstitialAdsFrequencyCounter = "+Integer.toString(interstitialAdsFrequencyCounter));
		
		
		if (whichAdsToShow.equals("AdMob"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
			// a frequency of 0 means interstitials are never shown
	        if (!interstitialAdsFrequency.equals("0"))
			{
				// getInterstitial must run first because fetchAd does nothing while interstitial
				// is null.
				getInterstitial();
			    fetchAd();
			}
		} // end if whichAdsToShow is AdMob	
		
		// Each of the remaining network names only logs the choice; no ad code runs for them, and
		// the repeating timer requests ads only for "AdMob".
		if (whichAdsToShow.equals("AdIQuity"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("AerServ"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("AirPush"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("AppCell"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("AppLift"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("AvoCarrot"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("GeoMoby"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("Kinvey"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("Mobario"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("FreshDesk"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("OfferCast"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("PollFish"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("QuickBlox"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("RevMob"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("ShowKit"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("StartApp"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("Tabatoo"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		if (whichAdsToShow.equals("TapForTap"))
		{
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
			
		}
		
		
		
		BT_debugger.showIt("CM_awlPro : onCreateView ");
		BT_debugger.showIt("CM_awlPro : listBackgroundColor = "+listBackgroundColor);
		BT_debugger.showIt("CM_awlPro : listTitleFontColor = "+listTitleFontColor);
		BT_debugger.showIt("CM_awlPro : listDescriptionFontColor = "+listDescriptionFontColor);
		BT_debugger.showIt("CM_awlPro : listRowSeparatorColor = "+listRowSeparatorColor);
		
		
		return thisScreensView;
	}
		
	public void loadUrl(String theUrl)
	{
		BT_debugger.showIt(fragmentName+": loadUrl");
		try
		{
			// Exceptions from the WebView are logged and swallowed, so callers get no signal that
			// the load failed.
			webView.loadUrl(theUrl);
		}
		catch (Exception e)
		{
			BT_debugger.showIt(fragmentName+":loadUrl Exception: "+e.toString());
		}
	}

	// back button acts like a browser's back button
	@Override
	public void handleBackButton()
	{
		 BT_debugger.showIt(fragmentName+":handleBackButton");

		 // Uses the WebView's own history; with no earlier page the user gets a short toast and
		 // the screen stays as it is.
		 if (webView.canGoBack())
		 {
			 webView.goBack();
		 }
		 else
		 {
			 showToast(getString(R.string.errorNoHistory), "short");
			 BT_debugger.showIt(fragmentName+":handleBackButton cannot go back?");

		 }
	}

	public void handleRefreshButton()
	{
		 BT_debugger.showIt(fragmentName+":handleRefreshButton Current URL: "+currentURL);
		 
		 // A currentURL of one character or less is treated as absent and nothing is reloaded;
		 // otherwise the WebView client closes the progress indicator when the page finishes or
		 // fails.
		 if (currentURL.length() > 1)
		 {
			    showProgress(null,null);
				webView.loadUrl(currentURL);
		 }
		 else
		 {
			 BT_debugger.showIt(fragmentName+":handleRefreshButton cannot refresh URL: "+currentURL);
		 }
	}

	
	
	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
	 * characters for the 16-byte digest, or an empty string if the algorithm is unavailable;
	 * AdMobIncludingInterstitials upper-cases it for the test-device id.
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
				// Masking with 0xFF stops sign extension: byte -1 would otherwise print as
				// "ffffffff", but masked it becomes 255 and prints "ff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit values, e.g. byte 10 prints as "a" and becomes "0a", so each
				// byte contributes exactly two characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			BT_debugger.showIt("DS_menuIconsAdMob:NoSuchAlgorithmException " + e);
		}
		return "";
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		  // Rebuilds the screen by reloading it through its own item id, so the settings and
		  // layout are set up again for the new configuration.
		  super.onConfigurationChanged(newConfig);
		  
		  BT_debugger.showIt(fragmentName+":onConfigurationChanged");
		  // show the screen with new layout
		  loadScreenWithItemId(screenData.getItemId());
	}
	
	
	@Override
	public void onStart()
	{
		BT_debugger.showIt(fragmentName+":onStart");
		super.onStart();
	}
	
	
	public void gotoCustomURLScreen()
	{
		// Builds an in-memory screen definition of type BT_screen_customURL whose dataURL is
		// buttonAdsLink, so the promotional page opens as its own screen; errors while filling the
		// JSON are only logged and the item is built anyway.
		JSONObject tmpLoadScreen = new JSONObject();
			
		try
		{
			tmpLoadScreen.put("itemId", buttonAdsItemId);
			tmpLoadScreen.put("itemNickname", buttonAdsItemName);
			tmpLoadScreen.put("itemType", "BT_screen_customURL");
			tmpLoadScreen.put("navBarTitleText", buttonAdsItemName);
			tmpLoadScreen.put("dataURL", buttonAdsLink);
			tmpLoadScreen.put("childItems", "[ ]}");
		}
		catch(Exception e)
		{
			BT_debugger.showIt("error:"+e);
		}
			
		// create a screen object for the custom URL screen
		tapScreenLoadObject = new BT_item();
		tapScreenLoadObject.setItemId(buttonAdsItemId);
		tapScreenLoadObject.setItemNickname(buttonAdsItemName);
		tapScreenLoadObject.setItemType("BT_screen_customURL");
		tapScreenLoadObject.setJsonObject(tmpLoadScreen);
		
		// Passes null as the tapped item because the screen is opened from a button, not from a
		// list row.
		loadScreenObject(null,tapScreenLoadObject);
	}
	
	 @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
		{
		// Menu ids 1, 2, 3, 5, 6 and 7 match the cases in onOptionsItemSelected; each item is
		// added only when its setting allows, so a hidden item can never reach its handler.
		BT_debugger.showIt(fragmentName+":onCreateOptionsMenu JSON itemId: \""+screenItemId+"\"");
		// Add in the navigation controls.
		if (showBrowserBarBack.equalsIgnoreCase("1"))
		{
						MenuItem menuItem1 = menu.add(0, 1, 0, getString(R.string.back));
						menuItem1.setIcon(BT_fileManager.getDrawableByName("bt_arrow_left.png"));
						menuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				
		}
                
		if (showBrowserBarLaunchInNativeApp.equalsIgnoreCase("1"))
		{
			MenuItem menuItem2 =  menu.add(0, 2, 0, getString(R.string.browserOpenInNativeApp));
			menuItem2.setIcon(BT_fileManager.getDrawableByName("bt_web_site.png"));
			menuItem2.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		
		if (showBrowserBarEmailDocument.equalsIgnoreCase("1"))
		{
			MenuItem menuItem3 =  menu.add(0, 3, 0, getString(R.string.browserEmailDocument));
			menuItem3.setIcon(BT_fileManager.getDrawableByName("bt_email.png"));
			menuItem3.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		
		
		if (showTwitterIcon.equalsIgnoreCase("0"))
		{
			// Item 5 is added when showTwitterIcon is "0", and items 6 and 7 when showFacebookIcon
			// is "0"; both settings default to "0", so all three appear unless the screen sets
			// another value. Items 5 and 6 reuse the refresh string as their title.
			MenuItem menuItem5 =  menu.add(0, 5, 0, getString(R.string.browserRefresh));
			menuItem5.setIcon(BT_fileManager.getDrawableByName("twitter.png"));
			menuItem5.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		
		if (showFacebookIcon.equalsIgnoreCase("0"))
		{
			MenuItem menuItem6 =  menu.add(0, 6, 0, getString(R.string.browserRefresh));
			menuItem6.setIcon(BT_fileManager.getDrawableByName("facebook.png"));
			menuItem6.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
			// for adding the new list in the database
			menuTemp = menu;
            // Item 7 uses a literal title and a packaged drawable rather than a named file;
            // menuTemp keeps the menu this item was added to.
            MenuItem menuItem7 =  menu.add(0, 7, 0, "Add to Favorites");
            menuItem7.setIcon(R.drawable.bt_add);
            menuItem7.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            
		}
		
		super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		BT_debugger.showIt(fragmentName+":onOptionsItemSelected JSON itemId: \""+screenItemId+"\" Selected Item's Id: "+item.getItemId());
		// Returns true for every id this screen handles; other ids go to the parent so its own
		// items keep working.
		boolean result = false;
				
		switch (item.getItemId()) 
		{
			case 1:
				// back button - acts like browser
				handleBackButton();
				result = true;
			break;
			
			case 2:
				// open in native app
				handleLaunchInNativeAppButton();
				result = true;
			break;
			
			case 3:				
				// email document
				handleEmailDocumentButton();
				result = true;
			break;
					
			case 5:				
				//twitter
				loadScreenWithItemId(DS_auxiliary.getShareToTwitterItemId());
				result = true;
			break;
			
			case 6:				
				//facebook
				loadScreenWithItemId(DS_auxiliary.getShareToFacebookItemId());
				result = true;
			break;
			
			// the dialog opens the home screen once the user has answered
			case 7:				
				//for add to list
				showDialog();
				result = true;
			break;
									
			default:
				result =  super.onOptionsItemSelected(item);
			break; 
			  
		}
		
		return result;
	}
	
	/**
	 * Method is called when the user taps "open in native app"
	 */
	public void handleLaunchInNativeAppButton()
	{
		 BT_debugger.showIt(fragmentName+":handleLaunchInNativeAppButton");

		 // Both the current and the original address must be longer than one character; the
		 // confirm dialog then opens currentURL.
		 if (currentURL.length() > 1 && originalURL.length() > 1)
		 {
			confirmLaunchInNativeApp();
		 }
		 else
		 {
			String cannotOpenDocumentInNativeApp = getString(R.string.cannotOpenDocumentInNativeApp);
			showAlert(getString(R.string.errorTitle),cannotOpenDocumentInNativeApp);

			BT_debugger.showIt(fragmentName+":handleLaunchInNativeAppButton NO url?");
		 }
	}
	
	/**
	 * Method is called when the user taps "email document".
	 */
	public void handleEmailDocumentButton()
	{
		 BT_debugger.showIt(fragmentName+":handleLaunchInNativeAppButton");
	    // canSendEmail is checked first and an address is then required; the URL goes in the
	    // message body as plain text through a chooser, so any app that accepts ACTION_SEND text
	    // can take it.
	    if (ixtetor_appDelegate.rootApp.getRootDevice().canSendEmail())
	     {
			if (currentURL.length() > 1)
			{			
				try
		    	{
		    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    		 emailIntent.setType("text/plain");
		    		 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
		    		 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);		    		 
		    		 startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp))); 
		    	}
		    	catch (Exception e)
		    	{
		    		showAlert(getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
		    		BT_debugger.showIt(fragmentName+":handleEmailDocumentButton EXCEPTION "+e.toString());
		    	}	
			}
			else
			{
				showAlert(ixtetor_appDelegate.getApplication().getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
				BT_debugger.showIt(fragmentName+":handleEmailDocumentButton Cannot email document, URL not available");
			}
	     }
	     else
	     {
	    	showAlert(ixtetor_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
			BT_debugger.showIt(fragmentName+":handleEmailDocumentButton Cannot email document, no URL provided");
	     }
	}
	
	public void confirmLaunchInNativeApp()
	{
		 // Each call builds a new dialog and replaces the previous reference, and the button
		 // listeners dismiss whatever this field holds.
		 confirmLaunchInNativeAppDialogue = new AlertDialog.Builder(getActivity()).create();	 
		 confirmLaunchInNativeAppDialogue.setTitle(getString(R.string.confirm));
		 confirmLaunchInNativeAppDialogue.setMessage(getString(R.string.confirmLaunchInNativeBrowser));			 
		 confirmLaunchInNativeAppDialogue.setIcon(R.drawable.icon);
		 
		 confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() 
		    {
			    public void onClick(DialogInterface dialog, int which) 
				{
				    // launch the device's default app
			    	confirmLaunchInNativeAppDialogue.dismiss();
					
			    	try
			    	{
			    		// Opens the address without a chooser, so the device's default handler
			    		// gets it; if none exists, startActivity throws and the alert is shown.
			    		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(currentURL));
			    		startActivity(i);
			    	}
			    	catch (Exception e)
			    	{
			    		BT_debugger.showIt(fragmentName+": Error launching native app for url: "+currentURL);
			    		
			    		String noNativeAppTitle = ixtetor_appDelegate.getApplication().getString(R.string.noNativeAppTitle);
			    		String noNativeAppDescription = getString(R.string.noNativeAppDescription);
			    		
			    		showAlert(noNativeAppTitle, noNativeAppDescription);			    		
			    	}					
				}
		    	});	
		    
		    confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() 
			{
			   public void onClick(DialogInterface dialog, int which) 
			   {
				   // close the dlg
				   confirmLaunchInNativeAppDialogue.dismiss();
			   }
			});
		   confirmLaunchInNativeAppDialogue.show();			 
		
	}
	
	public void confirmEmailDocumentDialogue()
	{
		 // On yes it sends currentURL as plain text through a chooser, the same intent
		 // handleEmailDocumentButton sends.
		 confirmEmailDocumentDialogue = new AlertDialog.Builder(getActivity()).create();	 
		 confirmEmailDocumentDialogue.setTitle(getString(R.string.confirm));
		 confirmEmailDocumentDialogue.setMessage(getString(R.string.confirmEmailDocument));			 
		 confirmEmailDocumentDialogue.setIcon(R.drawable.icon);
		 
		 confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() 
		    {
			    public void onClick(DialogInterface dialog, int which) 
				{
				    confirmEmailDocumentDialogue.dismiss();
					
					// launch email intent here				    
		    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    		 emailIntent.setType("text/plain");
		    		 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
		    		 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);		    		 
		    		 startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp))); 					    					
			    }
		    	});	
		    
		    confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() 
			{
			   public void onClick(DialogInterface dialog, int which) 
			   {
				   // close the dlg
				   confirmEmailDocumentDialogue.dismiss();
			   }
			});
		 confirmEmailDocumentDialogue.show();			 	
	}
	
	
	/**
	 * Re-reads the same share keys as onCreateView with the same defaults and fallbacks and
	 * rewrites their preferences; it does not write the facebookCaption, facebookName or
	 * screenDataItemId preferences.
	 */
	public void readTwitterAndFacebookParameters()
	{
		// twitter icon menu
		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName+":onCreateView showTwitterIcon = "+showTwitterIcon);
		
		// facebook icon menu
		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName+":onCreateView showFacebookIcon = "+showFacebookIcon);
				
		// facebook screen settings
		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookImageFileName = "+facebookImageFileName);
		
		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookImageUrl = "+facebookImageUrl);
		
		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookInitialText = "+facebookInitialText);
		
		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName+":onCreateView facebookNextScreenItemId = "+facebookNextScreenItemId);
		if (facebookNextScreenItemId.length() == 0)
		{
			facebookNextScreenItemId = screenData.getItemId();
		}
		
		facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "https://play.google.com/store/apps/details?id=com.example.shareapp");
		BT_debugger.showIt(fragmentName+":onCreateView facebookUrlAddress = "+facebookUrlAddress);

		
		BT_strings.setPrefString("facebookImageFileName",facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl",facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText",facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId",facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress",facebookUrlAddress);
		
		// twitter screen settings
		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterImageFileName = "+twitterImageFileName);
		
		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterImageUrl = "+twitterImageUrl);
		
		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterInitialText = "+twitterInitialText);
		
		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName+":onCreateView twitterNextScreenItemId = "+twitterNextScreenItemId);
		if (twitterNextScreenItemId.length() == 0)
		{
			twitterNextScreenItemId = screenData.getItemId();
		}
		
		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "https://play.google.com/store/apps/details?id=com.example.shareapp");
		BT_debugger.showIt(fragmentName+":onCreateView twitterUrlAddress = "+twitterUrlAddress);
		
		//set the preferential variables for twitter.
		BT_strings.setPrefString("twitterImageFileName",twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl",twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText",twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId",twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress",twitterUrlAddress);
	}
	
	public void showViews(LinearLayout layout, String what)
	{
		BT_debugger.showIt(fragmentName+": showViews before ----------- "+what);
	    // Logs the type of each direct child of the layout only, not nested views; a child
	    // matching none of the checked types is logged as a plain View.
	    int childcount=layout.getChildCount();
	    BT_debugger.showIt(fragmentName+": showViews childcount = "+childcount);
	    
	    for (int i=0; i <childcount; i++)
	    {
	        View v = layout.getChildAt(i);
	        String idAsString = v.toString();
	        boolean alreadyPrinted = false;
	        if(v instanceof WebView)
	        {
	        	BT_debugger.showIt(fragmentName+": ---> i = "+i);
	        	BT_debugger.showIt(fragmentName+": type = WebView "+idAsString);
	        	alreadyPrinted = true;
	        }
	        if(v instanceof ListView)
	        {
	        	BT_debugger.showIt(fragmentName+": ---> i = "+i);
	        	BT_debugger.showIt(fragmentName+": type = ListView "+idAsString);
	        	alreadyPrinted = true;
	        }
	        if(v instanceof AdView)
	        {
	        	BT_debugger.showIt(fragmentName+": ---> i = "+i);
	        	BT_debugger.showIt(fragmentName+": type = AdView "+idAsString);
	        	alreadyPrinted = true;
	        }
	        if(v instanceof ImageView)
	        {
	        	BT_debugger.showIt(fragmentName+": ---> i = "+i);
	        	BT_debugger.showIt(fragmentName+": type = AdView "+idAsString);
	        	alreadyPrinted = true;
	        }
	        if (alreadyPrinted == false)
	        {
	        	BT_debugger.showIt(fragmentName+": ---> i = "+i);
	        	BT_debugger.showIt(fragmentName+": type = View "+idAsString);
	        }
	    }
	}
	
        /**
     * If the interstitial is in a "ready" state, displays it to the user.
     */
    public void displayInterstitial() {
        // If the interstitial successfully loaded, show it.
        if (interstitial != null && interstitial.isLoaded()) {
            // show is called only when an ad object exists and has finished loading; otherwise
            // nothing happens.
            interstitial.show();
        }
    }
    
    /**
     * Called by fetchAd and by the repeating timer; it returns at once and does its work inside
     * runOnUiThread, so callers cannot tell whether a load was requested.
     */
    public void AdMobIncludingInterstitials() 
	{
    	BT_debugger.showIt(fragmentName+":AdMobIncludingInterstitials");
    	
    	
    	BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = "+whichAdsToShow); 
		
		// runOnUiThread runs the body at once when already on the main thread and otherwise posts
		// it there, so the ad object is always created and loaded on the UI thread.
		getActivity().runOnUiThread(new Runnable(){
			
            @Override
            public void run() 
            {            	
			
			// Each run replaces the interstitial with a new object, so a loaded but unshown ad
			// from an earlier run is dropped.
			interstitial = new InterstitialAd(context);
			
			BT_debugger.showIt(fragmentName+":before interstitial.setAdUnitId  interstitialAdMobCode = "+interstitialAdMobCode);
			
			interstitial.setAdUnitId(interstitialAdMobCode);
			
			// the test device id is the upper-case MD5 hash of the device's ANDROID_ID
			String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			String deviceId = md5(android_id).toUpperCase();
			
			// Both requests are built on every run, but only the one chosen by testAdsOn is
			// loaded.
			AdRequest adRequestTestInterstitial = new AdRequest.Builder()
		    .addTestDevice(deviceId).build(); 
			
			// Create an interstitial add for a full screen advertisement
			AdRequest adRequestRealInterstitial = new AdRequest.Builder().build();
			
			BT_debugger.showIt(fragmentName+": before !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = "+interstitialAdsFrequency);
			
			/*
			 * 0 means disabled
			 * N means every Nth time the screen is open
			 */
			if (!interstitialAdsFrequency.equals("0"))
			{
				BT_debugger.showIt(fragmentName+": after !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = "+interstitialAdsFrequency);
				
				// The load happens only when the frequency is not "0" and the modulo computed in
				// onCreateView is zero; e.g. frequency "1" gives a modulo of 0 on every view.
				if (interstitialAdsFrequencyMod == 0)
				{

		            try 
		            {
		            	BT_debugger.showIt(fragmentName+": before interstitial.LoadAd activateAds = 6666 "+activateAds);  
		            	// "0" selects the test-device request and any other value the plain one;
		            	// onCreateView sets testAdsOn to "1" before the first run.
		            	if (testAdsOn.equals("0"))
		            	{
		            		BT_debugger.showIt(fragmentName+": testAdsOn = 0  adView.LoadAd activateAds = 7777 "+activateAds);
		            		interstitial.loadAd(adRequestTestInterstitial);
		            	}
		            	else
		            	{
		            		BT_debugger.showIt(fragmentName+": testAdsOn = 1  interstitial.LoadAd activateAds = 8888 "+activateAds);
		            		interstitial.loadAd(adRequestRealInterstitial);
		            	}
		            	
		                
		            } 
		            catch (Exception e)
		            {
		            	e.printStackTrace();
		            }
				}//end if (interstitialAdsFrequencyMod == 0)
			}
			
			// Loading is asynchronous, so attaching the listener after loadAd still catches
			// onAdLoaded, which hands the ad to displayInterstitial; a run that requested no load
			// gets no callback.
			interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() 
                {
                    displayInterstitial();
                }

                
			}); // end of AdListener
            }
		}); // end of runOnUiThread();
	} // end of public void AdMobIncludingInterstitials() 
    

    /* Utility Methods for making ads */
    
    private void getInterstitial() 
	{
    	BT_debugger.showIt(fragmentName+":getInterstitial");
    	
    	// Create the interstitial.
		
    	if (interstitial == null)
    	{
    		// Creates the object only when none exists, so calling this again keeps the current
    		// ad; the ad unit id is set once, right after creation.
    		interstitial = new InterstitialAd(context);    		

    		BT_debugger.showIt(fragmentName+":setAdUnitId   interstitialAdMobCode = "+interstitialAdMobCode);

    		// Insert the Ad Unit ID
    		interstitial.setAdUnitId(interstitialAdMobCode);
    	}
	}	
    
    
    /*
     * Shows a full screen ad if the minimum waiting time between ads has expired
     * and an ad is loaded. If no ad is loaded and initiateFetchAdIfNeeded_flag is true,
     * a fetch is started unless one is already in progress.
     * 
     * Returns true if a new ad was actually shown to the user
     */
    @SuppressWarnings("unused")
	private boolean showAd(boolean initiateFetchAdIfNeeded_flag)
    {
    	BT_debugger.showIt(fragmentName+":showAd  initiateFetchAdIfNeeded_flag = "+initiateFetchAdIfNeeded_flag);
		
		boolean showedAdFlag = false;
		
		long currentTime = System.currentTimeMillis();
		
		BT_debugger.showIt(fragmentName+":showAd  currentTime = "+currentTime);
		
		// The gap is measured from the static last display time, e.g. with a last display at
		// 1,000,000 ms and a 180000 ms gap an ad can show from 1,180,000 ms on; before that the
		// method returns false without fetching.
		if (currentTime >= (lastFullScreenAdDisplayTime + WAIT_BETWEEN_DISPLAYADS))
		{
			if (interstitial != null)
			{
				// if the ad is ISN'T already loaded
				if (interstitial.isLoaded() == false)
				{
					BT_debugger.showIt(fragmentName+":showAd  interstitial.isLoaded() = "+interstitial.isLoaded());
					
					if (initiateFetchAdIfNeeded_flag)
					{
						BT_debugger.showIt(fragmentName+":showAd  initiateFetchAdIfNeeded_flag = "+initiateFetchAdIfNeeded_flag);
						
						// if no fetches are already in progress
						if (fetchingAdAndNotShownYet_flag)
					    {
							BT_debugger.showIt(fragmentName+":showAd  fetchingAdAndNotShownYet_flag = "+fetchingAdAndNotShownYet_flag);
					    }
						else
						// start the process of getting one
						{
						    fetchAd();
						}
		
					}//end if (initiateFetchAdIfNeeded_flag)
		
				}// end if (interstitial.isLoaded())
				else
				{
					// if we have an ad ready, show it
					interstitial.show();
					
					// Showing an ad ends the current fetch cycle, so a later fetchAd can start a
					// new request; the display time is recorded for the gap check.
					fetchingAdAndNotShownYet_flag = false;
		
					// save the time of this ad
					lastFullScreenAdDisplayTime = currentTime;
					
					showedAdFlag = true;
				}//end else
			
			}// end if (interstitial != null)
		
		}// end is (currentTime > waitBetweenDisplayAds)
		
		return showedAdFlag;

    }// end of private boolean showAd(boolean initiateFetchAdIfNeeded_flag)
    
    
    
    /* This method fetches an ad if no fetch is in progress and an interstitial exists.
     * Returns true if it starts a new fetch process
     */
    private boolean fetchAd()
    {
    	BT_debugger.showIt(fragmentName+":fetchAd");
    	
    	boolean fetchIsUnderway = false;
    	
    	// Needs an existing interstitial and no fetch in flight; it then asks
    	// AdMobIncludingInterstitials for a load and marks the fetch as started even when the
    	// frequency settings lead that method to load nothing.
    	if ( (fetchingAdAndNotShownYet_flag == false) && (interstitial != null))
    	{    		
    		AdMobIncludingInterstitials();
    		
    		fetchingAdAndNotShownYet_flag = true;

    		fetchIsUnderway = true;
    	}
    	
    	return fetchIsUnderway;
    }
    
    
    /**
     * Starts a {@link Handler} timer that runs the interstitial
     * {@link Runnable} after WAIT_BETWEEN_DISPLAYADS milliseconds.
     */
    private void startTimer()
    {
    	if (handler == null)
    	{
        	// The handler is created lazily and binds to the calling thread's looper; onResume
        	// calls this on the main thread.
        	handler = new Handler();
    	}

    	// clear any existing callbacks
    	handler.removeCallbacks(call);

    	// now start the timer
    	handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
    }
    
    
    private void removeTimer()
    {
    	if (handler != null)
    	{
    		// Both steps matter: removing the callback cancels the next pending post, and dropping
    		// the handler stops a run already in progress from re-posting itself.
    		handler.removeCallbacks(call);
    		handler = null;
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
	public void onPause()
	{
		super.onPause();
		
		if (screenData != null)
		{
		BT_debugger.showIt(fragmentName+":onPause JSON itemId: \""+screenData.getItemId()+"\" itemType: \""+screenData.getItemType()+"\" itemNickname: \""+screenData.getItemNickname()+"\"");
		}
				
		// Stops the repeating interstitial requests while the screen is not in the foreground;
		// onResume starts them again.
		removeTimer();
	}
    
    
    @Override
	public void onResume()
	{
		super.onResume();
		
		// fetchAd runs before the timer starts, so an ad may be requested at once on resume; it
		// does nothing while an earlier fetch is still marked in progress or no interstitial
		// exists.
		fetchAd();
		
		startTimer();
		
	}// end onResume
	
    @Override
    public void onStop() 
    {
    	super.onStop();
		if (screenData != null)
		{
		BT_debugger.showIt(fragmentName+":onStop JSON itemId: \""+screenData.getItemId()+"\" itemType: \""+screenData.getItemType()+"\" itemNickname: \""+screenData.getItemNickname()+"\"");
		}
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (screenData != null)
		{
		BT_debugger.showIt(fragmentName+":onDestroy adView");
		}
	
		// Runs after super.onDestroy; the timer is normally removed already in onPause, so this
		// mainly drops the ad reference.
		cleanupAdAndTimer();
	}    
   
	/**
     * Null out the ad and the handler
     */
    private void cleanupAdAndTimer()
    {
    	// Dropping the reference makes later fetchAd calls return false until getInterstitial or
    	// AdMobIncludingInterstitials makes a new one.
    	interstitial = null;
    	removeTimer();
    }
    
    public long fromStringToLongInteger(String s) 
    {
        // Returns 0 for any input Long.parseLong rejects, e.g. "180" gives 180, while "2.5", " 5"
        // with a leading space, an empty string or null all give 0; onCreateView then raises 0 to
        // 1.
        long value = 0;
        try 
        {
        	value = Long.parseLong(s);
        }
        catch (NumberFormatException e) 
        {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        return value;
    }
    
    public void showDialog()
	{
		MyAlert myalert= new MyAlert();
		// The target fragment links the dialog back to this screen; MyAlert reads whichDatabase
		// and navBarTitleText through it and writes whichDatabase back on Accept.
		myalert.setTargetFragment(this, 0);
		myalert.show(getFragmentManager(), "My Alert");
	}
	
	/**
	 * The screen that asks is this dialog's target fragment, so the system can make the dialog
	 * again, with its screen, when it restores the activity.
	 */
	public static class MyAlert extends DialogFragment
	{
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// Casts the target to this screen type, so the dialog must be shown through
			// showDialog, which sets that target.
			final DS_customURLAds screen = (DS_customURLAds) getTargetFragment();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			// "0" asks about the first list and any other value about the second, matching the
			// database choice made in onCreateView.
			if (screen.whichDatabase.equalsIgnoreCase("0"))
			{
				builder.setTitle(screen.navBarTitleText);
			    builder.setMessage("Add to LIST 1?");	
			}
			else
			{
				builder.setTitle(screen.navBarTitleText);
			    builder.setMessage("Add to LIST 2?");	
			}
			
			builder.setNegativeButton("Reject", new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					
					// In this code only onCreateView sets the answer back to "yes"; after a
					// Reject, a later Accept on the same view reads "no" and stays on this screen.
					BT_strings.setPrefString("returnDialogValue", "no");
				}
			});
			
			builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Accept changes only the screen's whichDatabase field. It does not update
					// the database preference written in onCreateView. The stored answer, "yes"
					// unless Reject was chosen, takes the user home.
					screen.whichDatabase = "1";
					String returnDialogValue = BT_strings.getPrefString("returnDialogValue");
					if (returnDialogValue.equalsIgnoreCase("yes"))
					{
						((BT_activity_host) getActivity()).showAppHomeScreen();
					}
				}
			});
			
			Dialog dialog = builder.create();
			
			return dialog;
		}
	}
    
    /**
	 * Reads the JSON data (downloaded, or from the screen data when empty) and
	 * fills childItems with BT_item objects, then wires up the list view.
	 * 
	 * @param theJSONString
	 */
	public void parseScreenData(String theJSONString)
	{
		BT_debugger.showIt(fragmentName+":parseScreenData");
		
		try
		{
			// The list is cleared first, so each call replaces rather than appends; childItems
			// must already exist, which onCreateView ensures.
			childItems.clear();
			JSONArray items = null;
			
			// An empty string means no downloaded data, so the child items come from the screen's
			// own JSON; a missing "childItems" key leaves items null and the list empty.
			if (theJSONString.length() < 1)
			{				
				// get child items from data located in JSON in the screenData object in memory.
				if (screenData.getJsonObject().has("childItems"))
				{
				    items = screenData.getJsonObject().getJSONArray("childItems");
				}				
			}
			else
			{
			    // A JSON parse error jumps to the catch, which only logs it; the list view is
			    // still wired below with whatever items were added before the error.
			    JSONObject raw = new JSONObject(theJSONString);
			    
			    if (raw.has("childItems"))
			    {
			        items = raw.getJSONArray("childItems");
			    }
				
			}
	    
			if (items != null)
			{
				// populate the list with child item data
				for (int i = 0; i < items.length(); i++)
				{    		
					JSONObject tmpJson = items.getJSONObject(i);
					BT_item tmpItem = new BT_item();
				
					if (tmpJson.has("itemId"))
					{
						tmpItem.setItemId(tmpJson.getString("itemId"));
					}
				
					if (tmpJson.has("itemType"))
					{
						tmpItem.setItemType(tmpJson.getString("itemType"));
					}
				
					// Each row keeps its whole JSON object, which the adapter and the tap handler
					// read for titles, icons and load targets.
					tmpItem.setJsonObject(tmpJson);
			        
			        // add the child item to our local array of child items
			        childItems.add(tmpItem);
				}
				// didLoadData becomes true whenever a childItems array was found, even an empty
				// one.
				didLoadData = true;
			}// end if (items != null)
			else
			{
				BT_debugger.showIt(fragmentName+":parseScreenData NO CHILD ITEMS?");
			}
		}
		catch(Exception e)
		{
			BT_debugger.showIt(fragmentName+":parseScreenData EXCEPTION "+e.toString());
		}
		// define the click handlers for when items are tapped
		
					
		AdapterView.OnItemClickListener listItemClickHandler = new AdapterView.OnItemClickListener() 
		{
			
		    // Tap handling tries three targets in order: an item id, then a nickname, then an
		    // inline loadScreenObject; "none" as the item id makes the tap do nothing, and finding
		    // no target shows an alert.
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		    {  
		    	// stores the index for the selected item from the tap event
				selectedIndex = position;
				
				// get the item tapped
				BT_item tappedItem = childItems.get(position);

				// get the item IDs
				String loadScreenWithItemId = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithItemId", "");
		        String loadScreenWithNickname = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithNickname", "");

				// items configured with "none" do nothing when tapped
				if (loadScreenWithItemId.equalsIgnoreCase("none"))
				{
				}
				else
				{
					// the default is no load screen object
					BT_item tapScreenLoadObject = null;
					
					// Ids of one character or less count as absent, e.g. "A" falls through to the
					// nickname check.
					if ((loadScreenWithItemId.length() > 1) && (loadScreenWithItemId.equalsIgnoreCase("none") == false))
					{
						// this item loads the screen with the screenItemId...
						BT_debugger.showIt(fragmentName+":handleItemTap loads screen with itemId: \""+loadScreenWithItemId+"\"");
						
						// A lookup that finds nothing leaves the object null, which leads to the
						// no-screen alert below.
						tapScreenLoadObject = ixtetor_appDelegate.rootApp.getScreenDataByItemId(loadScreenWithItemId);
					}
					else if (loadScreenWithNickname.length() > 1)
					{
						BT_debugger.showIt(fragmentName+":handleItemTap loads screen with nickname: \""+loadScreenWithNickname+"\"");
						tapScreenLoadObject = ixtetor_appDelegate.rootApp.getScreenDataByItemNickname(loadScreenWithNickname);
												
					}
					else
					{
						
						try
						{
							JSONObject obj = tappedItem.getJsonObject();
							if (obj.has("loadScreenObject"))
							{   
								// this button loads a screen configured with JSON object
					            BT_debugger.showIt(fragmentName+":handleItemTap button loads screen object configured with JSON object.");
					            
					            // Builds the target from the inline object, copying only the keys
					            // that are present; an error reading it is logged and leaves the
					            // target null unless it was already created.
					            JSONObject tmpLoadScreen = obj.getJSONObject("loadScreenObject");
					            tapScreenLoadObject = new BT_item();
					            
					            if (tmpLoadScreen.has("itemId")){ tapScreenLoadObject.setItemId(tmpLoadScreen.getString("itemId")); }
					            if (tmpLoadScreen.has("itemNickname")){ tapScreenLoadObject.setItemNickname(tmpLoadScreen.getString("itemNickname")); }
					            if (tmpLoadScreen.has("itemType")){ tapScreenLoadObject.setItemType(tmpLoadScreen.getString("itemType")); }
					            if (obj.has("loadScreenObject")){ tapScreenLoadObject.setJsonObject(tmpLoadScreen); }
					        }
						}
						catch (Exception e)
						{
							BT_debugger.showIt(fragmentName+":handleItemTap EXCEPTION reading screen-object for item: "+e.toString());
						}
					}
					
					if (tapScreenLoadObject == null)
					{
						BT_debugger.showIt(fragmentName+":handleItemTap ERROR. No screen is connected to this item?");
						String errorTitle = ixtetor_appDelegate.getApplication().getString(R.string.errorTitle);
						String errorNoScreenConnected = ixtetor_appDelegate.getApplication().getString(R.string.errorNoScreenConnected);
						showAlert(errorTitle,errorNoScreenConnected);
					}
					else
					{
						loadScreenObject(tappedItem, tapScreenLoadObject);
					}
				}
		    }
		  };
		  
		// add tap handler to the list view
		myListView.setOnItemClickListener(listItemClickHandler);
		
		myListView.setAdapter(childItemAdapter);
		
		myListView.invalidate();
		
		// Runs even after a parse error, so the progress indicator is closed on every path through
		// this method.
		hideProgress();
	}

	public void setHeaderDrawable(Drawable myHeaderDrawable)
	{
		BT_debugger.showIt(fragmentName+":setHeaderDrawble");
		
		// alphaImage is re-read from the style and gets an "f" appended before parsing, e.g. "0.5"
		// becomes "0.5f", which Float.valueOf accepts as a float literal; a non-numeric value
		// throws NumberFormatException.
		alphaImage = BT_strings.getStyleValueForScreen(screenData, "alphaImage", "1.0");	
		BT_debugger.showIt("This is the screenData"+screenData);
		headerImageView.setVisibility(View.VISIBLE);
		headerImageView.setAlpha(Float.valueOf(alphaImage+"f"));
		try
		{
			headerImageView.setImageDrawable(myHeaderDrawable);
			headerImageView.invalidate();
		}
		catch (Exception ex)
		{
			BT_debugger.showIt(fragmentName+":setHeaderDrawble EXCEPTION "+ex.toString());
		}

		// The fade runs from fully transparent to the configured alpha over 500 ms, e.g. alpha
		// "1.0" fades in to fully opaque.
		final float startAlpha = 0.0f;
		final float finalAlpha = Float.valueOf(alphaImage+"f");
		final int animationDuration = 500;


		// fade the header image in
		Animation fadeAnimation = new AlphaAnimation(startAlpha, finalAlpha);
		fadeAnimation.setDuration(animationDuration);
		headerImageView.startAnimation(fadeAnimation);
	}
	

	public void popupMenuMethod()
	{
	}
	
	/**
	 * BaseAdapter that builds the row views for the child items.
	 */
	private class ChildItemAdapter extends BaseAdapter
	{
		/**
		 * The indicator drawables are loaded only when a new row is inflated and are kept in these
		 * adapter fields for later rows; the view fields are found again on every getView call.
		 */
		Drawable chevron_detailsDrawable = null;
		Drawable chevron_arrowDrawable = null;
		TextView titleView = null;
		TextView descriptionView = null;
		ImageView iconView = null;
		ImageView indicatorView = null;


		public int getCount()
		{
			return childItems.size();
		}

		public Object getItem(int position)
		{
			// Asking for the position just past the last item returns null instead of throwing.
			if (position == childItems.size()) {return null;}
			return childItems.get(position);
		}

		public long getItemId(int position)
		{
			if (position == childItems.size()) {return -1;}
			// Uses the item's own index rather than the list position; the past-the-end position
			// gives -1.
			return childItems.get(position).getItemIndex();
		}

		/**
		 * Rebuilds each row from the item's JSON: title, description, colors, font sizes, icon,
		 * text margins and the accessory indicator.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;

			BT_item tmpItem = childItems.get(position);
			
			// get the title and description from the item
			String titleText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "titleText", "");
			String descriptionText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "descriptionText", "");

			// get the row indicator type
			String rowAccessoryType = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "rowAccessoryType", "");
			
			// A recycled convertView is reused as it is, so every visual property below is set on
			// each call to replace what the previous item left.
			if (rowView == null)
			{
				// load the indicator drawables
				chevron_detailsDrawable = BT_fileManager.getDrawableByName("bt_chevron_details.png");
				chevron_arrowDrawable = BT_fileManager.getDrawableByName("bt_chevron_arrow.png");

				LayoutInflater inflater = (LayoutInflater) ixtetor_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.ds_dsmenuiconsadmob_row, parent, false);
			}
			
			titleView = (TextView)rowView.findViewById(R.id.titleView);
			descriptionView = (TextView)rowView.findViewById(R.id.descriptionView);
			iconView = (ImageView)rowView.findViewById(R.id.iconView);
			indicatorView = (ImageView)rowView.findViewById(R.id.indicatorView);
			
			// store the current item in the row view
			rowView.setTag(tmpItem);
			
			// set the row background color
			if (listBackgroundColor.length() > 0)
			{
				rowView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
			}


			// set the title color
			if (listTitleFontColor.length() > 0)
			{
				titleView.setTextColor(BT_color.getColorFromHexString(listTitleFontColor));
			}
			if (listDescriptionFontColor.length() > 0)
			{
				descriptionView.setTextColor(BT_color.getColorFromHexString(listDescriptionFontColor));
			}
			// the title size is already in pixels
			if (listTitleFontSize > 0)
			{
				// The title size was turned into pixels in onCreateView, so it is applied as
				// pixels; the description size below goes in as scaled pixels.
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listTitleFontSize);
			}
			if (listDescriptionFontSize > 0)
			{
				descriptionView.setTextSize(listDescriptionFontSize);
			}
			
			// assign title
			titleView.setText(titleText);
			
			// assign description to views
			descriptionView.setText(descriptionText);
			
			// local variables for row management
			Drawable icon = null;
			boolean getRemoteImage = false;
			
			// determine what kind of icon exists, if any
			String tmpIconName = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconName", "");
			String tmpIconURL = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconURL", "");
			
			// A local icon name wins over an icon URL; with neither, the icon is cleared and
			// iconView set to null, which selects the narrower text margin below.
			if (tmpIconName.length() > 0)
			{
			   icon = BT_fileManager.getDrawableByName(tmpIconName);
			}
			else if (tmpIconURL.length() > 0)
			{
				if (iconView != null)
				{
				  // the image loader sets the drawable on the icon view once it is downloaded
	              BT_imageLoader.loadImage(getActivity(), tmpItem, iconView, tmpIconURL);
	              // getRemoteImage keeps the local-icon step below from overwriting the view that
	              // the loader fills later.
	              getRemoteImage = true;
				}
			}
			else
			{
				// there's no left image
				iconView.setImageDrawable(null);
				iconView = null;
				icon = null;
			}
			
			if ((iconView != null) && (getRemoteImage == false))
			{			
				iconView.setImageDrawable(icon);
			}
			
			// Margins are dp times screen density, e.g. at density 2.0 the no-icon layout gets 10
			// px left and 60 px right and the icon layout 110 px left; the description gets the
			// same params only when longer than one character.
			if (iconView == null)
			{
				// there is no icon data, so layout the title and description at far left
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				lp.leftMargin = (int) (5*metrics.density); // 5dp from left of parent view
				lp.rightMargin = (int) (30*metrics.density); // 30dp from right of parent view
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				titleView.setLayoutParams(lp);
				if (descriptionText.length() > 1)
				{
				  descriptionView.setLayoutParams(lp);
				}
			}
			else
			{
				// there is icon data, so layout title and description right flush with icon
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				lp.leftMargin = (int) (55*metrics.density); // 55dp from left of parent view
				lp.rightMargin = (int) (30*metrics.density); // 30dp from right of parent view
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				titleView.setLayoutParams(lp);
				if (descriptionText.length() > 1)
				{
				    descriptionView.setLayoutParams(lp);
				}
			}

			
			// setup the cell accesory, if any
			if (rowAccessoryType.equalsIgnoreCase("none"))
			{
				// "none" hides the indicator, "details" shows the details chevron, and any other
				// value, including empty, shows the arrow chevron.
				indicatorView.setVisibility(View.GONE);
			}
			else
			{
				indicatorView.setVisibility(View.VISIBLE);
				if (rowAccessoryType.equalsIgnoreCase("details"))
				{
					indicatorView.setImageDrawable(chevron_detailsDrawable);
				}
				else
				{
					indicatorView.setImageDrawable(chevron_arrowDrawable);
				}
			}
			// hide the indicator if there is no title, or when the accessory type is "none"
			if (titleText.length() < 1)
			{
				// A row without a title never shows the indicator; otherwise visibility follows
				// the accessory type set above.
				indicatorView.setVisibility(View.GONE);
			}
			else if (!rowAccessoryType.equalsIgnoreCase("none"))
			{
				indicatorView.setVisibility(View.VISIBLE);
			}
			
			return rowView;
		}
	}
	
	/**
	 * Downloads imageURL, after merging BT variables into it, into myHeaderImageDrawable on its
	 * own thread, then posts an empty message so downloadHeaderImageHandler applies the image on
	 * the handler's thread; saveAsFileName is passed to the downloader.
	 */
	public class DownloadHeaderImageWorker extends Thread
	{
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning)
		{
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL)
		{
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName)
		{
			saveAsFileName = theFileName;
		}

		@Override
		public void run()
		{
			// store the current screen data to the global so we can get at it 
			ixtetor_appDelegate.rootApp.setCurrentScreenData(screenData);

			// Reads the fragment's imageURL field when the thread runs, so that field must be set
			// before the thread starts.
			String useURL = BT_strings.mergeBTVariablesInString(imageURL);

			BT_debugger.showIt(fragmentName+": downloading image from "+useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);

			objDownloader.setSaveAsFileName(saveAsFileName);

			// The drawable is written from this thread and read by the handler only after the
			// message arrives, which orders the two.
			myHeaderImageDrawable = objDownloader.downloadDrawable();

			// release the thread from "running state"
			setThreadRunning(false);

			// indicate the download is complete
			downloadHeaderImageHandler.sendMessage(downloadHeaderImageHandler.obtainMessage());
		}
	}
	
	
	/**
	 * Downloads the merged dataURL as text into JSONData on its own thread, then messages
	 * downloadScreenDataHandler, which parses it or, when empty, shows the download error.
	 */
	public class DownloadScreenDataWorker extends Thread
	{
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning)
		{
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL)
		{
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName)
		{
			saveAsFileName = theFileName;
		}

		@Override
		public void run()
		{
			// store the current screen data to the global so we can get at it 
			ixtetor_appDelegate.rootApp.setCurrentScreenData(screenData);

			String useURL = BT_strings.mergeBTVariablesInString(dataURL);

			BT_debugger.showIt(fragmentName+": downloading screen data from "+useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);

			objDownloader.setSaveAsFileName(saveAsFileName);

			// An empty result from the downloader is what the handler treats as a failed download.
			JSONData = objDownloader.downloadTextData();

			// release the thread from "running state"
			setThreadRunning(false);

			// indicate the download is complete
			downloadScreenDataHandler.sendMessage(downloadScreenDataHandler.obtainMessage());
		}
	}
}
