/*
 * Stand-in for the Maps add-on's activity base; the map service and renderer are not rebuilt.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
