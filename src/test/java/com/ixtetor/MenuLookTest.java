/*
 * Checks how menu rows and the header image look. Rows take the screen's colours and font sizes.
 * Icons come bundled by name or are downloaded and cached, and the chevron depends on
 * rowAccessoryType. The header image is either bundled or downloaded once and then read from the
 * cache. The size of its container follows headerImageSize. Each check runs for every menu type.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MenuLookTest extends AppDriver {

	/**
	 * xhdpi gives a density of 2, so the SmallDevice font sizes come back doubled in pixels: 30
	 * becomes 60 and 12 becomes 24.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void rowsTakeTheScreensStyleIconsAndChevrons() throws Exception {
		for (String type : MENU_TYPES) {
			// Serving the real bytes of the project's icon.png gives a download that decodes into
			// a drawable.
			String iconURL = serve("/icon.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
			start(config("{'itemId': 'L" + type + "', 'itemType': '" + type + "', 'listRowBackgroundColor': '#112233',"
					+ " 'listTitleFontColor': '#445566', 'listDescriptionFontColor': '#778899', 'listRowSeparatorColor': '#AABBCC',"
					+ " 'listTitleFontSizeSmallDevice': '30', 'listDescriptionFontSizeSmallDevice': '12', 'childItems': ["
					+ "{'titleText': 'Bundled', 'descriptionText': 'with an icon', 'iconName': 'bt_email.png', 'rowAccessoryType': 'details'},"
					+ "{'titleText': 'Remote', 'iconURL': '" + iconURL + "'}, {'titleText': 'Plain'}]}"));
			// Colours given as #RRGGBB come back fully opaque, so #AABBCC reads as 0xFFAABBCC.
			assertEquals(0xFFAABBCC, ((ColorDrawable) list().getDivider()).getColor());
			View bundled = list().getAdapter().getView(0, null, list());
			assertEquals(0xFF112233, ((ColorDrawable) bundled.getBackground()).getColor());
			TextView title = (TextView) bundled.findViewById(R.id.titleView);
			TextView description = (TextView) bundled.findViewById(R.id.descriptionView);
			assertEquals("Bundled", title.getText().toString());
			assertEquals(0xFF445566, title.getCurrentTextColor());
			assertEquals(60f, title.getTextSize(), 0.01f);
			assertEquals("with an icon", description.getText().toString());
			assertEquals(0xFF778899, description.getCurrentTextColor());
			assertEquals(24f, description.getTextSize(), 0.01f);
			// iconName 'bt_email.png' resolves to R.drawable.bt_email, and the 'details' accessory
			// gives bt_chevron_details.
			assertEquals(R.drawable.bt_email, shadowOf(icon(bundled).getDrawable()).getCreatedFromResId());
			assertEquals(R.drawable.bt_chevron_details, shadowOf(indicator(bundled).getDrawable()).getCreatedFromResId());

			final View remote = list().getAdapter().getView(1, null, list());
			// A row with no rowAccessoryType gets the arrow chevron.
			assertEquals(R.drawable.bt_chevron_arrow, shadowOf(indicator(remote).getDrawable()).getCreatedFromResId());
			// The remote icon arrives asynchronously. It is then cached under the name
			// getSaveAsFileNameFromURL makes from its URL.
			waitFor(() -> icon(remote).getDrawable() != null);
			assertNotNull(icon(remote).getDrawable());
			assertTrue(BT_fileManager.doesCachedFileExist(BT_strings.getSaveAsFileNameFromURL(iconURL)));

			// Row 2 is built into the recycled view of row 0. A null icon proves a recycled row
			// does not keep the previous row's icon.
			assertNull(icon(list().getAdapter().getView(2, bundled, list())).getDrawable());
		}
	}

	@Test
	public void theHeaderImageComesBundledOrFromTheCacheOrDownloadedInItsSize() throws Exception {
		for (String type : MENU_TYPES) {
			start(config("{'itemId': 'B" + type + "', 'itemType': '" + type + "', 'imageFileName': 'icon.png', 'headerImageSize': 'Small'}"));
			assertEquals(R.drawable.icon, shadowOf(header().getDrawable()).getCreatedFromResId());
			assertEquals(View.VISIBLE, header().getVisibility());
			// 'Small' sets the header's container height to 58, and 'Medium' sets it to 100, as
			// checked below.
			assertEquals(58, ((View) header().getParent()).getLayoutParams().height);

			String imageURL = serve("/header.png", Files.readAllBytes(Paths.get("src/main/res/drawable/wb_abstractblue.png")));
			String downloaded = config("{'itemId': 'D" + type + "', 'itemType': '" + type + "', 'imageURL': '" + imageURL + "', 'headerImageSize': 'Medium'}");
			start(downloaded);
			assertEquals(100, ((View) header().getParent()).getLayoutParams().height);
			waitFor(() -> header().getDrawable() != null);
			assertEquals(View.VISIBLE, header().getVisibility());
			assertTrue(BT_fileManager.doesCachedFileExist(BT_strings.getSaveAsFileNameFromURL(imageURL)));
			// Counting requests before the repeat start shows that the header then comes from the
			// cache.
			int asked = requests.size();
			start(downloaded);
			assertNotNull(header().getDrawable());
			assertEquals(asked, requests.size());
		}
		// With showHeaderImageOrNot '1' on this screen type, the header's container has a height
		// of 0.
		start(config("{'itemId': 'H', 'itemType': 'WB_screen_menuImage', 'showHeaderImageOrNot': '1', 'testAdsOn': '0', 'activateAds': '0'}"));
		assertEquals(0, ((View) header().getParent()).getLayoutParams().height);
	}

	private static ImageView icon(View row) {
		return (ImageView) row.findViewById(R.id.iconView);
	}

	private static ImageView indicator(View row) {
		return (ImageView) row.findViewById(R.id.indicatorView);
	}

	/**
	 * Looked up in the fragment shown at call time, so it follows each new start.
	 */
	private ImageView header() {
		return (ImageView) shown().getView().findViewById(R.id.headerImageView);
	}
}
