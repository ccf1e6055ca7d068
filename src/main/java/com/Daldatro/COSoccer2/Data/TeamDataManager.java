/*
 * Reads teams from the Teams table of one dataset. It turns each row into a TeamData with its
 * record, image and, when asked for, its schedule, using the record, game and club image managers
 * from the same dataset. It also lists the distinct sex/age groups and the league/division pairs
 * used to browse teams. Each query holds networkLock while it works the inherited cursor.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.common.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TeamDataManager extends DataManager {
	public TeamsRecordDataManager teamRecordMngr;
	public GameDataManager gameMngr;
	public ClubImageDataManager clubImageMngr;
	
	public TeamDataManager(String dataset)
	{
		Dataset = dataset;
		DB_NAME = "Teams";
		Init();
		teamRecordMngr = COSoccer2App.myDSManager.GetTeamsRecordDataManager(dataset);
		gameMngr = COSoccer2App.myDSManager.GetGameDataManager(dataset);
		clubImageMngr =  COSoccer2App.myDSManager.GetClubImageManager(dataset);
	}
	private TeamData GetTeamData() {
		return GetTeamData(false);
	}
	/**
	 * Reads the row the inherited cursor is currently on, so callers must have positioned it and
	 * still hold networkLock. A favourite's own image takes precedence over the club image.
	 */
	private TeamData GetTeamData(boolean loadSchedule) {
		TeamData team = new TeamData(Dataset,cursor);
		teamRecordMngr.SetTeamData(team);
		
	    team.ImageData= COSoccer2App.myFavsDataManager.GetFavsImage(Dataset,team.TeamID);
	    if (team.ImageData==null)
	    	team.ImageData = clubImageMngr.GetDataSetImage(team.ImageID);
	    if (loadSchedule)
	    {
	    	// The schedule is only loaded on request. Without it, ScheduleArray stays null and
	    	// NextGame is not set. The checksum and calendar check runs only for favourites.
	    	team.ScheduleArray = gameMngr.GetGames(team.TeamID);
	    	if (COSoccer2App.myFavsDataManager.IsAFav(Dataset,team.TeamID)){
	    		team.UpdateScheduleCheckSum();
	    	}
	    }
	    
	    //find the next game
	    if (team.ScheduleArray != null)
	    {
			for (GameData gm:team.ScheduleArray)
			{
				//find next game
				if (gm.GameDate.after(Utils.GetToday()) && team.NextGame==null)
				{
					team.NextGame = gm;
				}
			}
	    }
		return team;
	}
	public ArrayList<SectionRowData> GetAllAges() 
	{
		ArrayList<SectionRowData> retVal = new ArrayList<SectionRowData>();
		synchronized(networkLock)
		{
			try
			{
				// One row per distinct Sex/Age pair, used as section and row.
				String query = "SELECT Sex,Age FROM Teams group by Sex,Age order by Sex,Age ";
		    	cursor = currentDB.rawQuery(query,null);
			    if (cursor != null)
			    {
				    if (cursor.moveToFirst())
				    {
			    		do
			    		{
			    			retVal.add(new SectionRowData(cursor,"Sex","Age"));
			    		} while (cursor.moveToNext());
			  		}
				    cursor.close();
			    }
			} catch (Exception ex){
			}
		}
	    return retVal;
	}

	public ArrayList<SectionRowData> GetAllDivisions(String sex, String age) {
		ArrayList<SectionRowData> retVal = new ArrayList<SectionRowData>();
		synchronized(networkLock)
		{
			try
			{
				String query = "SELECT League FROM Teams WHERE Sex=? and Age = ? GROUP BY League ORDER BY LeagueSortOrder";
		    	cursor = currentDB.rawQuery(query,new String[] { sex, age });
			    if (cursor != null)
			    {
				    if (cursor.moveToFirst())
				    {
			    		do
			    		{
			    			String leg = cursor.getString(cursor.getColumnIndex("League"));
				    		// For each league, in LeagueSortOrder, a nested query appends that
				    		// league's divisions. The result is one flat list of League/Division
				    		// rows grouped by league.
				    		Cursor cursor2 = currentDB.rawQuery("SELECT League,Division FROM Teams WHERE Sex=? and Age = ? and League=? GROUP BY League,Division ORDER BY DivisionSortOrder,Division",new String[] { sex, age, leg });
				    		if (cursor2!=null)
				    		{
					    		if (cursor2.moveToFirst())
				    			{
				    				do
				    				{
				    					retVal.add(new SectionRowData(cursor2,"League","Division"));
				    				}while (cursor2.moveToNext());
				    			}
				    		}
				    		cursor2.close();
			    		} while (cursor.moveToNext());
			  		}
				    cursor.close();
			    }
			} catch (Exception ex){
			}
		}
	    return retVal;
	}

	public ArrayList<TeamData> GetAllTeams(String sex, String age, String league, String division) {
		ArrayList<TeamData> retVal = new ArrayList<TeamData>();
		TeamData team;
		synchronized(networkLock)
		{
			try
			{
		    	String query="";
		    	query = "SELECT * FROM Teams WHERE Age=? AND Sex=? AND League=? AND Division=? ORDER BY Name";
				cursor = currentDB.rawQuery(query,new String[] { age, sex, league, division });
			    if (cursor != null)
			    {
				    if (cursor.moveToFirst())
				    {
			    		do
			    		{
			    			team = GetTeamData();
			    			retVal.add(team);
			    		} while (cursor.moveToNext());
			  		}
				    cursor.close();
			    }
			} catch (Exception ex){
			}
		}
	    // order by rank, then by name
	    Collections.sort(retVal, new Comparator<TeamData>() {
	    	// Sorts by ascending Rank, then case-sensitive Name. For example, ranks 2, -1 and 1
	    	// come out as -1, 1, 2, so teams without a record come first.
	    	public int compare(TeamData t1,TeamData t2)
	    	{
	    		int retVal = 0;
	    		if (t2.Rank>t1.Rank) retVal=-1;
	    		else if (t1.Rank == t2.Rank) retVal=0;
	    		else retVal=1;
	    		if (retVal==0) retVal = t1.Name.compareTo(t2.Name);
	    		return retVal;
	    	}
	    });
	    return retVal;
	}

	public ArrayList<TeamData> GetAllTeams(String sex, String age, String league) 
	{
		ArrayList<TeamData> retVal = new ArrayList<TeamData>();
		TeamData team;
		synchronized(networkLock)
		{
			try
			{
		    	String query="";
		    	// This overload keeps the SQL name order and does no rank sort.
		    	query = "SELECT * FROM Teams WHERE Age=? AND Sex=? AND League=? ORDER BY Name";
				cursor = currentDB.rawQuery(query,new String[] { age, sex, league });
			    if (cursor != null)
			    {
				    if (cursor.moveToFirst())
				    {
			    		do
			    		{
			    			team = GetTeamData();
			    			retVal.add(team);
			    		} while (cursor.moveToNext());
			  		}
				    cursor.close();
			    }
			} catch (Exception ex){
			}
		}
	    return retVal;
	}
	
	public TeamData GetTeam(int TeamID,boolean loadSchedule) 
	{
		TeamData team = null;
		synchronized(networkLock)
		{
			try
			{
		    	String query="";
		    	query = "SELECT * FROM Teams WHERE ID=" + TeamID;
				cursor = currentDB.rawQuery(query,null);
			    if (cursor != null)
			    {
				    if (cursor.moveToFirst())
				    {
			    		team = GetTeamData(loadSchedule);
			  		}
				    cursor.close();
			    }
			} catch (Exception ex){
			}
		}
		// A missing ID or a failed query yields the placeholder team (TeamID -1), so callers never
		// get null.
		if (team == null)
			team = new TeamData(Dataset);
	    return team;
	}
	
}
