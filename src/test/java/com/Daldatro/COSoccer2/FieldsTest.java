/*
 * Drives the Fields tab through Robolectric, from the list of states to one field's page. From
 * that page it checks the field's address, a league schedule, a map with pins, the weather page,
 * directions and a nearby search. Each test starts the app through the shared base class and picks
 * a field with a helper. Some features depend on a simulated premium purchase or on a device
 * location set beforehand. Steps that finish asynchronously are awaited with waitFor before
 * anything is asserted.
 */
package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.Daldatro.COSoccer2.Fields.FieldActivity;
import com.Daldatro.COSoccer2.Fields.FieldGamesActivity;
import com.Daldatro.COSoccer2.Fields.FieldMapActivity;
import com.Daldatro.COSoccer2.Fields.FieldWeatherActivity;
import com.Daldatro.COSoccer2.InAppSupport.Consts;
import com.Daldatro.COSoccer2.InAppSupport.ResponseHandler;
import com.Daldatro.COSoccer2.Leagues.TeamActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FieldsTest extends AppTestBase {

	/**
	 * Opens the Fields tab, taps the state row and then the field row, and returns the field page
	 * that is now on top. The caller must already have started the app.
	 */
	private FieldActivity field(String state, String name) {
		tab(2);
		clickRow(top(), state);
		clickRow(top(), name);
		return top();
	}

	/**
	 * Reads the message of the most recent alert dialog. Later dialogs replace it, so call this
	 * only right after the action that should raise one.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void statesByCountryThenFieldsThenAFieldPage() {
		locateDevice();
		startApp();
		tab(2);
		assertEquals("Fields", title());
		// States are grouped under their country heading. Each row ends with a "|", so three USA
		// rows plus two Canada rows give this string.
		assertEquals("USA|CO|WY|Canada|AB|", rows(top()));
		clickRow(top(), "CO");
		assertEquals("Fields (CO)", title());
		assertEquals("Creek Complex|North Park Field 1|North Park Field 2|", rows(top()));
		clickRow(top(), "North Park Field 1");
		FieldActivity field = top();
		// Without premium the address is replaced by an upgrade notice. Only the text before "
		// Alternate" is compared, so the rest of the page does not affect the check.
		assertEquals("North Park Field 1 (Upgrade to Premium for Field Address) Denver, CO 80202 0.7 miles",
				text(field.findViewById(R.id.scroll)).split(" Alternate")[0]);
		// Simulates the billing service reporting the premium product as purchased. idle() then
		// lets the app act on it before the field is opened again.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "premium_cosoccer2");
		idle();
		// Goes back to the field list and reopens the field, so the page is rebuilt with premium
		// on and shows the street address.
		click(app, R.id.nav_left_btn);
		clickRow(top(), "North Park Field 1");
		assertTrue(text(top().findViewById(R.id.scroll)).startsWith("North Park Field 1 100 Park Ave Denver"));
	}

	@Test
	public void scheduleOfAFieldForAPickedLeagueAndDate() {
		startApp();
		addLeague("fall2026_demo", "DemoLeague");
		FieldActivity field = field("CO", "North Park Field 1");
		click(field, R.id.schedule);
		Dialog picker = ShadowDialog.getLatestDialog();
		Spinner dates = picker.findViewById(R.id.dialog_spinner2);
		// The date spinner in the picker dialog lists the schedule dates, and index 2 is the date
		// whose games are checked below.
		assertEquals("Sep 14, 2030", dates.getItemAtPosition(2));
		dates.setSelection(2);
		picker.findViewById(R.id.dialogOK).performClick();
		idle();
		FieldGamesActivity games = top();
		assertEquals("Sep 14, 2030", title());
		String list = rows(games);
		assertTrue(list, list.startsWith("North Park Field 1|"));
		assertTrue(list, list.contains("(U10 Boys Gold) Eagles Rapids"));
		assertTrue(list, list.contains("(U10 Boys Red) Bears Wolves"));
		// Tapping the away team's image in a game row opens that team's page rather than the game.
		row((ListView) games.findViewById(android.R.id.list), "Eagles Rapids").findViewById(R.id.gameaway_image).performClick();
		idle();
		assertTrue(top() instanceof TeamActivity);
		assertEquals("Rapids", title());
	}

	@Test
	public void mapPinsTheFieldAndTheCurrentLocation() {
		startApp();
		FieldActivity field = field("CO", "Creek Complex");
		click(field, R.id.map);
		FieldMapActivity map = next(FieldMapActivity.class);
		MapView view = map.findViewById(R.id.mapview);
		// With no location known, the map holds one overlay for the field, centred on it at zoom
		// 16.
		assertEquals(1, view.getOverlays().size());
		assertEquals(16, view.getZoomLevel());
		assertEquals(40015000, view.getMapCenter().getLatitudeE6());
		click(map, R.id.currentloc_btn);
		assertEquals("Can not determine current location.", dialogMessage());
		assertEquals(1, view.getOverlays().size());

		// Sets the shared location the app reads. The next tap on the current-location button adds
		// a second pin and fits both pins on the map.
		COSoccer2App.myLocation = new android.location.Location("test");
		COSoccer2App.myLocation.setLatitude(39.75);
		COSoccer2App.myLocation.setLongitude(-104.99);
		click(map, R.id.currentloc_btn);
		assertEquals(2, view.getOverlays().size());
		// The span is the gap between the two latitudes with a tenth added: 40015000 - 39750000 =
		// 265000, and 265000 × 1.1 = 291500.
		assertEquals((int) ((40015000 - 39750000) * 1.1), view.getLatitudeSpan());
		click(map, R.id.sat_btn);
		assertTrue(view.isSatellite());
		click(map, R.id.map_btn);
		assertFalse(view.isSatellite());
		((ItemizedOverlay<?>) view.getOverlays().get(0)).onTap(new GeoPoint(40015000, -105270000), view);
		assertEquals("Boulder, CO", dialogMessage());
	}

	@Test
	public void weatherPageShowsConditionsAndForecastForTheField() {
		startApp();
		FieldActivity field = field("WY", "Prairie Field");
		click(field, R.id.weather);
		FieldWeatherActivity weather = next(FieldWeatherActivity.class);
		assertEquals("Prairie Field", ((android.widget.TextView) weather.findViewById(R.id.title_text)).getText().toString());
		String now = shadowOf((android.webkit.WebView) weather.findViewById(R.id.webview)).getLastLoadedUrl();
		// The weather page loads a URL carrying the field's coordinates and the conditions anchor.
		// The forecast button swaps that anchor for #forecast.
		assertTrue(now, now.contains("query=41.14,-104.82#conditions"));
		click(weather, R.id.forecast_weather_btn);
		assertTrue(shadowOf((android.webkit.WebView) weather.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("#forecast"));
		click(weather, R.id.nav_left_btn);
		assertTrue(weather.isFinishing());
	}

	@Test
	public void directionsFromTheCurrentLocation() {
		startApp();
		FieldActivity field = field("AB", "Foothills Park");
		click(field, R.id.field_directions_btn);
		// The device has no location yet, so directions cannot start. The app is restarted after
		// locateDevice so the field page sees the new location.
		assertEquals("Can not determine current location.", dialogMessage());
		locateDevice();
		startApp();
		field = field("AB", "Foothills Park");
		click(field, R.id.field_directions_btn);
		Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// saddr comes from the location that locateDevice set and daddr from the field. Both go
		// into a maps URL opened in another activity.
		assertEquals("http://maps.google.com/maps?saddr=39.7392,-104.9903&daddr=51.045,-114.07", maps.getDataString());
	}

	@Test
	public void searchNearAFieldPinsUpToTheChosenCount() {
		startApp();
		FieldActivity field = field("CO", "North Park Field 2");
		((EditText) field.findViewById(R.id.field_searchfor_et)).setText("coffee");
		((EditText) field.findViewById(R.id.field_num_of_results)).setText("2");
		click(field, R.id.field_search_btn);
		// The search finishes asynchronously, so the test polls until the map activity has been
		// queued.
		waitFor("the search", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		FieldMapActivity map = next(FieldMapActivity.class);
		MapView view = map.findViewById(R.id.mapview);
		// Asking for 2 results gives three overlays. Overlay 1 holds a search result, as the tap
		// below shows.
		assertEquals(3, view.getOverlays().size());
		((ItemizedOverlay<?>) view.getOverlays().get(1)).onTap(new GeoPoint(39752000, -104988000), view);
		assertEquals("110 Park Ave (303) 555-0101", dialogMessage());

		((EditText) field.findViewById(R.id.field_searchfor_et)).setText("zebra crossing");
		click(field, R.id.field_search_btn);
		// The latest dialog may still be the address dialog from the first search. Waiting for the
		// "No search results" prefix makes sure the second search has really answered.
		waitFor("the search", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& dialogMessage().startsWith("No search results"));
		assertEquals("No search results found for zebra crossing.", dialogMessage());
	}
}
