package com.ixtetor;

import org.json.JSONObject;

/**
 * One screen or one row of the app's configuration, with the JSON it was read from.
 */
public class BT_item {

	/**
	 * Every field starts as "" or an empty object, so the getters give null only after a setter
	 * was given null.
	 */
	private String itemId = "";
	private String itemNickname = "";
	private String itemType = "";
	private JSONObject jsonObject = new JSONObject();
	private int itemIndex = 0;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemNickname() {
		return itemNickname;
	}

	public void setItemNickname(String itemNickname) {
		this.itemNickname = itemNickname;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	// the item's position in the list it was read from
	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	@Override
	public String toString() {
		// Used in log lines, with quotes so empty values show as "".
		return "BT_item itemId: \"" + itemId + "\" itemType: \"" + itemType + "\" itemNickname: \"" + itemNickname + "\"";
	}
}
