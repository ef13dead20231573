package com.ixtetor;

import android.graphics.Color;

public class BT_color {

	/**
	 * "clear" is transparent; "#RRGGBB" and "#AARRGGBB" are parsed. Empty or unreadable text gives
	 * black, so a bad style value never stops a screen.
	 */
	public static int getColorFromHexString(String theHexString) {
		if (theHexString == null || theHexString.trim().length() < 1) {
			return Color.BLACK;
		}
		if (theHexString.trim().equalsIgnoreCase("clear")) {
			return Color.TRANSPARENT;
		}
		try {
			// Color.parseColor also takes the colour names it knows, such as "red". Anything else
			// throws.
			return Color.parseColor(theHexString.trim());
		} catch (Exception e) {
			BT_debugger.showIt("BT_color:getColorFromHexString cannot read \"" + theHexString + "\"");
			return Color.BLACK;
		}
	}
}
