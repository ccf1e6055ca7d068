/*
 * Shows the splash layout for about one second on a background thread, then finishes itself and
 * launches COSoccer2App by class name.
 */
package com.Daldatro.COSoccer2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
	/**
	 * Static fields outlive each splash instance within the process, so a later launch reuses the
	 * first Intent and passes AlreadyRunning as true.
	 */
	private static boolean AlreadyRunning = false;
	private static Intent mainIntnet=null;

	@Override
	public void onCreate(Bundle bundle) {

		  super.onCreate(bundle);

		  setContentView(R.layout.splash);

		  Thread splashThread = new Thread() {

		    @Override

		    public void run() {

		      try {

		        int waited = 0;

		        // Ten sleeps of 100 ms add up to the 1000 ms wait.
		        while(waited < 1000) {

		          sleep(100);

		          waited += 100;

		        }

		      }

		      catch(InterruptedException e) {

		        // do nothing

		      } finally {

		        // The launch sits in finally, so an interrupt only shortens the wait.
		        finish();

    			if(!AlreadyRunning ) mainIntnet = new Intent();

    			mainIntnet.setClassName( "com.Daldatro.COSoccer2", "com.Daldatro.COSoccer2.COSoccer2App" );

        		mainIntnet.putExtra("AlreadyRunning", AlreadyRunning);

    			startActivity(mainIntnet);
    			AlreadyRunning = true;
		      }

		    }

		  };

		  splashThread.start();

		}

}
