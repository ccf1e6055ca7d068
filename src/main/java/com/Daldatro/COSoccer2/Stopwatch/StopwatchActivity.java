/*
 * Runs a countdown or count-up match clock whose whole state lives in one static StopwatchInfo,
 * saved on each change. A Timer ticks once a second and hands each tick to the UI thread. On each
 * tick the remaining or elapsed time is recomputed from stored start dates plus accumulated
 * seconds. Once per run, whistles and vibrations fire at halfway, one minute left and zero.
 * onCreate rebuilds the buttons and restarts the timer from the saved state, so the clock survives
 * the activity being recreated.
 */
package com.Daldatro.COSoccer2.Stopwatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseActivity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class StopwatchActivity extends BaseActivity {
	/**
	 * The same instance is edited by the configuration screen; building it loads the saved state.
	 */
	public static StopwatchInfo stopwatchInfo=new StopwatchInfo();
	
    TextView timeDisplay;
	TextView pausedDisplay;
   
    Timer myTimer;
	TextView minDisplay;
	
	SeekBar seekBar;
	Button resetButton;
	Button startButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stopwatch_view);

        title="Stopwatch";
        
    	pausedDisplay=(TextView)findViewById(R.id.stopwatch_paused);
    	timeDisplay=(TextView)findViewById(R.id.stopwatch_curtime);
    	minDisplay=(TextView)findViewById(R.id.stopwatch_startfrom); 
    	seekBar = (SeekBar)findViewById(R.id.stopwatch_seekBar);   
       	startButton = (Button)findViewById(R.id.stopwatch_start);   
    	resetButton = (Button)findViewById(R.id.stopwatch_reset);    
    	
    	// The bar stores minutes divided by 5, e.g. 15 minutes gives progress 3. The listener is
    	// attached last, so this restore does not fire it.
    	seekBar.setProgress(stopwatchInfo.countDownFrom/5); // bring back saved time
    	minChanged();
    	
    	if (stopwatchInfo.clockRunning==true) {
    		pausedDisplay.setText("Paused: "+ getTimeString(stopwatchInfo.pausedElapsed));
    		start2();
    	}
    	
    	if (stopwatchInfo.clockPaused==true) {
    		displayTimeDisplay();
    		pause2(); 
    	}
        
    	// The timer also runs while paused, because each tick updates the paused-time display.
    	if ((stopwatchInfo.clockRunning==true)||(stopwatchInfo.clockPaused==true)) {
    		startTimer();
    	}
    	
    	seekBar.setOnSeekBarChangeListener(mSeekBarListener);
    }
    

	@Override
	protected void onResume() {
		super.onResume();
		displayTimeDisplay();
	}
	
	
	@Override
	public void onDestroy()  {
		// onCreate starts the timer again while the clock runs or is paused.
		if (myTimer!=null)
			myTimer.cancel();
		stopwatchInfo.save();
		super.onDestroy();
	}

    
    
	public void onClickStart(View target) {
		// Does nothing unless Is_PremiumVersion returns true.
		if (COSoccer2App.myDSManager.Is_PremiumVersion(true,getParent())==true) {
			if (stopwatchInfo.clockRunning==true) {
				stopwatchInfo.clockRunning=false;
				stopwatchInfo.clockPaused=true;
				// Pausing adds the run segment just ended to runElapsed and starts timing the
				// pause.
				stopwatchInfo.runElapsed=stopwatchInfo.runElapsed+timeIntervalSinceNow(stopwatchInfo.runStart);
				stopwatchInfo.pausedStart=new Date();
				pause2();
			}
			else {
				// When resuming, the paused segment is added to pausedElapsed. Otherwise this is a
				// fresh start: warnings and totals are cleared and the timer starts. Both paths
				// begin a new run segment at the current time.
				if (stopwatchInfo.clockPaused==true)
					stopwatchInfo.pausedElapsed=stopwatchInfo.pausedElapsed+timeIntervalSinceNow(stopwatchInfo.pausedStart); // resuming, so add the time spent paused
				else {
					// re-init the warnings
					stopwatchInfo.warningHalfway=false;
					stopwatchInfo.warning1Min=false;
					stopwatchInfo.warningDone=false;
					stopwatchInfo.runElapsed=0;
					stopwatchInfo.pausedElapsed=0;
					stopwatchInfo.timerStart=new Date();
					startTimer();
				}
				stopwatchInfo.clockRunning=true;
				stopwatchInfo.clockPaused=false;
				stopwatchInfo.runStart=new Date();
				start2();
			}
			
			stopwatchInfo.save();
		}
	}
	
	
	public void onClickConfigure(View target) {
    	Intent i = new Intent(target.getContext(), StopwatchConfigActivity.class);
    	startActivity(i);
	}
	    
	
	public void startTimer() {
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {        
			@Override
        public void run() {
			TimerMethod();
        }    
		}, 0,1000);
	}   
	
	private void TimerMethod() {   
		// TimerTask runs on the Timer's own thread, and views may only be changed on the UI
		// thread.
		runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {  
    	public void run() {  
    		updateCounter();  
    	}   	
	};
	
	
	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {    
	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    	// minChanged and reset both treat progress 0 as 5 minutes.
	    	minChanged();
	    }
	    public void onStartTrackingTouch(SeekBar seekBar) {
	    }
	    public void onStopTrackingTouch(SeekBar seekBar) {
		   	stopwatchInfo.save();
	    }
	};
	
	
	/**
	 * Only an idle or paused clock is reset; pressing it while running just saves.
	 */
	public void onClickReset(View target) {
		if (stopwatchInfo.clockRunning==false) {
			seekBar.setEnabled(true);
			
			stopwatchInfo.timerStart=null;
			stopwatchInfo.runElapsed=0;
			stopwatchInfo.pausedElapsed=0;
			stopwatchInfo.clockPaused=false;
			stopwatchInfo.clockRunning=false;
			
			startButton.setText("Start");
			timeDisplay.setText("00:00.0");
			pausedDisplay.setText("Paused: 00:00");
			
			// Progress 0 is treated as 1, so the shortest countdown is 5 minutes, e.g. progress 3
			// gives 15 minutes and a halfway mark of 450 seconds.
			int v=seekBar.getProgress();
			if (v==0) v=1;
			stopwatchInfo.countDownFrom=v*5;
			stopwatchInfo.countDownHalfWay=(stopwatchInfo.countDownFrom*60)/2;
			// Called after the fields are cleared, so it shows the full countdown, or 0 in
			// count-up mode.
			updateCounter();
			minChanged();
			
			stopwatchInfo.warningHalfway=false;
			stopwatchInfo.warning1Min=false;
			stopwatchInfo.warningDone=false;
			
			// The timer stops only here or in onDestroy, not on pause.
			if (myTimer!=null)
				myTimer.cancel();
		}
		
		stopwatchInfo.save();
	}
	
	
	/**
	 * While running, Reset is disabled and greyed and the duration bar is locked.
	 */
	public void start2() {
		   Drawable dr = getResources().getDrawable(R.drawable.red_button_selector);
		   startButton.setBackgroundDrawable(dr);
		   startButton.setText("Pause");
		   
		   resetButton.setText("Reset");
		   resetButton.setEnabled(false);
		   resetButton.setTextColor(Color.rgb(0xC0, 0xC0, 0xC0));
		   
		   seekBar.setEnabled(false);
	}
	
	
	/**
	 * While paused, Reset is enabled again, but the duration bar stays locked until a reset.
	 */
	public void pause2() {
		   Drawable dr = getResources().getDrawable(R.drawable.titlebar_button_selector);
		   startButton.setBackgroundDrawable(dr);
		   startButton.setText("Resume");
		   
		   resetButton.setText("Reset");
		   resetButton.setEnabled(true);
		   resetButton.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
	
		   seekBar.setEnabled(false);
	}
	
	
	public void displayTimeDisplay() {
		long s;

		// Idle: shows the full countdown or 0. Paused: shows remaining or elapsed run time.
		// Running: nothing is set here; the timer ticks update the display.
		if ((stopwatchInfo.clockPaused==false)&&(stopwatchInfo.clockRunning==false)) {
			s=0;
			if (stopwatchInfo.countUp==false)
				s=stopwatchInfo.countDownFrom*60;
			timeDisplay.setText(getTimeString(s));
		}
		
		if (stopwatchInfo.clockPaused==true) {
			s=(stopwatchInfo.countDownFrom*60)-stopwatchInfo.runElapsed;
			if (stopwatchInfo.countUp==true)
				s=stopwatchInfo.runElapsed;
			timeDisplay.setText(getTimeString(s));
		}
	}
	
	
	// whole seconds elapsed since dt, 0 when dt is null
	public long timeIntervalSinceNow(Date dt) {
		if (dt==null)
			return 0;
		else
			return (dt.getTime()-new Date().getTime())/-1000;
	}
	
	
	public void updateCounter() {
		long s;
		
		// While paused, s is the total time spent paused, and only the paused line is updated.
		if (stopwatchInfo.clockPaused==true)
			s=timeIntervalSinceNow(stopwatchInfo.pausedStart)+stopwatchInfo.pausedElapsed;
		else {
			s=timeIntervalSinceNow(stopwatchInfo.runStart)+stopwatchInfo.runElapsed;
			if (stopwatchInfo.clockRunning==false)
				s=0;
			// Converts elapsed run time into seconds remaining, e.g. 15 minutes with 450 s elapsed
			// gives 450.
			s=(stopwatchInfo.countDownFrom*60)-s;
			
			// Each window is six seconds wide, so one late tick still hits it. The flag keeps each
			// warning to once per run. These checks also run in count-up mode, because they use
			// the countdown value.
			if (((stopwatchInfo.countDownHalfWay-5)<=s)&&(s<=stopwatchInfo.countDownHalfWay)&&(stopwatchInfo.warningHalfway==false)) {
				stopwatchInfo.warningHalfway=true;
				warningSound(1);
			}
			
			if ((55<=s)&&(s<=60)&&(stopwatchInfo.warning1Min==false)) {
				stopwatchInfo.warning1Min=true;
				warningSound(2);
			}
			
			if ((-5<=s)&&(s<=0)&&(stopwatchInfo.warningDone==false)) {
				stopwatchInfo.warningDone=true;
				warningSound(3);
			}
		}    	
    	
		if (stopwatchInfo.clockPaused==true) {
			pausedDisplay.setText("Paused: " + getTimeString(s));
		}
		else {
			if (stopwatchInfo.countUp==true) {
				// Count-up mode replaces the remaining time with elapsed run time, computed the
				// same way.
				s=timeIntervalSinceNow(stopwatchInfo.runStart)+stopwatchInfo.runElapsed;
				if (stopwatchInfo.clockRunning==false)
					s=0;
			}
			
			timeDisplay.setText(getTimeString(s));
		}
	}
	

	/**
	 * Does the same computation as displayTimeDisplay.
	 */
	public void DisplayTimeDisplay() {
		long s;

		if ((stopwatchInfo.clockPaused==false)&&(stopwatchInfo.clockRunning==false)) {
			s=0;
			if (stopwatchInfo.countUp==false)
				s=stopwatchInfo.countDownFrom*60;
			timeDisplay.setText(getTimeString(s));
		}
		
		if (stopwatchInfo.clockPaused==true) {
			s=(stopwatchInfo.countDownFrom*60)-stopwatchInfo.runElapsed;
			if (stopwatchInfo.countUp==true)
				s=stopwatchInfo.runElapsed;
			timeDisplay.setText(getTimeString(s));
		}
	
	}
	
	
	public String getTimeString(long seconds) {
		long hr=0;
		long min=0;
		long sec=0;
		boolean neg=false;
		
		if (seconds < 0) {
			neg=true;
			seconds=seconds*-1;
		}

		// Splits the magnitude into parts, e.g. 3725 gives 1:02:05 and -75 gives "-01:15". Hours
		// appear only when nonzero.
		if (seconds >= 3600) {
			hr=seconds/3600;
			seconds=seconds-(hr*60*60);
		}
	     
		if (seconds >= 60) {
			min=seconds/60;
			seconds=seconds-(min*60);
		  }   
	    
		if (seconds >= 1) {
			sec=seconds;
			seconds=seconds-sec;
		}
	    
		String retVal;
		if (hr>0) {
			if (neg==true) 
				retVal=String.format("-%d:%02d:%02d",hr,min,sec); 
			else 
				retVal=String.format("%d:%02d:%02d",hr,min,sec); 
		}
		else {
			if (neg==true) 
				retVal=String.format("-%02d:%02d",min,sec); 
			else 
				retVal=String.format("%02d:%02d",min,sec); 

		}
		
	    return(retVal);
	}

	
    public void minChanged() {
    	int v=seekBar.getProgress();
    	if (v==0) v=1;
    	v=v*5;
    	
    	minDisplay.setText(v+" minutes");
    	
		// The duration changes only while idle; a running or paused clock keeps its countdownFrom.
		if ((stopwatchInfo.clockRunning==false)&&(stopwatchInfo.clockPaused==false)) {
			stopwatchInfo.countDownFrom=v;
			stopwatchInfo.countDownHalfWay=(stopwatchInfo.countDownFrom*60)/2;	     
			updateCounter();	
		}
		
		stopwatchInfo.save();
    }


    
    public void warningSound(int repeat) {
		
    	if (repeat == 3) {
    		if (stopwatchInfo.soundOn==true) {
    			// The player releases itself when playback ends. The pattern waits 0 ms, then
    			// vibrates 300, 300 and 600 ms with 300 ms gaps, and -1 plays it once.
    			MediaPlayer mp = MediaPlayer.create(this, R.raw.whistle3);
    			mp.setOnCompletionListener(MediaPlayer::release);
    			mp.start();
    				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
    				long[] pattern={
    						0,300,300,300,300,600  
    						};
    				v.vibrate(pattern, -1);  
    			}
    			
    		if (stopwatchInfo.popupOn==true) {
    				
    		}    		
    	}
    	else if (repeat == 2) {
    		if (stopwatchInfo.soundOn==true) {
    			MediaPlayer mp = MediaPlayer.create(this, R.raw.whistle2);
    			mp.setOnCompletionListener(MediaPlayer::release);
    			mp.start();
    			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
    			long[] pattern={
    					0,300,300,300 
    					};
    			v.vibrate(pattern, -1);  			
    		}
    			
    		if (stopwatchInfo.popupOn==true) {
    				
    		}   		
    	}
    	else if (repeat == 1) {
    		if (stopwatchInfo.soundOn==true) {
    			MediaPlayer mp = MediaPlayer.create(this, R.raw.whistle1);
    			mp.setOnCompletionListener(MediaPlayer::release);
    			mp.start();
    			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
    			v.vibrate(300);    
    		}
    			
    		if (stopwatchInfo.popupOn==true) {
    				
    		}  		
    	}
    	
    }
}
