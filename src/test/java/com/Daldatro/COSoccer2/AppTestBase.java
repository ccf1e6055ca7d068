package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.Daldatro.COSoccer2.Data.DSManager;
import com.Daldatro.COSoccer2.common.BaseActivityGroup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the data server from stubs/ once, and the app, and walks its screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostShadows.Sandbox.class, HostShadows.Screen.class, HostShadows.Group.class, HostShadows.Tabs.class, HostShadows.Host.class, HostShadows.Spec.class })
public abstract class AppTestBase {
	protected COSoccer2App app;
	/** What the data server printed: the line it starts with, then a line a request. */
	static final File SERVER_LOG = new File("target/server.log");

	protected static String serverLog() {
		try {
			return new String(Files.readAllBytes(SERVER_LOG.toPath()));
		} catch (IOException e) {
			return "";
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		if (System.getProperty("cosoccer.server") != null)
			return;
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		SERVER_LOG.delete();
		final Process server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 200 && !serverLog().startsWith("serving"); i++)
			Thread.sleep(50);
		assertTrue("the data server: " + serverLog(), serverLog().startsWith("serving"));
		System.setProperty("cosoccer.server", "127.0.0.1:" + port);
		System.setProperty("cosoccer.places", "http://127.0.0.1:" + port);
	}

	@Before
	public void setUpDevice() {
		// The data sets are kept in a static map, which would outlive each test's app folder.
		DSManager.DSSets.clear();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1b7d4e2a60");
	}

	/** Gives the device a last known location in Denver. */
	protected static void locateDevice() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.7392);
		here.setLongitude(-104.9903);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	protected COSoccer2App startApp() {
		app = Robolectric.buildActivity(COSoccer2App.class).setup().get();
		// The update check that onResume starts runs first, as it does before a user's first tap.
		waitFor("the update check", () -> COSoccer2App.myDSManager.GetStatus("COSoccer2") != null
				&& COSoccer2App.myDSManager.GetStatus("COSoccer2").startsWith("Data is"));
		return app;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as worker threads finish. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Adds a league as its product page's Add button does, and waits for its data. */
	protected void addLeague(String productId, final String database) {
		app.AddPurchasedProduct(productId);
		waitFor(database + " downloaded", () -> "Data downloaded successfully.".equals(COSoccer2App.myDSManager.GetStatus(database)));
	}

	/** Builds the screen that the app last started outside its tabs. */
	protected static <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** The position of the first list item whose text holds the given text. */
	private static int position(ListView lv, String text) {
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (text(adapter.getView(i, null, lv)).contains(text))
				return i;
		throw new AssertionError("no row " + text);
	}

	/** The row view of the list item whose text holds the given text. */
	protected static View row(ListView lv, String text) {
		return lv.getAdapter().getView(position(lv, text), null, lv);
	}

	/** Binds the list item whose text holds the given text into a row view that showed another item, as scrolling does. */
	protected static View rebind(ListView lv, View recycled, String text) {
		return lv.getAdapter().getView(position(lv, text), recycled, lv);
	}

	protected static String rows(Activity activity) {
		ListView lv = activity.findViewById(android.R.id.list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			sb.append(text(lv.getAdapter().getView(i, null, lv)).trim()).append('|');
		return sb.toString();
	}

	protected BaseActivityGroup group() {
		return (BaseActivityGroup) app.getLocalActivityManager().getCurrentActivity();
	}

	/** The screen on top of the current tab: the one whose view its group shows. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T top() {
		View shown = ((ViewGroup) group().findViewById(android.R.id.content)).getChildAt(0);
		return (T) shown.findViewById(android.R.id.content).getContext();
	}

	protected void tab(int index) {
		app.getTabHost().setCurrentTab(index);
		idle();
	}

	/** Clicks the first row of the list whose text holds the given text. */
	protected static void clickRow(Activity activity, String text) {
		ListView lv = activity.findViewById(android.R.id.list);
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			if (adapter.isEnabled(i) && text(row).contains(text)) {
				lv.performItemClick(row, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** All the texts of a view, joined. */
	protected static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE)
			sb.append(((android.widget.TextView) v).getText()).append(' ');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	protected String title() {
		return title(R.id.title_text);
	}

	/** The text of a view of the title bar. */
	protected String title(int id) {
		return ((android.widget.TextView) app.findViewById(id)).getText().toString();
	}
}
