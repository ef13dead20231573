package com.ixtetor;

import android.graphics.Bitmap;

/**
 * One row of a video list: its title and thumbnail.
 */
public class Displaylist {

	private String title = "";
	/**
	 * thumb may stay null when a row has no image.
	 */
	private Bitmap thumb = null;

	public Displaylist(String title, Bitmap thumb) {
		this.title = title;
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getThumb() {
		return thumb;
	}
}
