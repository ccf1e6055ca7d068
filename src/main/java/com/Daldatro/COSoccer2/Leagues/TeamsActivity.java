/*
 * Shows the teams for one sex, age and league, either in one division or across all of them, or
 * shows a division's playoff games when the division name starts with "*" and the database has a
 * playoff-games manager. The data managers come from COSoccer2App.myDSManager, looked up by the
 * database name passed in the intent. Each team row records its index in teamList, so a tap can
 * find the TeamData and open TeamActivity inside the activity group. Playoff game rows do not
 * respond to taps.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.GameData;
import com.Daldatro.COSoccer2.Data.PlayoffGamesDataManager;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Data.TeamDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter2;
import com.Daldatro.COSoccer2.common.CellData2;

import java.util.ArrayList;

public class TeamsActivity extends BaseListActivity {

	private ArrayList<TeamData> teamList = new ArrayList<TeamData>();
	private ArrayList<GameData> gameList = new ArrayList<GameData>();
	private String curDatabase;
	private String curSex;
	private String curAge;
	private String curLeague;
	private String curDivision;
	private boolean LookingAtPlayoffs = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_listview);
        myAdap =  new CellAdapter2(getBaseContext());
        SetGroupedCells(false);

        Intent i = getIntent();
        boolean AllTeamsSelected;
        // An extra value of 1 means every division is listed; a missing extra defaults to 0, which
        // limits the list to curDivision.
        AllTeamsSelected = i.getIntExtra("AllTeamsSelected", 0) == 1;
        curDatabase = i.getStringExtra("Database");
        curSex = i.getStringExtra("Sex");
        curAge = i.getStringExtra("Age");
        curLeague = i.getStringExtra("League");
        curDivision = i.getStringExtra("Division");
        TeamDataManager tMngr = COSoccer2App.myDSManager.GetTeamDataManager(curDatabase);
        PlayoffGamesDataManager pgd = COSoccer2App.myDSManager.GetPlayoffGamesDataManager(curDatabase);

        // Both conditions are needed. A "*" division in a database with no playoff manager falls
        // through to the team branch and is passed to GetAllTeams unchanged.
        if (curDivision.startsWith("*") && pgd != null)
        	LookingAtPlayoffs = true;
        if (LookingAtPlayoffs)
        {
            myAdap =  new GameAdapter(getBaseContext(), curDatabase);
        	// substring(1) drops only the "*", so "*Playoffs Gold" is queried as "Playoffs Gold".
        	gameList = pgd.GetPlayoffGames(curSex, curAge, curLeague, curDivision.substring(1));
			// The title drops the whole prefix, so "*Playoffs Gold" gives the title "League -
			// Gold".
			String d = curDivision.replace("*Playoffs ", "");
        	title = curLeague + " - " + d;
			((GameAdapter)myAdap).ShowDivision = false;
			((GameAdapter)myAdap).ShowDate = true;
			((GameAdapter)myAdap).ShowField = true;
            for (GameData gData : gameList) 
        	{
            	myAdap.addItem(0, gData);
        	}
        }
        else
        {
        	myAdap = new CellAdapter2(getBaseContext());
	        if (AllTeamsSelected)
	        {
	        	teamList = tMngr.GetAllTeams(curSex, curAge, curLeague);
	        	title = curLeague + " (All)";
	        }
	        else
	        {
		        teamList = tMngr.GetAllTeams(curSex, curAge, curLeague, curDivision);
		        title = curLeague + " - " + curDivision;
	        }
	
	        int idx = 0;
	        for (TeamData tData : teamList) 
	        {
        		String txt;
        		String txt2;
        		if (AllTeamsSelected)
        		{
        			txt = tData.Name;
        			// A negative Rank means the team has no standing and gets an empty second
        			// line; otherwise Division "Gold", Rank 2, 5-1-0 gives "Gold #2 (5-1-0)".
        			txt2 = (tData.Rank < 0) ? "" : tData.Division + " #" + tData.Rank + " (" + tData.Wins + "-" + tData.Losses + "-" + tData.Ties + ")";
        		}
        		else
        		{
            		if (tData.Rank < 0)
            		{
	        			txt = tData.Name;
	        			txt2 = "";
            		}
            		else
            		{
	                	// For example, rank 3 gives "#3-Name".
	                	txt = "#"+tData.Rank + "-" + tData.Name;
	                    if (tData.Points <= -99) // no points calculated, show the stats instead
	                    	txt2 = "(" + tData.Wins + "-" + tData.Losses + "-" + tData.Ties + ") GA: " + tData.GA + " GF:" + tData.GF;
	                    else
	                    	txt2 = tData.Points + " points (" + tData.Wins + "-" + tData.Losses + "-" + tData.Ties + ") GA: " + tData.GA + " GF:" + tData.GF;
            		}
	        	}
	        	CellData2 cd = new CellData2(txt, txt2, tData.ImageData);
				// This index is the only link back from a row to its TeamData. The click handler
				// uses it rather than the list position.
				cd.refArraryIndex = idx++;
				myAdap.addItem(0, cd);
	        }
        }
        
		setListAdapter(myAdap);

        ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	      {
	    	  // In playoff mode the rows hold GameData rather than CellData2, so taps are ignored.
	    	  if (!LookingAtPlayoffs)
	    	  {
	    		  CellData2 cd =(CellData2)myAdap.getItem(position);
	    		  TeamData team = teamList.get(cd.refArraryIndex);
	    	      Intent i = new Intent(getApplicationContext(), TeamActivity.class);
				  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // Clears activities above the target one
	    	      i.putExtra("Database", curDatabase);
	    	      i.putExtra("TeamID", team.TeamID);
	    		  // TeamActivity is started through the group's LocalActivityManager and its decor
	    		  // view is swapped into the group. This keeps the screen inside the group instead
	    		  // of opening a separate activity.
	    		  View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("TeamActivity", i).getDecorView();
	    	      COSoccer2App.GroupReplaceView(newView);
	    	  }
	      }
	     });
	}
	
	@Override
	protected void onDestroy ()
	{
		Log.d("TeamsActivity", "onDestroy, closing " + this.getClass().toString() + ", clearing adapter");
		super.onDestroy();
		// The lists are released only after super.onDestroy() has run.
		teamList.clear();
		teamList = null;
		gameList.clear();
		gameList = null;
	}
}
