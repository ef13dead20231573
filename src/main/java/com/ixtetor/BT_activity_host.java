package com.ixtetor;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * The launcher: it shows the app's screens, each a fragment of the class that its itemType names,
 * the home screen first and every other one on the back stack.
 */
public class BT_activity_host extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BT_debugger.showIt("BT_activity_host:onCreate");
		setContentView(R.layout.bt_activity_host);
		// Only on a first start. When the activity is made again, the fragment manager restores
		// the shown screen and its back stack itself, so showing home here would stack a second
		// screen.
		if (savedInstanceState == null) {
			showAppHomeScreen();
		}
	}

	// the screen now shown, or null
	public Fragment getShownScreen() {
		return getFragmentManager().findFragmentById(R.id.screenContainer);
	}

	public void showAppHomeScreen() {
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Popping to the first entry, inclusive, leaves the screen shown before anything was
			// stacked. That is the home screen, because only the first screen goes in without a
			// back stack entry.
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return;
		}
		ArrayList<BT_item> screens = ixtetor_appDelegate.rootApp.getScreens();
		// With an empty back stack and a screen shown, that screen is already home, so nothing
		// changes.
		if (getShownScreen() == null && screens.size() > 0) {
			showScreen(screens.get(0));
		} else if (screens.size() < 1) {
			BT_debugger.showIt("BT_activity_host:showAppHomeScreen the configuration has no screens");
		}
	}

	/**
	 * Shows a screen and makes it the app's current screen: the shown screen itself is reloaded in
	 * place, any other one goes on the back stack. A screen whose class takes a BT_item is made with
	 * it.
	 */
	public void showScreen(BT_item theScreen) {
		BT_debugger.showIt("BT_activity_host:showScreen " + theScreen);
		ixtetor_appDelegate.rootApp.setCurrentScreenData(theScreen);
		Fragment shown = getShownScreen();
		// The same BT_item, compared by identity, rebuilds its view in place and adds no back
		// stack entry.
		if (shown instanceof BT_fragment && ((BT_fragment) shown).screenData == theScreen) {
			getFragmentManager().beginTransaction().detach(shown).attach(shown).commit();
			return;
		}
		BT_fragment screen;
		try {
			// itemType is a simple class name in this package: "DS_customURLAds" gives
			// com.ixtetor.DS_customURLAds.
			Class<?> screenClass = Class.forName(BT_fragment.class.getPackage().getName() + "." + theScreen.getItemType());
			try {
				screen = (BT_fragment) screenClass.getConstructor(BT_item.class).newInstance(theScreen);
			} catch (NoSuchMethodException e) {
				// A screen class without a BT_item constructor is made empty and gets its data
				// just below.
				screen = (BT_fragment) screenClass.newInstance();
			}
		} catch (Exception e) {
			BT_debugger.showIt("BT_activity_host:showScreen cannot make a screen of type \"" + theScreen.getItemType() + "\" " + e.toString());
			new AlertDialog.Builder(this).setTitle(R.string.errorTitle).setMessage(R.string.errorLoadingScreen)
					.setPositiveButton(android.R.string.ok, null).show();
			return;
		}
		screen.screenData = theScreen;
		// onSaveInstanceState stores this id so a restored screen can look its data up again.
		screen.screenItemId = theScreen.getItemId();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.screenContainer, screen);
		// The first screen is not stacked, so popping everything always returns to it.
		if (shown != null) {
			transaction.addToBackStack(theScreen.getItemId());
		}
		transaction.commit();
	}

	// Back goes to the shown screen, which decides what it means; a web screen with no page to go
	// back to leaves for the screen before, or leaves the app from the first one
	@Override
	public void onBackPressed() {
		Fragment shown = getShownScreen();
		// The web view's own history is used up first; only then does Back leave the web screen.
		if (shown instanceof DS_customURLAds && !((DS_customURLAds) shown).webView.canGoBack()) {
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				finish();
			}
		} else if (shown instanceof BT_fragment) {
			((BT_fragment) shown).handleBackButton();
		} else {
			super.onBackPressed();
		}
	}
}
