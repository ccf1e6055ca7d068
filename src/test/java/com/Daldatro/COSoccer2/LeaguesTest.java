/*
 * Covers the Leagues tab, including how it lists purchased and for-sale products and the product
 * page with its billing states. It also checks removing a league together with its data, and
 * walking ages, divisions and standings down to a team page. Tests buy leagues with addLeague or
 * with simulated billing responses. Some tests read the shared managers on COSoccer2App, or the
 * league's files under DataManager.DB_PATH, to check what the screens did. Asynchronous downloads
 * are awaited with waitFor before any asserts.
 */
package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Daldatro.COSoccer2.Data.DSManager;
import com.Daldatro.COSoccer2.Data.DataManager;
import com.Daldatro.COSoccer2.Favs.FavsEditActivity;
import com.Daldatro.COSoccer2.InAppSupport.Consts;
import com.Daldatro.COSoccer2.InAppSupport.ResponseHandler;
import com.Daldatro.COSoccer2.Fields.FieldActivity;
import com.Daldatro.COSoccer2.Leagues.AgesActivity;
import com.Daldatro.COSoccer2.Leagues.AllTeamsActivity;
import com.Daldatro.COSoccer2.Leagues.DivisionsActivity;
import com.Daldatro.COSoccer2.Leagues.LeaguesActivity;
import com.Daldatro.COSoccer2.Leagues.ProductActivity;
import com.Daldatro.COSoccer2.Leagues.TeamActivity;
import com.Daldatro.COSoccer2.Leagues.TeamsActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LeaguesTest extends AppTestBase {

	/**
	 * Starts the app, switches to the Leagues tab and returns the list screen. Each test uses this
	 * as its starting point.
	 */
	private LeaguesActivity leagues() {
		startApp();
		tab(1);
		return top();
	}

	@Test
	public void listsPurchasedFirstThenForSaleBySeasonWithPremiumFirst() {
		LeaguesActivity leagues = leagues();
		// Purchased comes first, then each season's products. Premium Upgrade heads the first
		// season that still has something for sale.
		assertEquals("Purchased|Fall 2026|Premium Upgrade|New Demo League Fall 2026|Spring 2027|Spring Cup 2027|Fall 2027|Soon Fall League 2027|",
				rows(leagues));
		addLeague("fall2026_demo", "DemoLeague");
		// Once the demo league is bought it moves under Purchased. The Fall 2026 heading then has
		// nothing left to sell, so Premium Upgrade moves to the head of Spring 2027.
		assertEquals("Purchased|New Demo League Fall 2026|Spring 2027|Premium Upgrade|Spring Cup 2027|Fall 2027|Soon Fall League 2027|",
				rows(leagues));
	}

	@Test
	public void productPageAddsAFreeLeagueAndLeavesAPaidOneUnpaid() {
		LeaguesActivity leagues = leagues();
		clickRow(leagues, "Spring Cup 2027");
		ProductActivity cup = next(ProductActivity.class);
		assertEquals("Spring Cup 2027", ((TextView) cup.findViewById(R.id.purchase_name)).getText().toString());
		assertEquals("Price: $2.99", ((TextView) cup.findViewById(R.id.price)).getText().toString());
		Button buy = cup.findViewById(R.id.buybutton);
		assertEquals("Buy", buy.getText().toString());
		// The buy button stays disabled until billing reports that purchases are supported.
		assertFalse("billing answers unpaid", buy.isEnabled());
		// Calls the click handler directly, which bypasses the disabled button. This shows that a
		// refused purchase records nothing.
		cup.addOnClick(buy);
		assertFalse(COSoccer2App.myDSManager.BeenPurchased("spring2027_cup"));
		// Even once billing is supported, buying the paid cup only shows the "Can't make
		// purchases" dialog and still records no purchase.
		ResponseHandler.checkBillingSupportedResponse(true);
		idle();
		cup.addOnClick(buy);
		assertEquals("Can't make purchases", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(COSoccer2App.myDSManager.BeenPurchased("spring2027_cup"));
		click(cup, R.id.showall);
		AllTeamsActivity all = next(AllTeamsActivity.class);
		// Show All lists the product's teams as "name - age group" rows.
		assertEquals("Comets - U12G|Rapids - U10B|", rows(all));

		// The leagues list is still reachable under the product page, so a second product can be
		// opened from it.
		clickRow(leagues, "Demo League");
		ProductActivity demo = next(ProductActivity.class);
		assertEquals("Price: Free", ((TextView) demo.findViewById(R.id.price)).getText().toString());
		click(demo, R.id.buybutton);
		// A free league is added at once, but its data downloads asynchronously. The test waits
		// until the dataset is reported OK.
		waitFor("download", () -> COSoccer2App.myDSManager.DatasetOK("DemoLeague"));
		assertEquals("Thank you for your purchase.", ((TextView) demo.findViewById(R.id.thankyou_txt)).getText().toString());
		assertEquals(View.INVISIBLE, demo.findViewById(R.id.buybutton).getVisibility());
	}

	@Test
	public void removesAPurchasedLeagueAndItsData() {
		LeaguesActivity leagues = leagues();
		addLeague("fall2026_demo", "DemoLeague");
		// A league's data lives in a folder named after its dataset under DB_PATH. Removing the
		// league must delete that folder too.
		File folder = new File(DataManager.DB_PATH + "DemoLeague");
		assertTrue(folder.isDirectory());
		// The right title-bar button switches the list to edit mode, which shows a delete button
		// on each row and relabels itself "Done".
		click(app, R.id.nav_right_btn);
		assertEquals("Done", ((Button) app.findViewById(R.id.nav_right_btn)).getText().toString());
		View row = row((ListView) leagues.findViewById(android.R.id.list), "Demo League");
		row.findViewById(R.id.cellDeleteButton).performClick();
		// Confirms the removal dialog. idle() lets the removal finish before anything is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(COSoccer2App.myDSManager.BeenPurchased("fall2026_demo"));
		assertFalse(folder.exists());
		// With the league gone, the list goes back to the order it had before any purchase.
		assertTrue(rows(leagues).startsWith("Purchased|Fall 2026|Premium Upgrade|New Demo League"));
	}

	@Test
	public void aSecondPurchaseListsEachLeagueOnceSoRemovingOneLeavesNoTwin() {
		leagues();
		addLeague("fall2026_demo", "DemoLeague");
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "premium_cosoccer2");
		idle();
		// Two different purchases give two entries. Removing one of them must leave premium still
		// active.
		assertEquals(2, COSoccer2App.myDSManager.PurchasedProdcuts.size());
		COSoccer2App.myDSManager.RemoveProduct("fall2026_demo");
		assertFalse(COSoccer2App.myDSManager.BeenPurchased("fall2026_demo"));
		assertTrue(COSoccer2App.myDSManager.Is_PremiumVersion(false));
	}

	@Test
	public void browsesAgesDivisionsTeamsAndATeamPage() {
		LeaguesActivity leagues = leagues();
		addLeague("fall2026_demo", "DemoLeague");
		clickRow(leagues, "Demo League");
		AgesActivity ages = top();
		assertEquals("Demo", title());
		// The ages screen starts with the league's name and description, followed by gender
		// headings and their age groups.
		assertEquals("Demo League Fall 2026 Schedules and standings of the Demo League.|Boys|U10|Girls|U12|", rows(ages));
		clickRow(ages, "U10");
		DivisionsActivity divisions = top();
		assertEquals("U10 - Boys", title());
		// Rows that start with "*" are playoff rounds listed among the divisions of their group.
		assertEquals("Premier|All|Gold|Silver|*Playoffs Semifinal|*Playoffs Final|Classic|Red|", rows(divisions));

		// A playoff round opens a bracket whose slots are placeholders such as "Winner SF1" until
		// the earlier round is played.
		clickRow(divisions, "*Playoffs Final");
		TeamsActivity bracket = top();
		assertEquals("Premier - Final", title());
		assertTrue(rows(bracket), rows(bracket).contains("Winner SF1"));
		click(app, R.id.nav_left_btn);

		clickRow(divisions, "All");
		assertEquals("Premier (All)", title());
		// "All" lists every team in the group with its division, rank and record.
		assertTrue(rows(top()), rows(top()).startsWith("Eagles Gold #2 (1-1-1)|Hawks Gold #3 (0-2-0)|Lions Silver #1 (1-0-0)|"));
		click(app, R.id.nav_left_btn);

		clickRow(divisions, "Gold");
		TeamsActivity gold = top();
		// Points follow from the records at 3 for a win and 1 for a tie. Rapids 2-0-1 gives 7,
		// Eagles 1-1-1 gives 4, and Hawks 0-2-0 gives 0.
		assertEquals("#1-Rapids 7 points (2-0-1) GA: 2 GF:6|#2-Eagles 4 points (1-1-1) GA: 4 GF:4|#3-Hawks 0 points (0-2-0) GA: 5 GF:1|",
				rows(gold));
		clickRow(gold, "#1-Rapids");
		TeamActivity team = top();
		assertEquals("Rapids", title());
		String page = rows(team);
		// Without premium, the team page shows upgrade prompts in place of the weather forecast
		// and field addresses.
		assertTrue(page, page.startsWith("Rapids Demo U10 Boys Gold Ranked #1 2-0-1 (7pts) GA:2 GF:6|Schedule|"));
		assertTrue(page, page.contains("W 3-1 #2-Eagles* (1-1-1) (H) North Park Field 1"));
		assertTrue(page, page.contains("Tie 1-1 #3-Hawks* (0-2-0)"));
		assertTrue(page, page.contains("Guest FC"));
		assertTrue(page, page.contains("Upgrade to Premium for weather forecast"));
		assertTrue(page, page.endsWith("Upgrade to Premium for forecasts and field addresses.|"));
	}

	@Test
	public void teamPageOpensOpponentFieldAndNoticeLink() {
		LeaguesActivity leagues = leagues();
		addLeague("fall2026_demo", "DemoLeague");
		clickRow(leagues, "Demo League");
		clickRow(top(), "U10");
		clickRow(top(), "Gold");
		clickRow(top(), "#1-Rapids");
		TeamActivity rapids = top();
		ListView list = rapids.findViewById(android.R.id.list);

		// Tapping a game row on a team's page opens the opponent's page.
		row(list, "Sat, Sep 14").performClick();
		idle();
		TeamActivity eagles = top();
		assertEquals("Eagles", title());
		String eaglesPage = rows(eagles);
		ListView eaglesList = eagles.findViewById(android.R.id.list);
		row(eaglesList, "Sat, Sep 14").performClick();
		idle();
		// From an opponent's page, a game row opens nothing further.
		assertEquals("an opponent's page opens no further page", eagles, top());
		assertTrue(eaglesPage, eaglesPage.contains("Bye"));
		// Rebinds the list's Bye row as a game row. This checks that a recycled row shows the
		// opponent and not text left over from the bye.
		String game = text(rebind(eaglesList, row(eaglesList, "Bye"), "Sat, Sep 14"));
		assertTrue("the bye week's row, reused for a game, shows the opponent: " + game, game.contains("#1-Rapids"));
		click(app, R.id.nav_left_btn);

		// The map-it button in a game row opens the page of the field where that game is played.
		row(list, "Sat, Sep 21").findViewById(R.id.schedule_mapit).performClick();
		idle();
		FieldActivity field = top();
		assertEquals("Creek Complex", title());
		click(app, R.id.nav_left_btn);

		// The upgrade prompt row opens the Premium Upgrade product page.
		row(list, "forecasts and field addresses").performClick();
		ProductActivity premium = next(ProductActivity.class);
		assertEquals("Premium Upgrade", ((TextView) premium.findViewById(R.id.purchase_name)).getText().toString());
	}

	@Test
	public void aLeagueWithoutClubImagesShowsTheDefaultImage() {
		leagues();
		addLeague("fall2026_demo", "DemoLeague");
		// Removes ClubImages from the league's table list. Clearing DSSets makes the restarted app
		// reload the league without club images.
		SQLiteDatabase versions = SQLiteDatabase.openDatabase(DataManager.DB_PATH + "DemoLeague/TableVersions.s3db", null, SQLiteDatabase.OPEN_READWRITE);
		versions.execSQL("DELETE FROM TableVersions WHERE TableName=?", new Object[] { "ClubImages" });
		versions.close();
		DSManager.DSSets.clear();
		startApp();
		tab(1);
		clickRow(top(), "Demo League");
		clickRow(top(), "U10");
		clickRow(top(), "Gold");
		assertTrue(rows(top()), rows(top()).startsWith("#1-Rapids"));
		ImageView image = row((ListView) top().findViewById(android.R.id.list), "#1-Rapids").findViewById(R.id.cellImage2);
		// The team row must still get a drawable, the default image, when the league has no club
		// images.
		assertNotNull(image.getDrawable());
	}

	@Test
	public void plusAddsTheTeamToFavsThenEditOpensItsEditor() {
		LeaguesActivity leagues = leagues();
		addLeague("fall2026_demo", "DemoLeague");
		clickRow(leagues, "Demo League");
		clickRow(top(), "U12");
		clickRow(top(), "Gold");
		clickRow(top(), "#1-Comets");
		Button right = app.findViewById(R.id.nav_right_btn);
		// "+" is shown for a team that is not a favourite. After adding it the button becomes
		// "Edit" and opens the team's favourite editor.
		assertEquals("+", right.getText().toString());
		right.performClick();
		idle();
		// IsAFav takes the dataset name and the team's ID within it.
		assertTrue(COSoccer2App.myFavsDataManager.IsAFav("DemoLeague", 8));
		assertEquals("Edit", right.getText().toString());
		right.performClick();
		FavsEditActivity editor = next(FavsEditActivity.class);
		assertEquals("Comets", ((TextView) editor.findViewById(R.id.team_name_edit)).getText().toString());
	}
}
