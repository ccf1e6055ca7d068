/*
 * Copies a team's win, loss, tie, points, rank and goal figures from the TeamsRecord row with the
 * team's ID into that TeamData.
 */
package com.Daldatro.COSoccer2.Data;

public class TeamsRecordDataManager extends DataManager {
	public TeamsRecordDataManager(String dataset)
	{
		Dataset = dataset;
		DB_NAME = "TeamsRecord";
		Init();
	}
	
	public boolean SetTeamData(TeamData team) {
		
		synchronized(networkLock)
		{
			try
			{
		    	String query="";
		    	query = "SELECT * FROM TeamsRecord WHERE ID=" + team.TeamID;
				cursor = currentDB.rawQuery(query,null);
			    if (cursor != null)
			    {
				    if (cursor.moveToFirst())
				    {
			    		// If several rows share the ID, the last one read wins. A missing row
			    		// leaves the record fields unchanged. The method returns true whether or
			    		// not a row was found.
			    		do
			    		{
			    			team.SetTeamsRecord(cursor);
			    		} while (cursor.moveToNext());
			  		}
				    cursor.close();
			    }
			} catch (Exception ex){
			}
		}
	    return true;
	}
}
