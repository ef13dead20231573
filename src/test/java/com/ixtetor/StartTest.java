/*
 * Starting with start(null) opens the home screen: a WB_screen_menuImage bound to the first parsed
 * screen and listing five rows.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppDriver {

	@Test
	public void theLauncherOpensOnTheHomeScreenAndListsItsRows() {
		start(null);
		BT_fragment home = shown();
		assertEquals("WB_screen_menuImage", home.getClass().getSimpleName());
		assertEquals(ixtetor_appDelegate.rootApp.getScreens().get(0), home.screenData);
		assertEquals(5, list().getAdapter().getCount());
		assertEquals("Menu with icons", rowTitle(0));
		// Checks the titles of the first and last of the five rows.
		assertEquals("Welcome", rowTitle(4));
	}
}
