package com.ixtetor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.json.JSONObject;

public class BT_strings {

	// a property of a JSON object, or the default when the object does not hold it
	public static String getJsonPropertyValue(JSONObject theJsonObject, String propertyName, String defaultValue) {
		// A JSON null gives the default, not the text "null" that optString would give for it.
		if (theJsonObject == null || !theJsonObject.has(propertyName) || theJsonObject.isNull(propertyName)) {
			return defaultValue;
		}
		// Numbers and booleans come back as text: 1 gives "1".
		return theJsonObject.optString(propertyName, defaultValue);
	}

	// a style value from the screen's own JSON, which is the screen's style sheet
	public static String getStyleValueForScreen(BT_item theScreenData, String propertyName, String defaultValue) {
		if (theScreenData == null) {
			return defaultValue;
		}
		return getJsonPropertyValue(theScreenData.getJsonObject(), propertyName, defaultValue);
	}

	private static SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(ixtetor_appDelegate.getApplication());
	}

	// "" when nothing is stored
	public static String getPrefString(String name) {
		return getPrefs().getString(name, "");
	}

	public static void setPrefString(String name, String value) {
		// commit writes before returning, so a read right after sees the value.
		getPrefs().edit().putString(name, value).commit();
	}

	// 0 when nothing is stored
	public static int getPrefInteger(String name) {
		return getPrefs().getInt(name, 0);
	}

	public static void setPrefInteger(String name, int value) {
		getPrefs().edit().putInt(name, value).commit();
	}

	/**
	 * Replaces [screenId] and [screenNickname] with the values of the app's current screen, so a
	 * data URL can name the screen that asks for it.
	 */
	public static String mergeBTVariablesInString(String theString) {
		if (theString == null) {
			return "";
		}
		BT_item currentScreen = ixtetor_appDelegate.rootApp.getCurrentScreenData();
		if (currentScreen == null) {
			return theString;
		}
		// Values are URL-encoded: a nickname "My Page" becomes "My%20Page". With no current
		// screen, the placeholders stay as written.
		return theString.replace("[screenId]", Uri.encode(currentScreen.getItemId()))
				.replace("[screenNickname]", Uri.encode(currentScreen.getItemNickname()));
	}

	// the cache file name for a URL: its characters that are not safe in a file name become "_"
	public static String getSaveAsFileNameFromURL(String theURL) {
		return theURL.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
