/*
 * Stand-in for the video player library's support fragment (the library is not on Maven Central).
 * It plays nothing: its view says which video the player holds, whether it plays and whether it
 * is full screen. The player is handed to the listener once the fragment is on screen.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

	private YouTubePlayer.OnInitializedListener listener = null;
	private StandInPlayer player = null;
	private TextView playerView = null;

	public static YouTubePlayerSupportFragment newInstance() {
		return new YouTubePlayerSupportFragment();
	}

	/**
	 * The key is ignored here.
	 */
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		this.listener = listener;
		if (playerView != null) {
			// Success is reported at once; the real fragment initializes asynchronously and may
			// report failure.
			startPlayer();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		playerView = new TextView(getActivity());
		playerView.setGravity(Gravity.CENTER);
		playerView.setBackgroundColor(Color.BLACK);
		playerView.setTextColor(Color.WHITE);
		playerView.setText("video player");
		return playerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (listener != null && player == null) {
			startPlayer();
		}
	}

	private void startPlayer() {
		player = new StandInPlayer();
		listener.onInitializationSuccess(this, player, false);
	}

	private class StandInPlayer implements YouTubePlayer {

		private String videoId = "";
		private boolean fullscreen = false;
		private boolean playing = false;

		public void setFullscreen(boolean fullscreen) {
			this.fullscreen = fullscreen;
			showState();
		}

		public void loadVideo(String videoId) {
			this.videoId = videoId;
			playing = true;
			showState();
		}

		public void play() {
			playing = videoId.length() > 0;
			showState();
		}

		private void showState() {
			if (playerView != null) {
				playerView.setText((playing ? "playing" : "paused") + " video " + videoId + (fullscreen ? " full screen" : ""));
			}
		}
	}
}
