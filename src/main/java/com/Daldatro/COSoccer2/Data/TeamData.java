/*
 * Holds one team's details, its win-loss record, its schedule and the Android calendar events
 * created from that schedule. It is built from a Teams row, with the name and calendar data
 * overlaid from the favourites store. A checksum over each game's field and date detects schedule
 * changes. When a change is detected and events already exist, those events are deleted and
 * recreated, and the new event IDs and checksum are saved back to favourites.
 */
package com.Daldatro.COSoccer2.Data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.Checksum;

import java.util.ArrayList;
import java.util.Date;

public class TeamData {
	public int TeamID;
	public String Name;
	public String OrginalName;
	public int ImageID;
	public int ClubID;
	public String Age;
	public String Sex;
	public String League;
	public String Division;
	public Bitmap ImageData;
	public String Image;
	public GameData NextGame;
	public String curDataset;
	//the record
	public int Wins;
	public int Losses;
	public int Ties;
	public int Points;
	/**
	 * -1 until SetTeamsRecord supplies a rank. Teams left at -1 sort ahead of ranked teams in
	 * TeamDataManager.GetAllTeams.
	 */
	public int Rank=-1;
	public int GA;
	public int GF;
	public boolean ScheduledUpdated;
	public boolean Loaded;
	//the schedule
	public ArrayList<GameData> ScheduleArray;
	/**
	 * IDs of the calendar events inserted for this team. They are loaded from and saved to the
	 * favourites store so they can be deleted later.
	 */
	private ArrayList<Number> CalendarEvents = new ArrayList<Number>();
	private int CalendarId;
	Checksum ScheduleCheckSum = new Checksum();
	
	/**
	 * Placeholder team: IDs of -1 and the default club image.
	 */
	public TeamData(String dataset)
	{
		curDataset = dataset;
		TeamID = -1;
		ImageID = -1;
	    ImageData = BitmapFactory.decodeResource(COSoccer2App.context.getResources(), R.drawable.defaultclub);
	}
	
	public TeamData(String dataset,Cursor cursor)
	{
		curDataset = dataset;
		this.TeamID = cursor.getInt(cursor.getColumnIndex("ID"));
		this.Name = cursor.getString(cursor.getColumnIndex("Name"));
		this.Age = cursor.getString(cursor.getColumnIndex("Age"));
		this.Sex = cursor.getString(cursor.getColumnIndex("Sex"));
		this.Division = cursor.getString(cursor.getColumnIndex("Division"));
		this.League = cursor.getString(cursor.getColumnIndex("League"));
		// ImageID and ClubID are optional columns. When ImageID is missing or ≤0, the club's ID is
		// used. For example, ImageID 0 and ClubID 42 give ImageID 42.
		if (cursor.getColumnIndex("ImageID")>=0)
			this.ImageID =cursor.getInt(cursor.getColumnIndex("ImageID"));
		if (cursor.getColumnIndex("ClubID")>=0)
		{
			this.ClubID =cursor.getInt(cursor.getColumnIndex("ClubID"));
			if (this.ImageID<=0)
				this.ImageID = this.ClubID;
		}
		this.OrginalName = this.Name;
		
		// A non-empty name saved for this favourite replaces the database name. OrginalName keeps
		// the database value.
		this.Name = COSoccer2App.myFavsDataManager.GetFavsName(this.curDataset,this.TeamID);
		if (this.Name.length() ==0) this.Name = this.OrginalName;
		CalendarId = COSoccer2App.myFavsDataManager.GetFavsCalendarId(this.curDataset,this.TeamID);
		CalendarEvents = COSoccer2App.myFavsDataManager.GetFavsEventIds(this.curDataset,this.TeamID);
	}
	public boolean SetTeamsRecord(Cursor cursor)
	{
		this.Wins = cursor.getInt(cursor.getColumnIndex("Wins"));
		this.Losses = cursor.getInt(cursor.getColumnIndex("Losses"));
		this.Ties = cursor.getInt(cursor.getColumnIndex("Ties"));
		this.Points = cursor.getInt(cursor.getColumnIndex("Points"));
		this.Rank = cursor.getInt(cursor.getColumnIndex("Rank"));
		this.GA = cursor.getInt(cursor.getColumnIndex("GoalsAgainst"));
		this.GF = cursor.getInt(cursor.getColumnIndex("GoalsFor"));
		return true;
	}

	public void Clear()
	{
		if (this.ImageData != null) this.ImageData = null;
	}
	
	/**
	 * Existing events are deleted first, so calling this again replaces events instead of
	 * duplicating them. An unknown opponent (VsTeamID -1) uses VsTeamAltName, or "TBD" if that is
	 * empty. Conference games get a trailing "*".
	 */
	public boolean addScheduleToCalendar(int calID) {
		deleteScheduleFromCalendar();
		ContentResolver cr = COSoccer2App.theApp.getContentResolver();
		for (GameData game : ScheduleArray){
			String vsTeamName = "";
			if (game.VsTeamID == -1)
			{
				if (game.VsTeamAltName != null && game.VsTeamAltName.length()>0)
				{
					if (game.Conference)
						vsTeamName = game.VsTeamAltName + "*";
					else
						vsTeamName = game.VsTeamAltName;
				}
				else
					vsTeamName = "TBD";
			}else{
				if (game.Conference)
					vsTeamName = game.VsTeam.Name + "*";
				else
					vsTeamName = game.VsTeam.Name;
			}
			
			ContentValues cv = new ContentValues();
			Date now = new Date();
			cv.put("calendar_id", calID);
			cv.put("title", Name + " Soccer Game vs "+ vsTeamName);
			cv.put("eventLocation", game.Field);
			cv.put("description","Event added by COSoccer 2 on " + now.toLocaleString());
			cv.put("dtstart", game.GameDate.getTime());
			// GetGameDuration returns seconds, so it is multiplied by 1000 to get milliseconds.
			// For example, age "U12" gives 65 min = 3900 s, so dtend = dtstart + 3,900,000 ms.
			cv.put("dtend", game.GameDate.getTime()+(GetGameDuration(Age)*1000));

			cv.put("allDay", 0);
			cv.put("hasAlarm", 0);
			cv.put("eventTimezone", COSoccer2App.myDSManager.GetTmZone(curDataset));

			// If the provider returns no URI, the game gets no event and no ID is recorded.
			Uri newEvent = cr.insert(Uri.parse("content://com.android.calendar/events"), cv);
			if (newEvent == null)
				continue;
			// The new event's ID is the last path segment of the returned URI.
			long id = Long.parseLong(newEvent.getLastPathSegment());
			CalendarEvents.add(id);
		}
		// Saves the event IDs together with the calendar they were added to, so later updates
		// reuse that calendar.
		COSoccer2App.myFavsDataManager.AddToFavsEventIds(curDataset, TeamID, calID, CalendarEvents);
		
		return true;
	}
	/**
	 * Deletes each stored event, then clears the list and the saved IDs. An exception from any
	 * delete stops the loop and skips both clears.
	 */
	public boolean deleteScheduleFromCalendar()
	{
		boolean retVal = false;
		try{
			for (Number eventID : CalendarEvents){
				deleteScheduleFromCalendar(eventID.intValue());
			}
			CalendarEvents.clear();
			COSoccer2App.myFavsDataManager.AddToFavsEventIds(curDataset, TeamID, 0, null);
		}
		catch (Exception ex){
			
		}
		return retVal;
	}
	
	private boolean deleteScheduleFromCalendar(int eventID){
		Uri deleteUri = null;
        deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventID);
        COSoccer2App.theApp.getContentResolver().delete(deleteUri, null, null);
		return true;
	}
	
	/**
	 * The checksum depends on the field and date of each game, in schedule order. A stored value
	 * of 0 means no checksum was saved. In that case, and when the checksums match, nothing is
	 * changed. Calendar events are only recreated if some already exist.
	 */
	public boolean UpdateScheduleCheckSum(){
		long oldChecksum = COSoccer2App.myFavsDataManager.GetFavsChecksum(curDataset, TeamID);	
		ScheduleCheckSum.clear();
		for (GameData game : ScheduleArray){
			ScheduleCheckSum.addString(game.Field);
			ScheduleCheckSum.addDate(game.GameDate);
		}

		if (oldChecksum != 0 && oldChecksum != ScheduleCheckSum.get())
		{
			//the schedule for this team has changed, so update the calendar.
			if (CalendarEvents.size() > 0)
				addScheduleToCalendar(CalendarId);
			COSoccer2App.myFavsDataManager.AddToFavsChecksums(curDataset, TeamID, ScheduleCheckSum.get(), new Date());
		}
		return true;
	}
	
	public long GetScheduleChecksum(){
		return ScheduleCheckSum.get();
	}

	/**
	 * Returns the game length in seconds from the leading age prefix. Ages with no listed prefix
	 * default to 60 minutes. For example, "U14B" matches "U14", giving 75 × 60 = 4500.
	 */
	public int GetGameDuration(String age)
	{
		int retVal = 60;
		if (age.startsWith("U5")) retVal=35;
		else if (age.startsWith("U6")) retVal=35;
		else if (age.startsWith("U7")) retVal=45;
		else if (age.startsWith("U8")) retVal=45;
		else if (age.startsWith("U9")) retVal=55;
		else if (age.startsWith("U10")) retVal=55;
		else if (age.startsWith("U11")) retVal=65;
		else if (age.startsWith("U12")) retVal=65;
		else if (age.startsWith("U13")) retVal=75;
		else if (age.startsWith("U14")) retVal=75;
		else if (age.startsWith("U15")) retVal=85;
		else if (age.startsWith("U16")) retVal=85;
		else if (age.startsWith("U17")) retVal=95;
		else if (age.startsWith("U18")) retVal=95;
		else if (age.startsWith("U19")) retVal=95;
		return retVal*60;
	}
}
