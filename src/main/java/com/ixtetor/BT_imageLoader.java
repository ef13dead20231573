package com.ixtetor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets a remote image on an image view: from the cache when it was fetched before, else from a
 * download on a worker thread. The view is tagged with its item, so a row that was recycled for
 * another item meanwhile keeps its new image.
 */
public class BT_imageLoader {

	public static void loadImage(final Activity activity, final BT_item theItem, final ImageView imageView, final String theURL) {
		final String saveAsFileName = BT_strings.getSaveAsFileNameFromURL(theURL);
		// The tag is set first, so a download started earlier for this view sees the new item and
		// drops its image.
		imageView.setTag(theItem);
		// This is cleared so a recycled row does not show the previous item's image while loading.
		imageView.setImageDrawable(null);
		if (BT_fileManager.doesCachedFileExist(saveAsFileName)) {
			// A cached file that does not decode is fetched again.
			Drawable cached = BT_fileManager.getDrawableFromCache(saveAsFileName);
			if (cached != null) {
				imageView.setImageDrawable(cached);
				return;
			}
		}
		new Thread() {
			@Override
			public void run() {
				BT_downloader objDownloader = new BT_downloader(theURL);
				objDownloader.setSaveAsFileName(saveAsFileName);
				final Drawable image = objDownloader.downloadDrawable();
				// A failed download leaves the view empty.
				if (image == null || activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Compared by identity: the image is set only if the view still shows the
						// item it was fetched for.
						if (imageView.getTag() == theItem) {
							imageView.setImageDrawable(image);
						}
					}
				});
			}
		}.start();
	}
}
