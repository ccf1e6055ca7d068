/*
 * Stand-in for the Maps add-on's view. It draws no map; it keeps what the app sets on it: the
 * overlays, the centre, the zoom or span asked for, and map or satellite mode.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	private boolean satellite;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public int getLatitudeSpan() {
		return controller.latSpanE6;
	}

	/** Pixels from the view's centre, at 2^zoom pixels per degree. */
	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				double scale = Math.pow(2, controller.zoom) / 1E6;
				out.x = getWidth() / 2 + (int) ((in.getLongitudeE6() - controller.center.getLongitudeE6()) * scale);
				out.y = getHeight() / 2 - (int) ((in.getLatitudeE6() - controller.center.getLatitudeE6()) * scale);
				return out;
			}
		};
	}
}
