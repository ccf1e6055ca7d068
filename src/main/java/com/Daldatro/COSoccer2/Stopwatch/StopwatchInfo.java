/*
 * Holds the stopwatch's run state, warning flags and settings, and saves them to the
 * "stopwatch_state" preferences file. Each start, pause, reset or settings change is written in
 * one commit, so a recreated stopwatch screen can resume where it left off.
 */
package com.Daldatro.COSoccer2.Stopwatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.Daldatro.COSoccer2.COSoccer2App;

import java.util.Date;

public class StopwatchInfo {
	boolean clockRunning;
	boolean clockPaused;
	Date	timerStart;
	Date	runStart;
	long	runElapsed;
	Date	pausedStart;
	long	pausedElapsed;
	int		countDownFrom;
	int		countDownHalfWay;
	
	boolean warningHalfway;
	boolean warning1Min;
	boolean warningDone;

	boolean countUp;
	boolean soundOn;
	boolean popupOn;
	
	
	/**
	 * Loading at construction needs COSoccer2App.context to be set before the first instance is
	 * built.
	 */
	public StopwatchInfo() {
		load();
	}
	
	
	public void save() {
    	SharedPreferences prefs=COSoccer2App.context.getSharedPreferences("stopwatch_state",Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = prefs.edit();
    	ed.putBoolean("clockRunning", clockRunning);	
    	ed.putBoolean("clockPaused", clockPaused);
    	// A null date is stored as 0. load turns it back into a Date at time 0, not into null.
    	if (timerStart!=null)
    		ed.putLong("timerStart", timerStart.getTime()); 
    	else
    		ed.putLong("timerStart", 0);
    	if (runStart!=null)
    		ed.putLong("runStart", runStart.getTime()); 
    	else
    		ed.putLong("runStart", 0);
        ed.putLong("runElapsed", runElapsed);	
    	if (pausedStart!=null)
    		ed.putLong("pausedStart", pausedStart.getTime());
    	else
    		ed.putLong("pausedStart", 0);
        ed.putLong("pausedElapsed", pausedElapsed);	
    	// countDownHalfWay is not stored; the stopwatch derives it from countDownFrom.
    	ed.putInt("countDownFrom", countDownFrom);
    	ed.putBoolean("warningHalfway", warningHalfway);
    	ed.putBoolean("warning1Min", warning1Min);
    	ed.putBoolean("warningDone", warningDone);
    	ed.putBoolean("countUp", countUp);
    	ed.putBoolean("soundOn", soundOn);
    	ed.putBoolean("popupOn", popupOn);
    	// commit writes synchronously before returning.
    	ed.commit();
	}
	
	
	public void load() {
    	SharedPreferences prefs=COSoccer2App.context.getSharedPreferences("stopwatch_state",Context.MODE_PRIVATE);
        clockRunning=prefs.getBoolean("clockRunning",false);
        clockPaused=prefs.getBoolean("clockPaused",false);
        // time is in utc time which is what Java uses so other zones change are covered
        timerStart=new Date(prefs.getLong("timerStart", 0));
        runStart=new Date(prefs.getLong("runStart", 0));
        runElapsed=prefs.getLong("runElapsed", 0);
        pausedStart=new Date(prefs.getLong("pausedStart", 0));
        pausedElapsed=prefs.getLong("pausedElapsed", 0);
        countDownFrom=prefs.getInt("countDownFrom",0);
		warningHalfway=prefs.getBoolean("warningHalfway",false);
		warning1Min=prefs.getBoolean("warning1Min",false);
		warningDone=prefs.getBoolean("warningDone",false);
		countUp=prefs.getBoolean("countUp",false);
		// Sound defaults to on; every other value defaults to false or 0.
		soundOn=prefs.getBoolean("soundOn",true);
		popupOn=prefs.getBoolean("popupOn",false);
	}
}
