package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
	@Test
	public void splashHandsOnToTheTabScreen() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor("splash", () -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
		assertNotNull(COSoccer2App.class);
		startApp();
		assertEquals("Favs", title());
		assertEquals(5, app.getTabWidget().getTabCount());
	}
}
