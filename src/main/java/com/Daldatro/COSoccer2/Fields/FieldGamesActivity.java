/*
 * Lists the games played at one field on one date in one dataset, using the field ID, or the field
 * name when the ID is 0. Regular games are combined with playoff games when the dataset has a
 * playoff manager. The list is sorted by field name and then time, and a new section starts each
 * time the field name changes, so each field gets one titled section. Tapping a home or away team
 * image opens that team's screen inside the app's activity group.
 */
package com.Daldatro.COSoccer2.Fields;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.GameData;
import com.Daldatro.COSoccer2.Data.GameDataManager;
import com.Daldatro.COSoccer2.Data.PlayoffGamesDataManager;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Leagues.GameAdapter;
import com.Daldatro.COSoccer2.Leagues.TeamActivity;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;
import com.Daldatro.COSoccer2.common.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FieldGamesActivity extends BaseListActivity {

	private int curFieldID;        
	private String curFieldName;  
	private String curDatabase;
	private Date SchedDate;
    
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<GameData> gameList = new ArrayList<GameData>();
        setContentView(R.layout.default_listview);
        
		Intent i = this.getIntent();
		curDatabase = i.getStringExtra("Database");
		curFieldID = i.getIntExtra("FieldID", 0);
		curFieldName = i.getStringExtra("FieldName");
		// getExtras() must be non-null; the caller always supplies Database and Date.
		SchedDate = (Date)i.getExtras().get("Date");
		
		// The adapter is bound to the dataset so its rows resolve data from the same database the
		// games came from.
		myAdap = new GameAdapter(this.getBaseContext(), curDatabase);
        
        
                 ((GameAdapter)myAdap).ClickTeamImage = true;
                 SetGroupedCells(false);
                 
                 GameDataManager gm = COSoccer2App.myDSManager.GetGameDataManager(curDatabase);
                 PlayoffGamesDataManager pogm = COSoccer2App.myDSManager.GetPlayoffGamesDataManager(curDatabase);
                 
                 // An ID of 0 means the field is only known by name, so games are matched by field
                 // name instead of ID.
                 if(curFieldID == 0)
                 {
                	 gameList = gm.GetGames(curFieldName, SchedDate);
                	 // Playoff games are added only when the dataset provides a playoff manager.
                	 if(pogm != null)
                 		gameList.addAll(pogm.GetGames(curFieldName, SchedDate));
                 }
                 else
                 {
                	 gameList = gm.GetGames(curFieldID, SchedDate);
                	 if(pogm != null)
                 		gameList.addAll(pogm.GetGames(curFieldID, SchedDate));
                 }
                 // Sorting by field first keeps same-field games together, which the section loop
                 // needs. Unsorted fields B, A, B would produce three sections; sorted A, B, B
                 // gives two.
                 Collections.sort(gameList, new Comparator<GameData>() {
         			public int compare(GameData g1, GameData g2) {
         				int retVal = g1.Field.compareTo(g2.Field);
         				if(retVal == 0)
         					retVal = g1.GameDate.compareTo(g2.GameDate);
         				return retVal;
         			}
         		});
                 title = Utils.GetMMMddYYYY_fromDate(SchedDate);
 		        ((GameAdapter)myAdap).ShowDivision = true;
    	        ((GameAdapter)myAdap).ShowDate = false;
    	        ((GameAdapter)myAdap).ShowField = false;
    	        
		        int cursec = -1; //First Section starts at 0... must be less
		        String curFName = "";

		        // With no games, a hidden section holds a single message cell, so the list is
		        // never empty.
		        if(gameList.size() == 0) {
		        	CellData cd = new CellData("No League Games Scheduled for this date.");
		        	myAdap.addSection("", CellAdapter.SectionVisible.NO);
		      	  myAdap.addItem(0, cd);
		        }
		        else {
			  	  	for (GameData gData : gameList) 
				  	{
			  	  		// A section is added whenever the field name changes, and cursec tracks
			  	  		// the index of the section that later items join.
			  	  		if(curFName.equals(gData.Field) == false) {
			  	  			curFName = gData.Field;
			  	  			myAdap.addSection(curFName, CellAdapter.SectionVisible.YES);
			  	  			cursec++;
			  	  		}
			  	  		myAdap.addItem(cursec, gData);
				  	}
			  	  	
		        }
         
		        gameList.clear();
		        
        setListAdapter(myAdap);
 
        ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setTextFilterEnabled(true); //Enables Search Box for List


        // Row taps do nothing; navigation happens through the team-image click handlers below.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) { }});

            
          

	}


	public void OnHomeTeamClick(View v) {
  	  // The tapped view's tag must hold the TeamData for the home team; a negative TeamID is
  	  // ignored and nothing opens.
  	  TeamData team = (TeamData)v.getTag();
  	  if(team.TeamID >= 0)
  	  {
         Intent i = new Intent(COSoccer2App.context,TeamActivity.class);
         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         i.putExtra("Database", team.curDataset);
         i.putExtra("TeamID", team.TeamID);
         i.putExtra("AllowVsTeamSelect", false);
         // The team screen replaces the current view inside the activity group, and
         // AllowVsTeamSelect false is passed with it.
         View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("TeamActivity",i).getDecorView();
         COSoccer2App.GroupReplaceView(newView);
  	  }
  }	


	  public void OnAwayTeamClick(View v) {
  	  // Same as the home handler, using the away team's TeamData from the view's tag.
  	  TeamData team = (TeamData)v.getTag();
  	  if(team.TeamID >= 0)
  	  {
         Intent i = new Intent(COSoccer2App.context,TeamActivity.class);
         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         i.putExtra("Database", team.curDataset);
         i.putExtra("TeamID", team.TeamID);
         i.putExtra("AllowVsTeamSelect", false);
         View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("TeamActivity",i).getDecorView();
         COSoccer2App.GroupReplaceView(newView);
  	  }
  }
  
}
