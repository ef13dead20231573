package com.ixtetor;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The base of every screen: the screen's configuration, alerts, progress, and loading other
 * screens through the host activity.
 */
public class BT_fragment extends Fragment {

	public BT_item screenData = null;
	/**
	 * getClass gives the subclass, so logs name the actual screen type.
	 */
	public String fragmentName = getClass().getSimpleName();
	public String screenItemId = "";
	private ProgressDialog progressDialog = null;

	// file types that a web view does not show; they are handed to another app
	private static final String[] DOCUMENT_TYPES = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx",
			".zip", ".mp3", ".mp4", ".m4v", ".mov", ".apk"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// a screen that the system makes again, restoring the activity, finds its data by its id
		if (screenData == null && savedInstanceState != null) {
			screenItemId = savedInstanceState.getString("screenItemId", "");
			// This stays null when the configuration no longer has the saved id.
			screenData = ixtetor_appDelegate.rootApp.getScreenDataByItemId(screenItemId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the id is saved; the data comes back from the configuration, not from the bundle.
		outState.putString("screenItemId", screenItemId);
	}

	public void showAlert(String theTitle, String theMessage) {
		// A screen already detached has no activity, so the alert is dropped.
		if (getActivity() == null) {
			return;
		}
		new AlertDialog.Builder(getActivity()).setTitle(theTitle).setMessage(theMessage)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	// theDuration is "short" or "long"
	public void showToast(String theMessage, String theDuration) {
		if (getActivity() == null) {
			return;
		}
		// Anything but "long", in any case, gives a short toast. theDuration must not be null.
		int duration = theDuration.equalsIgnoreCase("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(getActivity(), theMessage, duration).show();
	}

	public void showProgress(String theTitle, String theMessage) {
		// Any earlier dialog is dismissed first, so at most one stays open and none is left
		// without a reference.
		hideProgress();
		if (getActivity() == null) {
			return;
		}
		progressDialog = ProgressDialog.show(getActivity(), theTitle, theMessage, true);
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// the screen with this id; an alert when the app has none (this screen may reload itself)
	public void loadScreenWithItemId(String theItemId) {
		BT_item theScreen = ixtetor_appDelegate.rootApp.getScreenDataByItemId(theItemId);
		// A screen in the configuration wins over this screen's own data when both share the id.
		if (theScreen == null && screenData != null && screenData.getItemId().equals(theItemId)) {
			theScreen = screenData;
		}
		if (theScreen == null) {
			BT_debugger.showIt(fragmentName + ":loadScreenWithItemId no screen with itemId \"" + theItemId + "\"");
			showAlert(getString(R.string.errorTitle), getString(R.string.errorNoScreenConnected));
		} else {
			loadScreenObject(null, theScreen);
		}
	}

	// opens theScreen; theTappedItem is the row or button that asked for it, when there is one
	public void loadScreenObject(BT_item theTappedItem, BT_item theScreen) {
		// The host must be a BT_activity_host; any other activity fails the cast.
		BT_debugger.showIt(fragmentName + ":loadScreenObject " + theScreen + (theTappedItem == null ? "" : " tapped: " + theTappedItem));
		((BT_activity_host) getActivity()).showScreen(theScreen);
	}

	// device Back and the Back menu item: the screen before, or leave the app from the first one
	public void handleBackButton() {
		BT_debugger.showIt(fragmentName + ":handleBackButton");
		FragmentManager fragmentManager = getFragmentManager();
		// This is the same rule the host uses for a web screen with no page history.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			getActivity().finish();
		}
	}

	// true for web pages; false for documents and for schemes that another app handles
	public boolean canLoadDocumentInWebView(String theUrl) {
		Uri uri = Uri.parse(theUrl);
		// A URL with no scheme, such as "page.html", gives "" and is refused.
		String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
		if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")) {
			return false;
		}
		// Only the path is checked, lowercased: "A.PDF?x=1" is a document, while "?f=a.pdf" is
		// not.
		String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
		for (String documentType : DOCUMENT_TYPES) {
			if (path.endsWith(documentType)) {
				return false;
			}
		}
		return true;
	}
}
