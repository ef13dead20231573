package com.ixtetor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app as its configuration describes it: its screens, the first being the home screen.
 */
public class BT_app {

	private ArrayList<BT_item> screens = new ArrayList<BT_item>();
	private BT_device rootDevice = new BT_device();
	private BT_item currentScreenData = null;

	// reads {"screens": [{"itemId", "itemNickname", "itemType", and the screen's own settings}]}
	public void parseConfiguration(String theJSONString) {
		// Parsing again replaces all screens. If the JSON fails partway, the screens read before
		// the failure stay.
		screens.clear();
		try {
			JSONArray items = new JSONObject(theJSONString).getJSONArray("screens");
			for (int i = 0; i < items.length(); i++) {
				JSONObject tmpJson = items.getJSONObject(i);
				BT_item tmpItem = new BT_item();
				// Missing fields become "", so the getters never give null and the lookups below
				// can call equals.
				tmpItem.setItemId(tmpJson.optString("itemId", ""));
				tmpItem.setItemNickname(tmpJson.optString("itemNickname", ""));
				tmpItem.setItemType(tmpJson.optString("itemType", ""));
				tmpItem.setJsonObject(tmpJson);
				tmpItem.setItemIndex(i);
				screens.add(tmpItem);
			}
		} catch (Exception e) {
			BT_debugger.showIt("BT_app:parseConfiguration EXCEPTION " + e.toString());
		}
		BT_debugger.showIt("BT_app:parseConfiguration screens: " + screens.size());
	}

	/**
	 * This is the live list, not a copy: changing it changes the app's screens.
	 */
	public ArrayList<BT_item> getScreens() {
		return screens;
	}

	public BT_device getRootDevice() {
		return rootDevice;
	}

	// null when no screen has this id
	public BT_item getScreenDataByItemId(String theItemId) {
		// With duplicate ids, the first screen in configuration order wins.
		for (BT_item screen : screens) {
			if (screen.getItemId().equals(theItemId)) {
				return screen;
			}
		}
		return null;
	}

	// null when no screen has this nickname
	public BT_item getScreenDataByItemNickname(String theNickname) {
		for (BT_item screen : screens) {
			if (screen.getItemNickname().equals(theNickname)) {
				return screen;
			}
		}
		return null;
	}

	public BT_item getCurrentScreenData() {
		return currentScreenData;
	}

	public void setCurrentScreenData(BT_item theScreenData) {
		currentScreenData = theScreenData;
	}
}
