/*
 * Builds one game record from the current row of a database cursor. The stored date text is turned
 * into a Date in the dataset's time zone, and the opponent team is looked up through the app's
 * dataset manager. Optional columns are read only when the cursor has them, so the same class
 * serves both regular and playoff game tables: conference flag, alternate team names, playoff age,
 * sex and league, and forecast text. GetGameDate is static so managers can parse a date column
 * without building a whole record.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;

import com.Daldatro.COSoccer2.COSoccer2App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GameData {
	
	public String curDataset;
	public int GameID;
	public String GameName;
	public boolean Conference;
	public Date GameDate;
	public String Field;
	public int FieldID;
	public int HomeID;
	public int AwayID;
	public TeamData HomeTeam = null;
	public TeamData AwayTeam = null;
	public int HomeScore;
	public int AwayScore;
	
	public String AltHomeName;
	public String AltAwayName;
	
	public int VsTeamID;
	public TeamData VsTeam = null;
	public String VsTeamAltName;
	
	public String PlayoffAge;
	public String PlayoffSex;
	public String PlayoffLeague;
	
	public String Forecast;
	public String ForecastIcon;
	
	
	/**
	 * teamID is the team whose schedule is being viewed; the opponent is whichever side does not
	 * match it.
	 */
	public GameData(Cursor cursor, String dataSet, int teamID)
	{
		curDataset = dataSet;
		GameID = cursor.getInt(cursor.getColumnIndex("ID"));
		GameName = cursor.getString(cursor.getColumnIndex("GameName"));
		
		if (cursor.getColumnIndex("ConferenceGame") >= 0)
		{
			Conference = cursor.getInt(cursor.getColumnIndex("ConferenceGame")) == 1;
		}
		
		GameDate = GetGameDate(cursor,curDataset);
		Field = cursor.getString(cursor.getColumnIndex("Field"));
		FieldID = cursor.getInt(cursor.getColumnIndex("FieldID"));
		HomeID = cursor.getInt(cursor.getColumnIndex("Home"));
		AwayID = cursor.getInt(cursor.getColumnIndex("Away"));
		
		HomeScore = cursor.getInt(cursor.getColumnIndex("HomeScore"));
		AwayScore = cursor.getInt(cursor.getColumnIndex("AwayScore"));
		
		if (cursor.getColumnIndex("HomeName")>0) AltHomeName = cursor.getString(cursor.getColumnIndex("HomeName"));
		if (cursor.getColumnIndex("AwayName")>0) AltAwayName = cursor.getString(cursor.getColumnIndex("AwayName"));
		
		// With teamID -1 and a playoff slot whose Home and Away are both -1, HomeID matches, so
		// VsTeamID becomes AwayID, -1, and VsTeamAltName takes AltAwayName. For a teamID that
		// matches neither side, the home team is taken as the opponent.
		if (HomeID == teamID)
		{
			VsTeamID = AwayID;
			VsTeamAltName = AltAwayName;
		}else{
			VsTeamID = HomeID;
			VsTeamAltName = AltHomeName;
		}
		VsTeam = COSoccer2App.myDSManager.GetTeam(curDataset, VsTeamID, false);
		
		if (cursor.getColumnIndex("Age")>0) PlayoffAge = cursor.getString(cursor.getColumnIndex("Age"));
		if (cursor.getColumnIndex("Sex")>0) PlayoffSex = cursor.getString(cursor.getColumnIndex("Sex"));
		if (cursor.getColumnIndex("League")>0) PlayoffLeague = cursor.getString(cursor.getColumnIndex("League"));
	
		if (cursor.getColumnIndex("Forecast")>0)
		{
			Forecast = cursor.getString(cursor.getColumnIndex("Forecast"));
			// Turns the "&deg" marker in the stored text into a real degree sign.
			Forecast = Forecast.replace("&deg", "°");
		}
		if (cursor.getColumnIndex("ForecastIcon")>0) 
		{
			ForecastIcon = cursor.getString(cursor.getColumnIndex("ForecastIcon"));
		}
		
	}

	/**
	 * Parses the GameDate column of the cursor's current row as "yyyy-MM-dd HH:mm:ss" in the time
	 * zone the dataset manager reports for aDataSet. If parsing fails, the stack trace is printed
	 * and the fallback date is returned.
	 */
	static public Date GetGameDate(Cursor cursor, String aDataSet)
	{
		// The deprecated constructor adds 1900 to the year, so this fallback is 1 January 2001 at
		// local midnight.
		Date retVal = new Date(101,0,1);
		String sDate = cursor.getString(cursor.getColumnIndex("GameDate"));
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dFormat.setTimeZone(TimeZone.getTimeZone( COSoccer2App.myDSManager.GetTmZone(aDataSet) ));
		
		try {
			retVal =  dFormat.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retVal;
		
	}
	
	/**
	 * Clears only team objects that were set; the constructor never assigns HomeTeam or AwayTeam.
	 */
	public void Clear()
	{
		if (HomeTeam !=null) HomeTeam.Clear();
		if (AwayTeam !=null) AwayTeam.Clear();
	}
}
