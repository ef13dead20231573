/*
 * Checks the remote rows of each menu type. The local server from AppDriver returns a URL from
 * serve and records each request path in requests. Downloaded rows replace the rows in the
 * configuration and are cached as "<itemId>_screenData.txt". The next start reads that cache
 * without a new request. Pausing and stopping the activity does not wait for a slow download. A
 * failed download shows the alert and leaves no cache file.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class MenuDataTest extends AppDriver {

	@Test
	public void rowsAreDownloadedWithVariablesMergedThenReadFromTheCache() throws Exception {
		for (String type : MENU_TYPES) {
			String url = serve("/rows" + type, "{\"childItems\": [{\"titleText\": \"First\"}, {\"titleText\": \"Second\"}]}".getBytes());
			// [screenId] and [screenNickname] are replaced by itemId and itemNickname, so type X
			// asks for "/rowsX?id=RX&name=Rows". The configuration's own row 'Own' is replaced by
			// the two downloaded rows.
			start(config("{'itemId': 'R" + type + "', 'itemNickname': 'Rows', 'itemType': '" + type + "', 'dataURL': '" + url + "?id=[screenId]&name=[screenNickname]',"
					+ " 'childItems': [{'titleText': 'Own'}]}"));
			waitFor(() -> list().getAdapter().getCount() == 2);
			assertEquals("Second", rowTitle(1));
			assertEquals("/rows" + type + "?id=R" + type + "&name=Rows", requests.get(requests.size() - 1));
			assertTrue(BT_fileManager.doesCachedFileExist("R" + type + "_screenData.txt"));

			// The request count is taken before the second start, so an unchanged count proves the
			// rows came from the cache.
			int asked = requests.size();
			start(null);
			assertEquals(2, list().getAdapter().getCount());
			assertEquals("First", rowTitle(0));
			assertEquals(asked, requests.size());
		}
	}

	@Test
	public void leavingTheAppWhileRowsDownloadDoesNotWaitForThem() throws Exception {
		for (String type : MENU_TYPES) {
			String url = serve("/slow" + type, "{\"childItems\": [{\"titleText\": \"Late\"}]}".getBytes());
			// A new single-count latch is set and counted down only after pause and stop have
			// returned and been timed.
			held = new CountDownLatch(1);
			start(config("{'itemId': 'S" + type + "', 'itemType': '" + type + "', 'dataURL': '" + url + "'}"));
			long leaving = System.currentTimeMillis();
			controller.pause().stop();
			// Leaving has to take under five seconds while the download is still outstanding.
			assertTrue(System.currentTimeMillis() - leaving < 5000);
			held.countDown();
			// After the restart the late rows must still reach the list.
			controller.restart().resume();
			waitFor(() -> list().getAdapter().getCount() == 1);
			assertEquals("Late", rowTitle(0));
		}
	}

	@Test
	public void aFailedDownloadShowsTheAlert() throws Exception {
		for (String type : MENU_TYPES) {
			// The URL points at the running server but at a path it never served, so the request
			// fails.
			String missing = serve("/present", new byte[0]).replace("/present", "/missing");
			start(config("{'itemId': 'F" + type + "', 'itemType': '" + type + "', 'dataURL': '" + missing + "'}"));
			waitFor(() -> alertMessage() != null);
			assertEquals(text(R.string.errorDownloadingData), alertMessage());
			assertEquals(0, list().getAdapter().getCount());
			assertFalse(BT_fileManager.doesCachedFileExist("F" + type + "_screenData.txt"));
		}
	}
}
