/*
 * Shows one team's page: a hidden detail row for the team, a visible "Schedule" section with one
 * row per game, and a closing demo row, all drawn by TeamAdapter. onCreate loads the team from the
 * dataset named in the intent and builds the adapter. onRestart reloads only the detail row. The
 * title-bar button adds the team to favourites or opens the favourites editor. onClick opens a
 * game's field inside the app's activity group.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.GameData;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Data.TeamDataManager;
import com.Daldatro.COSoccer2.Favs.FavsEditActivity;
import com.Daldatro.COSoccer2.Fields.FieldActivity;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;

import java.util.ArrayList;
import java.util.Date;

public class TeamActivity extends BaseListActivity
{	
	private ArrayList<GameData> gameList=new ArrayList<GameData>();
	private TeamData myTeam=null;
	private int curTeamID;
	private String curDatabase;
	private boolean HideFieldInfo;
	private boolean AllowVsTeamSelect;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.default_listview);
        
        // The database name and team ID are kept in fields because onRestart and the favourites
        // methods look the team up again with them; a missing TeamID becomes -1.
        Intent i = getIntent();
        curDatabase=i.getStringExtra("Database");
        curTeamID=i.getIntExtra("TeamID", -1);
        HideFieldInfo=i.getBooleanExtra("HideFieldInfo", false);
        AllowVsTeamSelect=i.getBooleanExtra("AllowVsTeamSelect", true);
        
        TeamDataManager td=COSoccer2App.myDSManager.GetTeamDataManager(curDatabase); 
        myTeam=td.GetTeam(curTeamID, true);
            
        // The adapter gets the select flag twice: once for its own row logic, and once through
        // enableClick on the base class.
        myAdap=new TeamAdapter(getBaseContext(), myTeam, AllowVsTeamSelect, HideFieldInfo);
        ((TeamAdapter)myAdap).enableClick=AllowVsTeamSelect;
        SetGroupedCells(false);

		title=myTeam.Name;
		
		gameList = myTeam.ScheduleArray;
		
    	// Section order matters: the adapter treats section 0, row 0 as the team detail cell, and
    	// every other section's rows as games.
    	myAdap.addSection("team detail", CellAdapter.SectionVisible.NO); 
    	myAdap.addItem(0, myTeam);
    	
    	myAdap.addSection("Schedule", CellAdapter.SectionVisible.YES);	       	
    	
    	if(gameList!=null)
	    	for(GameData gData : gameList)
	    	{	   
	    		myAdap.addItem(1, gData);    			
	    	}     	

    	// The demo item must be added after all games, because the adapter types the last row of a
    	// section as demo info; with an empty or null schedule it becomes the only schedule row.
    	myAdap.addItem(1, COSoccer2App.myDSManager.GetDemoInfo(curDatabase));
    	
        setListAdapter(myAdap);        
        ListView lv=getListView();  
 		lv.setFastScrollEnabled(true);
 		lv.setTextFilterEnabled(true);
 		lv.setItemsCanFocus(true);
    }
    
    @Override
	protected void onRestart() {
    	super.onRestart();    	

   		TeamDataManager td=COSoccer2App.myDSManager.GetTeamDataManager(curDatabase); 
		// Only item 0 of section 0 is replaced, so the schedule rows keep the GameData objects
		// loaded in onCreate.
		myTeam=td.GetTeam(curTeamID, true);
		 ((TeamAdapter)myAdap).setTeam(myTeam);
		 myAdap.setItem(0, 0, myTeam);
		 myAdap.notifyDataSetChanged();
    }
    
	public void onClick(View v) {		
		// The tag is the GameData that TeamAdapter.getView stores on the schedule row's map
		// button.
		GameData game = (GameData)v.getTag();

		Intent i=new Intent(getApplicationContext(), FieldActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		  
		i.putExtra("field_id", game.FieldID);
		i.putExtra("FollowDate", game.GameDate);		  
		i.putExtra("FollowDS", curDatabase);
		i.putExtra("FieldName", game.Field);		
		// The field screen is started through the group's local activity manager, and its window
		// replaces the current view instead of opening as a separate activity.
		Window w=COSoccer2App.GroupGetLocalActivityManager().startActivity("FieldActivity", i);		   	    
    	View newView = w.getDecorView();
		COSoccer2App.GroupReplaceView(newView);
	}
	
    //================================
	// FOR FAVS HANDLING
    //================================	
	@Override
	public String GetEditButtonStr() { 	
		String retVal="+";	
		if(COSoccer2App.myFavsDataManager.IsAFav(curDatabase, curTeamID))
			retVal="Edit";
		return retVal; 
	}
	@Override
    public boolean GetEditButtonVis(){ return true; }
	@Override
    public void EditButtonClick()
    {
    	if(!COSoccer2App.myFavsDataManager.IsAFav(curDatabase, curTeamID))
    	{	    			    					
			COSoccer2App.myFavsDataManager.AddToFavs(curDatabase, curTeamID);
			
			Date now=new Date();
			// The checksum date is set to one day ago: 1000*60*60*24 = 86,400,000 ms.
			Date dt=new Date(now.getTime() - 1000 * 60 * 60 * 24);
			myTeam.UpdateScheduleCheckSum();
			COSoccer2App.myFavsDataManager.
				AddToFavsChecksums(curDatabase, 
								   myTeam.TeamID, 
								   myTeam.GetScheduleChecksum(), dt);
			// Redrawing the title buttons makes GetEditButtonStr run again, so "+" turns into
			// "Edit" now that the team is a favourite.
			COSoccer2App.GroupSetTitleButtons();
    	}
    	else
		{			
			Intent i=new Intent(getBaseContext(), FavsEditActivity.class);					
			i.putExtra("Database", curDatabase);
			i.putExtra("TeamID", curTeamID);			
			startActivity(i);	
		}
    }    
    
}
