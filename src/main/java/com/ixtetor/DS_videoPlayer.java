/*
 * Shows a YouTube player screen that opens a fixed video full screen. onAttach keeps the host
 * activity when it is a FragmentActivity. onCreate then builds a YouTubePlayerSupportFragment and
 * places it in the youtube_fragment container through that activity's fragment manager.
 * onCreateView initializes the player fragment and inflates this screen's layout. The order
 * matters: onAttach must set myContext before onCreate uses it, and onCreate must create the
 * player fragment before onCreateView initializes it. On a successful, non-restored start the
 * player goes full screen, loads the video and plays; a failed start does nothing.
 */
package com.ixtetor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class DS_videoPlayer extends BT_fragment {

	private static final int RECOVERY_DIALOG_REQUEST = 1;
	private static final String YoutubeDeveloperKey = "xyz";
	private YouTubePlayer youTubePlayer;
	private FragmentActivity myContext;

	View rootView = null;
	final View thisScreensView = null;
	YouTubePlayerSupportFragment youTubePlayerFragment = null;
	FragmentTransaction transaction = null;

	@Override
	public void onAttach(Activity activity) {
		// myContext is set only for a FragmentActivity host, and onCreate needs it for the support
		// fragment manager.
		if (activity instanceof FragmentActivity) {
			myContext = (FragmentActivity) activity;
		}

		super.onAttach(activity);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// ********************************************************
		// initialize the player and start the video full screen
		// unless the player was restored
		// ********************************************************
		youTubePlayerFragment
				.initialize("YOUR_YOUTUBE_API_KEY",
						new YouTubePlayer.OnInitializedListener() {
							@Override
							public void onInitializationSuccess(
									YouTubePlayer.Provider provider,
									YouTubePlayer player, boolean wasRestored) {
								// When wasRestored is true the player resumes its earlier state,
								// so the video is loaded only on a fresh start.
								if (!wasRestored) {
									youTubePlayer = player;

									youTubePlayer.setFullscreen(true);
									youTubePlayer.loadVideo("2zNSgSzhBfM");
									youTubePlayer.play();
								}
							}

							@Override
							public void onInitializationFailure(
									YouTubePlayer.Provider provider,
									YouTubeInitializationResult error) {
							}
						});

		rootView = inflater.inflate(R.layout.ds_videoplayer, container, false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, before onCreateView runs, so the initialize call there has a fragment to
		// act on.
		youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();

		// The player goes into this screen's youtube_fragment container through the activity's
		// support fragment manager.
		transaction = myContext.getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.youtube_fragment, youTubePlayerFragment);
		// Adding to the back stack makes a back press undo this replace before leaving the screen.
		transaction.addToBackStack(null);
		transaction.commit();

	}

}
