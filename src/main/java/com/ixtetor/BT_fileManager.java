/*
 * Keeps files by bare name in the application's cache directory and reads them back as text or
 * drawables. It also looks up drawables packaged as resources. Every cache path is built by
 * getCachedFile, so callers never pass directories. Save and text-read failures are logged and
 * become no file or "" instead of exceptions. readBytes, by contrast, lets I/O errors reach its
 * caller.
 */
package com.ixtetor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * The app's cache files, and the drawables bundled with the app.
 */
public class BT_fileManager {

	private static File getCachedFile(String fileName) {
		return new File(ixtetor_appDelegate.getApplication().getCacheDir(), fileName);
	}

	public static boolean doesCachedFileExist(String fileName) {
		// An empty name is refused before the disk is touched, and isFile also rejects a name that
		// is a directory.
		return fileName.length() > 0 && getCachedFile(fileName).isFile();
	}

	public static void deleteFile(String fileName) {
		if (doesCachedFileExist(fileName)) {
			BT_debugger.showIt("BT_fileManager:deleteFile " + fileName);
			getCachedFile(fileName).delete();
		}
	}

	public static void saveBytesToCache(String fileName, byte[] data) {
		try {
			// Replaces any earlier file with this name.
			FileOutputStream out = new FileOutputStream(getCachedFile(fileName));
			out.write(data);
			out.close();
		} catch (Exception e) {
			BT_debugger.showIt("BT_fileManager:saveBytesToCache EXCEPTION " + e.toString());
		}
	}

	public static byte[] readBytes(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		// Copies in 8 KB chunks until read signals the end, then closes the stream it was handed,
		// so callers do not close it.
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}

	// "" when the file cannot be read
	public static String readTextFileFromCache(String fileName) {
		try {
			return new String(readBytes(new FileInputStream(getCachedFile(fileName))), "UTF-8");
		} catch (Exception e) {
			BT_debugger.showIt("BT_fileManager:readTextFileFromCache EXCEPTION " + e.toString());
			return "";
		}
	}

	// null when the file is missing or not an image
	public static Drawable getDrawableFromCache(String fileName) {
		Bitmap bitmap = BitmapFactory.decodeFile(getCachedFile(fileName).getAbsolutePath());
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(ixtetor_appDelegate.getApplication().getResources(), bitmap);
	}

	// a bundled drawable by its file name, such as "bt_email.png"; null when there is none
	public static Drawable getDrawableByName(String fileName) {
		String name = fileName;
		// Only the last extension is cut, so "a.b.png" becomes "a.b". The > 0 test leaves a name
		// whose only dot is its first character, such as ".png", whole.
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		ixtetor_appDelegate app = ixtetor_appDelegate.getApplication();
		int resourceId = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
		// getIdentifier gives 0 when no drawable resource has that name in this package.
		if (resourceId == 0) {
			BT_debugger.showIt("BT_fileManager:getDrawableByName no drawable named " + fileName);
			return null;
		}
		return app.getResources().getDrawable(resourceId);
	}
}
