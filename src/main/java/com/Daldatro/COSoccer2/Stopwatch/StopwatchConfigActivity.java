/*
 * Edits the count direction and sound settings of the stopwatch's shared static state. Checkbox
 * changes are written back only through the Close button and are saved to preferences the next
 * time the stopwatch calls save.
 */
package com.Daldatro.COSoccer2.Stopwatch;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;

import com.Daldatro.COSoccer2.R;

public class StopwatchConfigActivity extends Activity {
    StopwatchInfo timerInfo=StopwatchActivity.stopwatchInfo;

    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stopwatchconfig_view);

    	CheckBox countDown = (CheckBox)findViewById(R.id.swc_countup); 
    	// This checkbox means count down, so it shows the inverse of countUp.
    	countDown.setChecked(!timerInfo.countUp);
    	
    	CheckBox playSound = (CheckBox)findViewById(R.id.swc_playsound); 
    	playSound.setChecked(timerInfo.soundOn);
     }
    
    
    
    public void onClickClose(View target) { 
    	CheckBox countDown = (CheckBox)findViewById(R.id.swc_countup); 
    	// Leaving by any other path than this button discards checkbox changes.
    	timerInfo.countUp=!countDown.isChecked();
    	
    	CheckBox playSound = (CheckBox)findViewById(R.id.swc_playsound); 
    	timerInfo.soundOn=playSound.isChecked();
    	
		finish();
    }
	

    public void onClickTest(View target) {
			// Plays the first warning's whistle and vibration whether or not sound is enabled.
			MediaPlayer mp = MediaPlayer.create(this, R.raw.whistle1);
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.start();
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);
	}	   
    
    
}
