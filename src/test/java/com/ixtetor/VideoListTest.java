/*
 * Checks DS_YouTubeAdapter on its own ListView. Each Displaylist becomes one row showing its
 * title, an empty link field and the same thumbnail bitmap. The rows take the stored list colours,
 * #1A237E behind white text, which opening home row 3 stores first. The list is measured and laid
 * out by hand so that rows exist to inspect.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class VideoListTest extends AppDriver {

	@Test
	public void aListViewShowsOneRowPerVideoInTheStoredListColours() {
		start(null);
		// Opening row 3 stores the list colours the adapter reads; without it the colours below
		// would differ.
		tapRow(3);
		Bitmap firstThumb = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		List<Displaylist> videos = Arrays.asList(new Displaylist("First", firstThumb),
				new Displaylist("Second", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
		ListView list = new ListView(activity);
		list.setAdapter(new DS_YouTubeAdapter(activity, videos));
		// ListView creates child rows only during layout. Without measure and layout at 320 by
		// 470, getChildCount would be 0.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 470);

		assertEquals(2, list.getChildCount());
		View first = list.getChildAt(0);
		TextView title = (TextView) first.findViewById(R.id.tvtitle2);
		assertEquals("First", title.getText().toString());
		assertEquals("", ((TextView) first.findViewById(R.id.tvlink2)).getText().toString());
		// assertSame shows the row displays the very bitmap it was given.
		assertSame(firstThumb, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.imthumb2)).getDrawable()).getBitmap());
		assertEquals(0xFF1A237E, ((ColorDrawable) title.getBackground()).getColor());
		assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
		// The list's own background takes the same stored colour as each title.
		assertEquals(0xFF1A237E, ((ColorDrawable) list.getBackground()).getColor());
		assertEquals("Second", ((TextView) list.getChildAt(1).findViewById(R.id.tvtitle2)).getText().toString());
	}
}
