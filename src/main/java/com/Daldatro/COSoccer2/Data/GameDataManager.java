/*
 * Queries the Games table of one dataset's database and turns each matching row into a GameData,
 * either for one team's season or for one field on one day. It also lists the days a field has
 * games. Every query runs while holding networkLock from the DataManager base. Any exception is
 * swallowed, so callers get the rows gathered up to that point, possibly an empty list.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;

public class GameDataManager extends DataManager {

	public GameDataManager(String aDataSet)
	{
		Dataset = aDataSet;
		DB_NAME = "Games";
		
		Init();
	}

	
	 /**
	  * Returns every game where the team is home or away, ordered by GameDate. Passing aTeamID to
	  * GameData makes each record's VsTeam the other side.
	  */
	 public ArrayList<GameData> GetGames(int aTeamID)
	 {
		 ArrayList<GameData> retVal = new ArrayList<GameData>();
		 
		 synchronized (networkLock)
			{
			 try{
			 	Cursor cursor = currentDB.rawQuery(
						"SELECT * FROM Games " +
						"WHERE Home="+ aTeamID + " or Away=" + aTeamID +  " order by GameDate", null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							retVal.add( new GameData(cursor, Dataset, aTeamID));
							
						} while (cursor.moveToNext());

					}
					cursor.close();
				}
			 }catch (Exception e) {
				 
			 }
				return retVal;
			}
	 }
	 
	 /**
	  * The day window comes from aDate formatted as yyyy-MM-dd in the device's time zone. It
	  * matches GameDate from 00:00 up to, but not including, 23:59 of that day. Rows are ordered
	  * by field name, then start time, and teamID -1 is passed since no team is being followed.
	  */
	 public ArrayList<GameData> GetGames(int aFieldID, Date aDate)
	 {
		 ArrayList<GameData> retVal = new ArrayList<GameData>();
		 
		 synchronized (networkLock)
			{
			 try{
				 String sDate = (aDate.getYear()+1900) + "-" + (aDate.getMonth()+1) + "-" + aDate.getDate();
				 sDate = (String) DateFormat.format("yyyy-MM-dd", aDate); 
				 
				 
				 cursor = currentDB.rawQuery(
						 "SELECT * FROM Games " +
						 "WHERE FieldID="+ aFieldID + 
						 " AND GameDate < DateTime('"+sDate+" 23:59')"+
						 " AND GameDate >= DateTime('"+sDate+" 00:00') "+
						 " ORDER BY Field, GameDate", null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							retVal.add( new GameData(cursor, Dataset, -1));
							
						} while (cursor.moveToNext());

					}
					cursor.close();
				}
			
			 }catch (Exception e) {
				 
			 }
				return retVal;
				
			}
		 
	 }
	 /**
	  * Uses the same day window as the field-ID version, but matches the field by name, passed as
	  * a bound argument instead of concatenated into the SQL.
	  */
	 public ArrayList<GameData> GetGames(String aField, Date aDate)
	 {
		 ArrayList<GameData> retVal = new ArrayList<GameData>();
		 
		 synchronized (networkLock)
			{
			 try{
				 String sDate = (String) DateFormat.format("yyyy-MM-dd", aDate);
				 
				 cursor = currentDB.rawQuery(
						 "SELECT * FROM Games " +
						 "WHERE Field=?" + 
						 " AND GameDate < DateTime('"+sDate+" 23:59')"+
						 " AND GameDate >= DateTime('"+sDate+" 00:00') "+
						 " ORDER BY Field, GameDate", new String[] { aField });

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							retVal.add( new GameData(cursor, Dataset, -1));
							
						} while (cursor.moveToNext());

					}
					cursor.close();
				}
			
			 }catch (Exception e) {
				 
			 }
				return retVal;
			}
	 }
	 
	 /**
	  * Groups by the full GameDate timestamp, then cuts each value down to midnight in the
	  * device's default time zone. A day with games at two different start times therefore appears
	  * twice in the list.
	  */
	 public ArrayList<Date> GetFieldGameDates(int aFieldID)
	 {
		 ArrayList<Date> retVal = new ArrayList<Date>();
		 
		 synchronized (networkLock)
			{
			 try{
				
				 
				 cursor = currentDB.rawQuery(
						 "SELECT GameDate FROM Games " +
						 "WHERE FieldID="+ aFieldID + 
						 " GROUP BY GameDate ORDER BY GameDate", null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							// GetGameDate reads the GameDate column, which is the only column this
							// query selects.
							Date dt = GameData.GetGameDate(cursor, Dataset);
							Date newDT = new Date(dt.getYear(), dt.getMonth(), dt.getDate());
							retVal.add(newDT);
							
						} while (cursor.moveToNext());

					}
					cursor.close();
				}
			
			 }catch (Exception e) {
				 
			 }
				return retVal;
			}
		 
	 }
	
}
