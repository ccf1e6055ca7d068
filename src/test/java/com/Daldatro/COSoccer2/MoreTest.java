/*
 * Covers the More tab: settings and favourites, restoring purchases, resetting favourites, the
 * external link and the About screen. It also covers the Information & Help page, which shows each
 * purchase's data status and offers feedback mail, per-league update or reload, and reloading all
 * data. The last test tampers with a league's version table and reads the data server's request
 * log. This checks that a restart within the throttle time asks nothing, and that a manual update
 * downloads only the tables that changed. Helpers answer dialogs, read started intents and count
 * logged requests.
 */
package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.Daldatro.COSoccer2.Data.DSManager;
import com.Daldatro.COSoccer2.Data.DataManager;
import com.Daldatro.COSoccer2.Favs.FavsEditActivity;
import com.Daldatro.COSoccer2.InAppSupport.Consts;
import com.Daldatro.COSoccer2.InAppSupport.ResponseHandler;
import com.Daldatro.COSoccer2.More.InfoActivity;
import com.Daldatro.COSoccer2.More.RestoreActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AppTestBase {

	/**
	 * Presses the positive button of the latest alert, then runs pending tasks so the confirmed
	 * action takes effect.
	 */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Takes the next activity intent the app started. Each call consumes it, so a second call
	 * returns the one after.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** How many requests the data server logged for DemoLeague with this in them. */
	private static int count(String what) {
		// Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
		// the number of matches. A log holding the text twice splits into 3 parts, giving 2.
		return serverLog().split("DS=DemoLeague&" + what, -1).length - 1;
	}

	/**
	 * Opens Information & Help from the More tab and returns that screen.
	 */
	private InfoActivity info() {
		tab(4);
		clickRow(top(), "Information & Help");
		return top();
	}

	/**
	 * Returns all text in the Demo League row of the info list, including its status line.
	 */
	private static String status(InfoActivity info) {
		return text(row((ListView) info.findViewById(android.R.id.list), "Demo League"));
	}

	@Test
	public void moreMenuOpensSettingsRestoreResetFacebookAndAbout() {
		startApp();
		addLeague("fall2026_demo", "DemoLeague");
		// Team 2 of the demo league is the one listed as Eagles below, and its ID is passed to the
		// editor as the TeamID extra.
		COSoccer2App.myFavsDataManager.AddToFavs("DemoLeague", 2);
		tab(4);
		assertEquals("Settings & Favs|Restore Purchases|Reset Favs|Facebook|Information & Help|About|", rows(top()));
		clickRow(top(), "Settings & Favs");
		assertEquals("Eagles|", rows(top()));
		clickRow(top(), "Eagles");
		assertEquals(2, next(FavsEditActivity.class).getIntent().getIntExtra("TeamID", 0));
		click(app, R.id.nav_left_btn);

		clickRow(top(), "Restore Purchases");
		// Restore stays disabled while billing has not reported support. The screen is left and
		// reopened after support is simulated so that it picks up the change.
		assertFalse("billing can't be reached", top().findViewById(R.id.restore_btn).isEnabled());
		click(app, R.id.nav_left_btn);
		ResponseHandler.checkBillingSupportedResponse(true);
		idle();
		clickRow(top(), "Restore Purchases");
		RestoreActivity restore = top();
		click(restore, R.id.restore_btn);
		// With no purchase on record to restore, premium remains off.
		assertFalse("nothing is restored", COSoccer2App.myDSManager.Is_PremiumVersion(false));
		click(app, R.id.nav_left_btn);

		clickRow(top(), "Reset Favs");
		yes();
		assertFalse(COSoccer2App.myFavsDataManager.IsAFav("DemoLeague", 2));
		clickRow(top(), "Facebook");
		assertEquals("http://www.example.org/cosoccer", started().getDataString());
		clickRow(top(), "About");
		assertEquals("About", title());
	}

	@Test
	public void infoAndHelpShowsEachLeagueAndUpdatesReloadsAndMails() {
		startApp();
		addLeague("fall2026_demo", "DemoLeague");
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "premium_cosoccer2");
		idle();
		InfoActivity info = info();
		String page = rows(info);
		assertTrue(page, page.startsWith("CO Soccer 2 v2.5 Pick a league under Leagues, then add your teams with +."));
		// Each purchase row shows its status text. A league row also shows when its data was last
		// updated.
		assertTrue(page, page.contains("Your Purchases|Premium Upgrade Thank you for your purchase|Demo League Fall 2026 Data downloaded successfully. Updated "));

		click(info, R.id.info_feedbackbtn);
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		// The mail intent is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
		assertEquals("Feedback for COSoccer2-2.5 (5f3a9c1b)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		click(info, R.id.info_helpbtn);
		assertEquals("Help for COSoccer2-2.5 (5f3a9c1b)", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

		ListView list = info.findViewById(android.R.id.list);
		// Rebinds the premium row's view as the league row. This checks that a recycled row still
		// shows the league's update and reload buttons.
		View league = rebind(list, row(list, "Thank you for your purchase"), "Demo League");
		assertEquals("a premium row reused for a league offers update", View.VISIBLE, league.findViewById(R.id.info_update_btn).getVisibility());
		assertEquals(View.VISIBLE, league.findViewById(R.id.info_reload_btn).getVisibility());
		row(list, "Demo League").findViewById(R.id.info_reload_btn).performClick();
		yes();
		// Reloading runs asynchronously, so the test waits until the row's status shows the
		// finished download.
		waitFor("the league reloaded", () -> status(info).contains("Data downloaded successfully."));
		assertTrue(COSoccer2App.myDSManager.DatasetOK("DemoLeague"));

		click(info, R.id.info_reloadbtn);
		yes();
		// Reload all refetches both the app's own dataset and the league, and the wait covers both
		// datasets.
		waitFor("all data reloaded", () -> COSoccer2App.myDSManager.DatasetOK("COSoccer2") && COSoccer2App.myDSManager.DatasetOK("DemoLeague")
				&& "Data downloaded successfully.".equals(COSoccer2App.myDSManager.GetStatus("COSoccer2")));
		// After the reload the field data is read again: CO and WY under USA plus AB under Canada
		// make 3.
		assertEquals(3, COSoccer2App.myFieldDataMngr.GetAllStates("USA").size() + COSoccer2App.myFieldDataMngr.GetAllStates("Canada").size());
	}

	@Test
	public void updateCheckIsThrottledThenDownloadsChangedTables() {
		startApp();
		addLeague("fall2026_demo", "DemoLeague");
		// The device's copy of Games falls behind the server's.
		SQLiteDatabase versions = SQLiteDatabase.openDatabase(DataManager.DB_PATH + "DemoLeague/TableVersions.s3db", null, SQLiteDatabase.OPEN_READWRITE);
		// Version 0 makes the device's Games table older than the server's copy.
		versions.execSQL("UPDATE TableVersions SET Version=? WHERE TableName=?", new Object[] { 0, "Games" });
		// It also still lists a table that the server no longer has.
		versions.execSQL("INSERT INTO TableVersions (TableName, Version, TblOrder) VALUES (?, ?, ?)", new Object[] { "Fields", 1, 7 });
		versions.close();

		// Started again within TimeBetweenChecks, the app doesn't ask the server.
		final int games = count("TBL=Games "), teams = count("TBL=Teams ");
		// Clearing DSSets makes startApp load the datasets again, which triggers the automatic
		// check.
		DSManager.DSSets.clear();
		startApp();
		// The automatic check falls within TimeBetweenChecks, so it reports the data as up to date
		// without contacting the server.
		waitFor("the throttled check", () -> "Data is up to date.".equals(COSoccer2App.myDSManager.GetStatus("DemoLeague")));

		InfoActivity info = info();
		row((ListView) info.findViewById(android.R.id.list), "Demo League").findViewById(R.id.info_update_btn).performClick();
		waitFor("the changed table", () -> "Data downloaded successfully.".equals(COSoccer2App.myDSManager.GetStatus("DemoLeague")));
		// The manual update fetches Games exactly once more and leaves Teams alone.
		assertEquals(games + 1, count("TBL=Games "));
		assertEquals("only the changed table", teams, count("TBL=Teams "));
		assertTrue(status(info), status(info).contains("Data downloaded successfully."));
	}
}
