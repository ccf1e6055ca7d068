/*
 * Reads the PlayoffGames table of one dataset, using the same GameData record as regular games. It
 * can list the distinct playoff round names for a sex, age and league, fetch the games of one
 * named round, fetch a team's playoff games, or fetch a field's games for a day. Each query holds
 * networkLock. Any exception is caught silently, leaving whatever rows had already been added.
 */
package com.Daldatro.COSoccer2.Data;

import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;

public class PlayoffGamesDataManager extends DataManager {
	
	public PlayoffGamesDataManager(String aDataSet)
	{
		Dataset = aDataSet;
		DB_NAME = "PlayoffGames";
		
		Init();
		
	}
	
	/**
	 * GROUP BY GameName yields each round name once, ordered by the table's PlayoffSortOrder
	 * column rather than by name. The three filters are bound as arguments.
	 */
	public ArrayList<String> GetPlayoffGameNames(String aSex, String aAge, String aLeague)
	{
		ArrayList<String> retVal = new ArrayList<String>();
		 
		 synchronized (networkLock)
			{
			 try{
			 	cursor = currentDB.rawQuery(
						"SELECT GameName FROM PlayoffGames " +
						"WHERE Sex=? AND Age=? And League=?" +
						" GROUP BY GameName ORDER BY PlayoffSortOrder", new String[] { aSex, aAge, aLeague });

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							retVal.add(cursor.getString(0));
							
						} while (cursor.moveToNext());

					}
					cursor.close();
				}
			 }catch (Exception e) {
				 
			 }
			 
		 }
		 return retVal;
	}

	/**
	 * Rows of one round come back in ID order. Because teamID 0 is passed, each record's opponent
	 * is the away team only when Home is 0; otherwise it is the home team.
	 */
	public ArrayList<GameData> GetPlayoffGames(String aSex, String aAge, String aLeague, String aGameName)
	{
		ArrayList<GameData> retVal = new ArrayList<GameData>();
		 
		 synchronized (networkLock)
			{
			 try{
			 	
				 cursor = currentDB.rawQuery(
						"SELECT * FROM PlayoffGames " +
						"WHERE Sex=? AND Age=? AND League=?" +
						" AND GameName=? ORDER BY ID", new String[] { aSex, aAge, aLeague, aGameName });

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							retVal.add( new GameData(cursor, Dataset, 0));
							
						} while (cursor.moveToNext());

					}
					cursor.close();
				}
			 }catch (Exception e) {
				 
			 }
			 
		 }
		 return retVal;
	}
	
	 /**
	  * As in the regular schedule query, each game's opponent is whichever of Home or Away is not
	  * aTeamID.
	  */
	 public ArrayList<GameData> GetGames(int aTeamID)
	 {
		 ArrayList<GameData> retVal = new ArrayList<GameData>();
		 
		 synchronized (networkLock)
			{
			 try{
				 cursor = currentDB.rawQuery(
						"SELECT * FROM PlayoffGames " +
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
	  * Besides the day window from 00:00 to before 23:59, only rows with both away and home equal
	  * to -1 are returned, meaning slots with no teams assigned. With teamID -1, each record's
	  * VsTeamID ends up as the away value, -1.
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
						 "SELECT * FROM PlayoffGames " +
						 "WHERE FieldID="+ aFieldID + 
						 " AND GameDate < DateTime('"+sDate+" 23:59')"+
						 " AND GameDate >= DateTime('"+sDate+" 00:00') "+
						 " AND away = -1 and home = -1 " +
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
	  * The field name is bound as an argument while the date is concatenated into the SQL. The
	  * same unassigned-slot filter applies as in the field-ID version.
	  */
	 public ArrayList<GameData> GetGames(String aField, Date aDate)
	 {
		 ArrayList<GameData> retVal = new ArrayList<GameData>();
		 
		 synchronized (networkLock)
			{
			 try{
				 String sDate = (String) DateFormat.format("yyyy-MM-dd", aDate);
				 
				 cursor = currentDB.rawQuery(
						 "SELECT * FROM PlayoffGames " +
						 "WHERE Field=?" + 
						 " AND GameDate < DateTime('"+sDate+" 23:59')"+
						 " AND GameDate >= DateTime('"+sDate+" 00:00') "+
						 " AND away = -1 and home = -1 " +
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
}
