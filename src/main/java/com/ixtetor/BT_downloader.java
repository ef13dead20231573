package com.ixtetor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL; what it fetches is saved in the cache under the save-as file name.
 */
public class BT_downloader {

	private String downloadURL = "";
	private String saveAsFileName = "";

	public BT_downloader(String theURL) {
		downloadURL = theURL;
	}

	public void setSaveAsFileName(String theFileName) {
		saveAsFileName = theFileName;
	}

	// the body of the URL, or null when the request fails
	private byte[] downloadBytes() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadURL).openConnection();
			// Each wait is limited to 15 s, connecting and every read, so a stalled server ends in
			// null and the worker thread does not hang.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Only 200 counts. Any other status, 204 included, gives null and caches nothing.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				BT_debugger.showIt("BT_downloader: " + downloadURL + " answered " + connection.getResponseCode());
				connection.disconnect();
				return null;
			}
			byte[] data = BT_fileManager.readBytes(connection.getInputStream());
			connection.disconnect();
			return data;
		} catch (Exception e) {
			BT_debugger.showIt("BT_downloader: EXCEPTION downloading " + downloadURL + " " + e.toString());
			return null;
		}
	}

	// "" when the download fails
	public String downloadTextData() {
		byte[] data = downloadBytes();
		if (data == null) {
			return "";
		}
		// The body is cached as it came, whatever its encoding, and only when a save-as name was
		// set.
		if (saveAsFileName.length() > 0) {
			BT_fileManager.saveBytesToCache(saveAsFileName, data);
		}
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// null when the download fails or is not an image
	public Drawable downloadDrawable() {
		byte[] data = downloadBytes();
		if (data == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			BT_debugger.showIt("BT_downloader: not an image " + downloadURL);
			return null;
		}
		// Saved only after it decodes, so an image cached here is one that decoded once.
		if (saveAsFileName.length() > 0) {
			BT_fileManager.saveBytesToCache(saveAsFileName, data);
		}
		return new BitmapDrawable(ixtetor_appDelegate.getApplication().getResources(), bitmap);
	}
}
