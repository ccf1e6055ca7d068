package com.Daldatro.COSoccer2.Data;

import java.util.ArrayList;

public class AllTeamsDataManager extends DataManager {

	public AllTeamsDataManager(){
		Dataset = "COSoccer2";
		DB_NAME = "AllTeams";
		Init();
	}
	
	/**
	 * True when at least one AllTeams row exists for the dataset. Any query error also yields
	 * false.
	 */
	public boolean HasAllTeams(String ds){
		boolean retVal = false;
		synchronized (networkLock) {
			try{
				cursor = currentDB.rawQuery("select Name from AllTeams where Dataset=? limit 1", new String[]{ ds });
				if(cursor != null){
					if(cursor.moveToFirst()){
						retVal = true;
					}
					cursor.close();
				}
			}catch (Exception e){
				
			}
		}
		return retVal;
	}
	
	public ArrayList<String> GetAllTeams(String ds){
		ArrayList<String> retVal = new ArrayList<String>();
		synchronized (networkLock) {
			try{
				cursor = currentDB.rawQuery("select * from AllTeams where Dataset=? ORDER BY Name, Age, Sex", new String[]{ ds });
				if(cursor != null){
					if(cursor.moveToFirst()){
						do{
							AllTeams at = new AllTeams(cursor);
							// The label joins Name, " - ", Age and the first letter of Sex. For
							// example, "Eagles", "U12" and "Boys" give "Eagles - U12B". An empty
							// Sex adds no letter.
							String str = at.Name + " - " + at.Age + (at.Sex.length() > 0 ? at.Sex.substring(0, 1) : "");
							retVal.add(str);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}catch (Exception e){
				
			}
		}
		return retVal;
	}
}
