/*
 * Walks the tabbed title bar. It checks titles, whether the Back and Edit buttons are shown, that
 * each tab keeps its own stack of screens when the user switches away and back, and that both the
 * title-bar Back button and the device back key pop one screen.
 */
package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

public class NavigationTest extends AppTestBase {
	@Test
	public void titleBarAndBackWalkEachTabsScreens() {
		startApp();
		addLeague("fall2026_demo", "DemoLeague");
		tab(1);
		assertEquals("Leagues", title());
		// A tab's first screen hides Back. The Leagues screen shows Edit on the right.
		assertEquals(View.INVISIBLE, app.findViewById(R.id.nav_left_btn).getVisibility());
		assertEquals("Edit", title(R.id.nav_right_btn));
		clickRow(top(), "Demo League");
		clickRow(top(), "U10");
		assertEquals("U10 - Boys", title());
		assertEquals("Back", title(R.id.nav_left_btn));
		assertEquals(View.VISIBLE, app.findViewById(R.id.nav_left_btn).getVisibility());
		assertEquals(View.INVISIBLE, app.findViewById(R.id.nav_right_btn).getVisibility());

		// Switching to Favs and back returns to the screen the Leagues tab was showing, not to its
		// first screen.
		tab(0);
		assertEquals("Favs", title());
		assertEquals(View.INVISIBLE, app.findViewById(R.id.nav_left_btn).getVisibility());
		tab(1);
		assertEquals("U10 - Boys", title());

		click(app, R.id.nav_left_btn);
		assertEquals("Demo", title());
		// The device back key pops one screen, like the title-bar Back button, and brings back the
		// first screen's buttons.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals("Leagues", title());
		assertEquals(View.INVISIBLE, app.findViewById(R.id.nav_left_btn).getVisibility());
		assertEquals("Edit", title(R.id.nav_right_btn));
	}
}
