/*
 * Holds app-wide settings in static fields: screen item ids for share screens, the favourite
 * screen and list actions, two database file names, and four list colors. Since the fields are
 * static, values set by one instance or setter are seen by every caller and outlive the instance.
 * Both constructors fill the color fields from preferences, first storing a default when a
 * preference is empty. The no-argument form uses fixed hex values and the other reads the style of
 * a given screen, and whichever runs first decides the stored colors. onCreate reads the Twitter
 * and Facebook screen ids from this screen's JSON and clears share values left in preferences.
 * findShareToTwitterItemId locates the Twitter share screen by item type.
 */
package com.ixtetor;

import android.os.Bundle;

import java.util.ArrayList;

public class DS_auxiliary extends BT_fragment {

	public static final String YES = "yes";
	public static final String NO = "no";

	public static boolean loadDisplayId = true;

	/**
	 * Default item ids; onCreate replaces the two share ids with values from the screen JSON,
	 * passing its own fallback ids for when the JSON lacks the key.
	 */
	public static String shareToTwitterItemId = "FDEFF9D83D5A0878B389D3D";
	public static String shareToFacebookItemId = "6C1E1B695D04606B83FB0BC";
	public static String androidFaveDSItemId = "45AC79B88ADDE44CCC9C6D9";
	public static String list1_Nothing_In_it = "2E85ABD28F1462520813F46";
	public static String list2_Nothing_In_it = "19034C49B4D13C2C12CA884";
	public static String list1_add_more = "2A396D09EDC9041A6FD6471";
	public static String list2_add_more =    "DA2B5FC67D01822C4442C87";
	/**
	 * File names used for the two lists' databases; the setters change them for all callers.
	 */
	public static String database1 =    "products.db";
	public static String database2 =    "products2.db";
	

	/**
	 * The colors stay empty strings until a constructor runs, so getters called before then return
	 * "".
	 */
	public static String listBackgroundColor = "";
	public static String listTitleFontColor = "";
	public static String listDescriptionFontColor = "";
	public static String listRowSeparatorColor = "";
	/**
	 * Both names only serve as log prefixes; onCreate changes activityName.
	 */
	public static String fragmentName = "DS_Auxilliary";
	public static String activityName = "DS_Auxilliary";

	public static String getList1_add_more() {
		return list1_add_more;
	}

	public static void setList1_add_more(String list1_add_more) {
		DS_auxiliary.list1_add_more = list1_add_more;
	}

	public static String getDatabase1() {
		return database1;
	}

	public static void setDatabase1(String database1) {
		DS_auxiliary.database1 = database1;
	}

	public static String getDatabase2() {
		return database2;
	}

	public static void setDatabase2(String database2) {
		DS_auxiliary.database2 = database2;
	}

	public static String getAndroidFaveDSItemId() {
		return androidFaveDSItemId;
	}

	public static void setAndroidFaveDSItemId(String androidFaveDSItemId) {
		DS_auxiliary.androidFaveDSItemId = androidFaveDSItemId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call comes first so screenData, read just below, is available.
		super.onCreate(savedInstanceState);
		activityName = "DS_auxiliary";

		BT_debugger.showIt(activityName + ":onCreate +++++++++++++");

		// ************************************
		// get the Ids for the share to Twitter
		// screen and for the share to Facebook
		// screen from the screen's Json data
		// ************************************
		shareToTwitterItemId = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterScreenItemId",
				"B4841AB0A057084834953C1");
		BT_debugger.showIt(fragmentName + ":onCreateView shareToTwitterItemId = " + shareToTwitterItemId);

		shareToFacebookItemId = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookScreenItemId",
				"C629F98948CFFC4F4E4671B");
		BT_debugger.showIt(fragmentName + ":onCreateView shareToFacebookItemId = " + shareToFacebookItemId);

		// ********************************************
		// reset the twitter and facebook values that
		// may be left over from an earlier visit
		// ********************************************

		BT_strings.setPrefString("twitterImageFileName", "");
		BT_strings.setPrefString("twitterImageUrl", "");
		BT_strings.setPrefString("twitterInitialText", "");
		BT_strings.setPrefString("twitterNextScreenItemId", "");
		BT_strings.setPrefString("twitterUrlAddress", "");

		BT_strings.setPrefString("facebookImageFileName", "");
		BT_strings.setPrefString("facebookImageUrl", "");
		BT_strings.setPrefString("facebookInitialText", "");
		BT_strings.setPrefString("facebookNextScreenItemId", "");
		BT_strings.setPrefString("facebookUrlAddress", "");
		BT_strings.setPrefString("facebookCaption", "");
		BT_strings.setPrefString("facebookName", "");

	} // end onCreate

	// constructor
	public DS_auxiliary() {

		// A stored preference always wins over the default, so the defaults apply only on first
		// use; e.g. with no saved background "#000000" is stored, but if the preference already
		// holds "#336699" that value is kept and "#000000" is never used again.
		BT_debugger.showIt(activityName + ":DS_auxiliary constructor ******");

		// ********************************************************
		// if a color is not stored yet we store a default,
		// otherwise we take the stored value
		// ********************************************************
		if (BT_strings.getPrefString("listBackgroundColor").equals("")) {
			listBackgroundColor = "#000000";
			BT_strings.setPrefString("listBackgroundColor", listBackgroundColor);
		} else {
			listBackgroundColor = BT_strings
					.getPrefString("listBackgroundColor");
		}

		// Same rule as the background colour: a default of "#FFFFFF" is set and stored, or the
		// stored value is taken.
		if (BT_strings.getPrefString("listTitleFontColor").equals("")) {
			listTitleFontColor = "#FFFFFF";
			BT_strings.setPrefString("listTitleFontColor", listTitleFontColor);
		} else {
			listTitleFontColor = BT_strings.getPrefString("listTitleFontColor");
		}

		// The description and separator colors follow the same rule, both defaulting to "#FFFFFF".
		if (BT_strings.getPrefString("listDescriptionFontColor").equals("")) {
			listDescriptionFontColor = "#FFFFFF";
			BT_strings.setPrefString("listDescriptionFontColor", listDescriptionFontColor);
		} else {
			listDescriptionFontColor = BT_strings
					.getPrefString("listDescriptionFontColor");
		}

		if (BT_strings.getPrefString("listRowSeparatorColor").equals("")) {
			listRowSeparatorColor = "#FFFFFF";
			BT_strings.setPrefString("listRowSeparatorColor", listRowSeparatorColor);
		} else {
			listRowSeparatorColor = BT_strings
					.getPrefString("listRowSeparatorColor");
		}
		

		// Logs the colors this constructor settled on, whether they came from a default or from
		// preferences.
		BT_debugger.showIt(activityName + ":DS_auxiliary constructor listBackgroundColor = " + listBackgroundColor);
		BT_debugger.showIt("DS_auxiliary : DS_auxiliary() ");
		BT_debugger.showIt("DS_auxiliary : listBackgroundColor = "
				+ listBackgroundColor);
		BT_debugger.showIt("DS_auxiliary : listTitleFontColor = "
				+ listTitleFontColor);
		BT_debugger.showIt("DS_auxiliary : listDescriptionFontColor = "
				+ listDescriptionFontColor);
		BT_debugger.showIt("DS_auxiliary : listRowSeparatorColor = "
				+ listRowSeparatorColor);

	} // end constructor

	// constructor
	public DS_auxiliary(BT_item bt_item) {

		// Same rule as the no-argument constructor, but an empty preference is filled from the
		// screen's style, with "clear" when the style lacks the key. Because "clear" is not empty
		// it is stored and kept on later runs, so the style is consulted only until a value
		// exists.
		BT_debugger.showIt(activityName + ":DS_auxiliary constructor ******");

		// ********************************************************
		// if a color is not stored yet we fetch it from the
		// screen's style and store it, otherwise we take the
		// stored value
		// ********************************************************
		if (BT_strings.getPrefString("listBackgroundColor").equals("")) {
			listBackgroundColor = BT_strings.getStyleValueForScreen(bt_item, "listRowBackgroundColor", "clear");
			BT_strings.setPrefString("listBackgroundColor", listBackgroundColor);
		} else {
			listBackgroundColor = BT_strings.getPrefString("listBackgroundColor");
		}

		if (BT_strings.getPrefString("listTitleFontColor").equals("")) {
			listTitleFontColor = BT_strings.getStyleValueForScreen(bt_item, "listTitleFontColor", "clear");
			BT_strings.setPrefString("listTitleFontColor", listTitleFontColor);
		} else {
			listTitleFontColor = BT_strings.getPrefString("listTitleFontColor");
		}

		if (BT_strings.getPrefString("listDescriptionFontColor").equals("")) {
			listDescriptionFontColor = BT_strings.getStyleValueForScreen(bt_item, "listDescriptionFontColor", "clear");
			BT_strings.setPrefString("listDescriptionFontColor", listDescriptionFontColor);
		} else {
			listDescriptionFontColor = BT_strings.getPrefString("listDescriptionFontColor");
		}

		if (BT_strings.getPrefString("listRowSeparatorColor").equals("")) {
			// The style key here matches the preference key, while the background reads
			// "listRowBackgroundColor" into "listBackgroundColor".
			listRowSeparatorColor = BT_strings.getStyleValueForScreen(bt_item, "listRowSeparatorColor", "clear");
			BT_strings.setPrefString("listRowSeparatorColor", listRowSeparatorColor);
		} else {
			listRowSeparatorColor = BT_strings.getPrefString("listRowSeparatorColor");
		}

		BT_debugger.showIt(activityName + ":DS_auxiliary constructor listBackgroundColor = " + listBackgroundColor);
		BT_debugger.showIt("DS_auxiliary : DS_auxiliary(BT_item bt_item) ");
		BT_debugger.showIt("DS_auxiliary : listBackgroundColor = " + listBackgroundColor);
		BT_debugger.showIt("DS_auxiliary : listTitleFontColor = " + listTitleFontColor);
		BT_debugger.showIt("DS_auxiliary : listDescriptionFontColor = " + listDescriptionFontColor);
		BT_debugger.showIt("DS_auxiliary : listRowSeparatorColor = " + listRowSeparatorColor);

	} // end DS_auxiliary(BT_item bt_item)
	

	/**
	 * Returns the item id of the first screen, in the app's screen order, whose item type contains
	 * "DS_shareToTwitter" ignoring case; e.g. a type "ds_ShareToTwitterPlus" matches. If no screen
	 * matches, it returns shareToTwitterItemId, which is the built-in default unless onCreate has
	 * stored the id from the screen JSON.
	 */
	public static String findShareToTwitterItemId() {

		String itemId = "";

		
		String searchString = "DS_shareToTwitter";	
		
		// ***********************************************************
		// gather the screens from the app 
		// then loop through them all till we match the type
		// and then return its itemId
		// ***********************************************************

		int i = 0;

		// **************************
		// gather up the screens
		// **************************
		ArrayList<BT_item> screensArray = ixtetor_appDelegate.rootApp.getScreens();

		// Holds the screen under test; reassigned on each pass of the loop.
		BT_item workScreen = null;

		// ******************************************************************************************
		// loop through all the screens in this app to see which
		// if any contain an item type that contains the search string
		// ******************************************************************************************
		for (i = 0; i < screensArray.size(); i++) {

			workScreen = screensArray.get(i);
			
		// ************************************************************
		// compare the lowercase item type of this screen with the
		// lowercase search string. If it matches return the
		// screen's itemId
		// ************************************************************		
			if (workScreen.getItemType().toLowerCase().contains(searchString.toLowerCase())) {
				// The first match ends the search, so a later screen of the same type is never
				// returned.
				itemId = workScreen.getItemId();
				BT_debugger.showIt(fragmentName + ": findShareToTwitterItemId " + itemId);
				return itemId;
			}
		} // end for

		// ****************************************************************
		// no match, fall back to the stored itemId
		// ****************************************************************
		itemId = shareToTwitterItemId;
		// Reached only when no screen's type matched.
		return itemId;

	}

	public static String getShareToTwitterItemId() {
		return shareToTwitterItemId;
	}

	/**
	 * Logs the input and returns it unchanged.
	 */
	String cleanUpTheString(String theString) {

		BT_debugger.showIt(activityName + ":cleanUpTheString " + theString);

		return theString;

	}
	
	public static String getShareToFacebookItemId() {
		return shareToFacebookItemId;
	}

	public static String getListBackgroundColor() {
		return listBackgroundColor;
	}

	/**
	 * Setters change only the static field, not the stored preference, so a constructor run later
	 * replaces the value with the one from preferences.
	 */
	public static void setListBackgroundColor(String listBackgroundColor) {
		DS_auxiliary.listBackgroundColor = listBackgroundColor;
	}

	public static String getListTitleFontColor() {
		return listTitleFontColor;
	}

	public static void setListTitleFontColor(String listTitleFontColor) {
		DS_auxiliary.listTitleFontColor = listTitleFontColor;
	}

	public static String getListDescriptionFontColor() {
		return listDescriptionFontColor;
	}

	public static void setListDescriptionFontColor(
			String listDescriptionFontColor) {
		DS_auxiliary.listDescriptionFontColor = listDescriptionFontColor;
	}

	public static String getListRowSeparatorColor() {
		return listRowSeparatorColor;
	}

	public static void setListRowSeparatorColor(String listRowSeparatorColor) {
		DS_auxiliary.listRowSeparatorColor = listRowSeparatorColor;
	}
	
	
} // end DS_auxiliary
