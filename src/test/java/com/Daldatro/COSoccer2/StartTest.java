/*
 * Starts the app from the splash screen as on a fresh launch, with one purchase and one favourite
 * saved in preferences beforehand. The splash screen must finish and start the tabbed main screen.
 * That screen has to copy the shipped field data, load the purchases, fetch the missing league
 * data and list the favourite on the Favs tab.
 */
package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.Daldatro.COSoccer2.Data.DataManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
	@Test
	public void splashHandsOnToTheTabsWithShippedDataPurchasesAndFavs() {
		// What an earlier run left on the device: one league bought, one of its teams a favourite.
		Context device = RuntimeEnvironment.getApplication();
		// Purchases and favourites are saved as JSON arrays under "jsonvalue". A favourite entry
		// is the dataset and team ID joined by ":::".
		device.getSharedPreferences("purchases", 0).edit().putString("jsonvalue", "[\"fall2026_demo\"]").commit();
		device.getSharedPreferences("favs_list", 0).edit().putString("jsonvalue", "[\"DemoLeague:::1\"]").commit();

		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash screen starts the next screen after a delay, so the test polls until an
		// activity start is queued.
		waitFor("the splash screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(COSoccer2App.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Builds the main screen from the splash screen's own intent, as the system would start
		// it.
		app = Robolectric.buildActivity(COSoccer2App.class, main).setup().get();

		assertEquals("Favs", title());
		assertEquals(5, app.getTabWidget().getTabCount());
		// The shipped field database is copied into the app's data folder at startup.
		assertTrue(new File(DataManager.DB_PATH + "COSoccer2/Fields.s3db").isFile());
		assertTrue(COSoccer2App.myDSManager.BeenPurchased("fall2026_demo"));
		// The league's data isn't on the device yet: the update check fetches it.
		waitFor("the league's data", () -> "Data downloaded successfully.".equals(COSoccer2App.myDSManager.GetStatus("DemoLeague")));
		// Once the league's data has arrived, the Favs tab lists the favourite team with its rank
		// and age group.
		assertTrue(rows(top()), rows(top()).startsWith("#1 - U10 Rapids"));
	}
}
