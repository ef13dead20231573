/*
 * Stand-in for the video player library's initialization result (the library is not on Maven
 * Central); the stand-in player always initializes, so no result is ever made.
 */
package com.google.android.youtube.player;

public final class YouTubeInitializationResult {

	private YouTubeInitializationResult() {
	}
}
