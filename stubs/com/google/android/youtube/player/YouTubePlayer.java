/*
 * Stand-in for the video player library's player interface (the library is not on Maven Central).
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void setFullscreen(boolean fullscreen);

	void loadVideo(String videoId);

	void play();

	interface Provider {
	}

	interface OnInitializedListener {

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}
}
