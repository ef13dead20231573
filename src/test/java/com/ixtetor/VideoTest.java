/*
 * Opens the video screen from home row 2 and checks that it hosts the player as the support
 * fragment with id youtube_fragment inside its own view. The player's first child shows text
 * naming the video and full-screen play. Back returns to the same home fragment.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class VideoTest extends AppDriver {

	@Test
	public void theVideoScreenPlaysItsVideoFullScreenAndBackLeavesIt() {
		start(null);
		BT_fragment home = shown();
		tapRow(2);
		BT_fragment video = shown();
		assertEquals("DS_videoPlayer", video.getClass().getSimpleName());
		Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
		// The player's view must sit directly in the screen's root view, not elsewhere in the
		// activity.
		assertSame(video.getView(), player.getView().getParent());
		TextView playerView = (TextView) ((ViewGroup) player.getView()).getChildAt(0);
		assertEquals("playing video 2zNSgSzhBfM full screen", playerView.getText().toString());

		activity.onBackPressed();
		assertSame(home, shown());
	}
}
