package com.ixtetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as a phone would: the launcher activity on the shipped configuration, or on a
 * test's own, with the device's ANDROID_ID set first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	static final String[] MENU_TYPES = {"WB_screen_menuImage", "DS_menuIconsAdMob"};
	static final String[] AD_SCREEN_TYPES = {"WB_screen_menuImage", "DS_menuIconsAdMob", "DS_customURLAds"};

	BT_activity_host activity;
	ActivityController<BT_activity_host> controller;
	private HttpServer server = null;
	private final Map<String, byte[]> served = new HashMap<String, byte[]>();
	final List<String> requests = new ArrayList<String>();
	// while a test holds it, the server answers once it is counted down, or after 10 s
	CountDownLatch held = new CountDownLatch(0);

	@Before
	public void giveTheDeviceAnId() {
		// Each test starts with the same ANDROID_ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "4a7c0ffee0d1e2f3");
	}

	// starts the launcher, closing the one started before; a configuration given here replaces the shipped one
	BT_activity_host start(String configuration) {
		if (controller != null) {
			// This destroys the previous launcher so only one activity is alive.
			controller.pause().stop().destroy();
		}
		// This clears old dialogs, so alertMessage and getLatestAlertDialog see only this start's.
		ShadowAlertDialog.reset();
		if (configuration != null) {
			// Must come before the activity is built, since its onCreate shows home from rootApp.
			ixtetor_appDelegate.rootApp.parseConfiguration(configuration);
		}
		// setup runs create, start, postCreate and resume; visible attaches the window.
		controller = Robolectric.buildActivity(BT_activity_host.class).setup().visible();
		activity = controller.get();
		idle();
		return activity;
	}

	// a configuration in JSON written with single quotes
	static String config(String... screens) {
		// For example, config("{'itemId': 'A'}") gives {"screens": [{"itemId": "A"}]}. A value
		// cannot hold a single quote, since every one becomes a double quote.
		return ("{'screens': [" + String.join(",", screens) + "]}").replace('\'', '"');
	}

	// serves body at path from this machine (an unknown path answers 404); gives the URL
	String serve(String path, byte[] body) throws Exception {
		if (server == null) {
			// Port 0 takes a free port, bound to this machine only. One server serves every path
			// of a test.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// Requests are recorded with their query, in arrival order.
				requests.add(exchange.getRequestURI().toString());
				try {
					// With the count at 0 this returns at once. A timeout or interrupt still
					// answers.
					held.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				// The lookup is by path only, so a query does not change the answer.
				byte[] answer = served.get(exchange.getRequestURI().getPath());
				// A length of -1 sends no body.
				exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
				if (answer != null) {
					OutputStream out = exchange.getResponseBody();
					out.write(answer);
					out.close();
				}
				exchange.close();
			});
			server.start();
		}
		// Serving a path again replaces its body.
		served.put(path, body);
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@After
	public void stopServing() {
		if (server != null) {
			// stop(0) closes the server without waiting for exchanges.
			server.stop(0);
		}
	}

	// lets worker threads finish and the main thread handle what they post
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// After 10 s this returns without failing, so callers assert the result themselves.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// The sleep lets worker threads run between passes of the main looper.
			Thread.sleep(20);
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	BT_fragment shown() {
		// Idling first commits pending fragment transactions so the screen returned is current.
		idle();
		return (BT_fragment) activity.getShownScreen();
	}

	ListView list() {
		return (ListView) shown().getView().findViewById(R.id.listView);
	}

	String rowTitle(int position) {
		return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(R.id.titleView)).getText().toString();
	}

	void tapRow(int position) {
		// A null view suffices, since only the position and id are passed to the listener.
		list().performItemClick(null, position, position);
		idle();
	}

	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// null when there is no dialog or the latest one was dismissed.
		return alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage().toString();
	}

	static String text(int resourceId) {
		return RuntimeEnvironment.getApplication().getString(resourceId);
	}
}
