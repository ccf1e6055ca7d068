/*
 * Tests the Favs tab, the favorite editor and the push settings screen against the data server
 * that AppTestBase starts. Each test goes through favsWith, which starts the app, adds the demo
 * league and waits for its download, then marks the given teams as favorites. The Calendar
 * provider stands in for the device calendar so the editor's add and remove actions can be checked
 * by reading its list of events.
 */
package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.Daldatro.COSoccer2.Favs.FavsActivity;
import com.Daldatro.COSoccer2.Favs.FavsEditActivity;
import com.Daldatro.COSoccer2.Favs.PushConfigActivity;
import com.Daldatro.COSoccer2.Fields.FieldActivity;
import com.Daldatro.COSoccer2.Leagues.TeamActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavsTest extends AppTestBase {

	/** The device's calendar: one calendar, and the events put into it. */
	public static class Calendar extends ContentProvider {
		/**
		 * Static so the test can read what was inserted; onCreate clears it each time the provider
		 * is set up.
		 */
		static List<ContentValues> events = new ArrayList<ContentValues>();

		public boolean onCreate() {
			events.clear();
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Always lists one calendar with id 3, so every inserted event should carry
			// calendar_id 3.
			MatrixCursor c = new MatrixCursor(new String[] { "_id" });
			c.addRow(new Object[] { 3 });
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			events.add(values);
			// Returns a URI ending in the event's 1-based position; the first insert ends in "/1".
			return Uri.withAppendedPath(uri, String.valueOf(events.size()));
		}

		public int delete(Uri uri, String selection, String[] args) {
			// Sets the slot to null rather than removing it, so later positions stay valid; a URI
			// ending in "/2" nulls index 1.
			events.set(Integer.parseInt(uri.getLastPathSegment()) - 1, null);
			return 1;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * Returns the screen on top of the first tab, which is the Favs list once idle has let it
	 * refresh.
	 */
	private FavsActivity favsWith(int... teams) {
		startApp();
		addLeague("fall2026_demo", "DemoLeague");
		for (int team : teams)
			COSoccer2App.myFavsDataManager.AddToFavs("DemoLeague", team);
		idle();
		return top();
	}

	@Test
	public void favsTabShowsEachFavouriteAndOpensItsTeamAndField() {
		// Set before the app starts, because onCreate reads the last known location only once;
		// without it the row would have no distance in miles.
		locateDevice();
		FavsActivity favs = favsWith();
		// With no favorites the list shows a single prompt row.
		assertTrue(rows(favs).startsWith("Select 'Leagues' to find a team."));
		COSoccer2App.myFavsDataManager.AddToFavs("DemoLeague", 1);
		idle();
		// rows joins each row's text with '|', so the first piece is the first favorite's row.
		String row = rows(favs).split("\\|")[0];
		assertTrue(row, row.startsWith("#1 - U10 Rapids 2-0-1 Demo Up Next: #2-Eagles* Sat, Sep 14"));
		assertTrue(row, row.contains("(A) North Park Field 1"));
		assertTrue(row, row.contains(" miles Upgrade to Premium for weather forecast"));

		ListView list = favs.findViewById(android.R.id.list);
		row(list, "Rapids").findViewById(R.id.favs_mapinfo).performClick();
		idle();
		FieldActivity field = top();
		assertEquals("North Park Field 1", title());
		click(field, R.id.schedule);
		assertEquals("the schedule follows the game's date", "Sep 14, 2030", title());
		// Two back presses leave the schedule and then the field screen to return to the Favs
		// list.
		click(app, R.id.nav_left_btn);
		click(app, R.id.nav_left_btn);
		row(list, "Rapids").performClick();
		idle();
		assertEquals("Rapids", title());
		assertTrue(top() instanceof TeamActivity);
		click(app, R.id.nav_left_btn);

		assertEquals("Edit", title(R.id.nav_right_btn));
		// Edit mode shows a delete button on each row, and deleting asks for confirmation first.
		click(app, R.id.nav_right_btn);
		row(list, "Rapids").findViewById(R.id.cellDeleteButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(COSoccer2App.myFavsDataManager.IsAFav("DemoLeague", 1));
		assertTrue(rows(favs).startsWith("Select 'Leagues' to find a team."));
		// With no favorites left, the Edit button is hidden.
		assertEquals(View.INVISIBLE, app.findViewById(R.id.nav_right_btn).getVisibility());
	}

	@Test
	public void editorRenamesSetsTheImageAndFillsTheCalendar() {
		FavsActivity favs = favsWith(1);
		// Set up after favsWith so the provider's event list starts empty for this test.
		Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
		Intent edit = new Intent(app, FavsEditActivity.class).putExtra("Database", "DemoLeague").putExtra("TeamID", 1);
		FavsEditActivity editor = Robolectric.buildActivity(FavsEditActivity.class, edit).setup().get();

		((EditText) editor.findViewById(R.id.team_name_edit)).setText("My Rapids");
		click(editor, R.id.favs_choosebtn);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning the picked image URI should start the crop step on that same URI.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in its "data" extra, as the editor expects.
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		click(editor, R.id.addtocal);
		// Five events are expected in the provider after one add.
		assertEquals(5, Calendar.events.size());
		assertEquals("Rapids Soccer Game vs Eagles*", Calendar.events.get(0).getAsString("title"));
		assertEquals(3, (int) Calendar.events.get(0).getAsInteger("calendar_id"));
		click(editor, R.id.delfromcal);
		// Removing the schedule should delete every inserted event, leaving each slot null.
		for (ContentValues event : Calendar.events)
			assertNull(event);

		click(editor, R.id.favs_configpush);
		assertNotNull(next(PushConfigActivity.class));
		click(editor, R.id.favs_savebtn);
		assertTrue(editor.isFinishing());
		idle();
		assertTrue(rows(favs), rows(favs).startsWith("#1 - My Rapids"));
		assertNotNull(COSoccer2App.myFavsDataManager.GetFavsImage("DemoLeague", 1));

		// Reopened with the same Intent, so the saved name is loaded back into the edit box.
		FavsEditActivity again = Robolectric.buildActivity(FavsEditActivity.class, edit).setup().get();
		assertEquals("My Rapids", ((EditText) again.findViewById(R.id.team_name_edit)).getText().toString());
		((EditText) again.findViewById(R.id.team_name_edit)).setText("Rapids");
		click(again, R.id.favs_defaultbtn);
		click(again, R.id.favs_savebtn);
		assertEquals("", COSoccer2App.myFavsDataManager.GetFavsName("DemoLeague", 1));
		assertNull(COSoccer2App.myFavsDataManager.GetFavsImage("DemoLeague", 1));
	}

	@Test
	public void pushSettingsShowWhatTheLeagueOffersAndSave() {
		favsWith(1);
		Intent intent = new Intent(app, PushConfigActivity.class).putExtra("Database", "DemoLeague").putExtra("TeamID", 1);
		PushConfigActivity push = Robolectric.buildActivity(PushConfigActivity.class, intent).setup().get();
		CheckBox weather = push.findViewById(R.id.fav_pushweather);
		// Weather push starts checked, and the record option is hidden for this league.
		assertTrue(weather.isChecked());
		assertEquals(View.INVISIBLE, push.findViewById(R.id.fav_pushrecord).getVisibility());
		weather.setChecked(false);
		click(push, R.id.favs_savebtn);
		assertTrue(push.isFinishing());
		assertFalse(COSoccer2App.myFavsDataManager.GetFavsPushWeather("DemoLeague", 1));
		// Saving also writes the league's favorites list string shown here.
		assertEquals("S-R|1", COSoccer2App.myFavsDataManager.GetFavsList("DemoLeague"));
	}
}
