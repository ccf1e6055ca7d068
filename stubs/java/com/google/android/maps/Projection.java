/*
 * Stand-in for the Maps add-on's projection from points to screen pixels.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);
}
