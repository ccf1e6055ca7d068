/*
 * Stand-in for the Maps add-on's controller: keeps the centre, zoom and span it is given.
 */
package com.google.android.maps;

public class MapController {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	int latSpanE6;
	int lonSpanE6;

	public void setZoom(int zoomLevel) {
		zoom = zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
