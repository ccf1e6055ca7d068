/*
 * Lets the user choose which push notifications (schedule, weather, record) to receive for one
 * favorite team. onCreate reads the "Database" and "TeamID" extras and looks up the product and
 * team. It shows a checkbox only for each push type the product supports, preset from the
 * favorites store. onClickSave writes back only the supported types and then finishes.
 * onClickCancel finishes without saving.
 */
package com.Daldatro.COSoccer2.Favs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.Data.ProductDataManager;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Data.TeamDataManager;
import com.Daldatro.COSoccer2.R;

public class PushConfigActivity extends Activity {
	private static final int ACTIVITY_SELECT_IMAGE = 0;
	private static final int ACTIVITY_CROP_IMAGE = 1;
	String curDatabase; 
	int curTeamID=0;
	Bitmap newSelectedBmp = null;	
	
	ProductData myProductData;
	TeamData myTeam;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favs_pushconfig);
        
        Intent i = getIntent();
        curDatabase = i.getStringExtra("Database");
        // A missing TeamID extra becomes -1.
        curTeamID = i.getIntExtra("TeamID",-1);
        
        TeamDataManager td = COSoccer2App.myDSManager.GetTeamDataManager(curDatabase);
        ProductDataManager pdmngr = COSoccer2App.myProductDataMngr;
        
        myProductData = pdmngr.GetProduct(curDatabase);
        myTeam = td.GetTeam(curTeamID, true);
        
        TextView label = (TextView) findViewById(R.id.team_league);
        label.setText(myProductData.ShortName);
        
        TextView label1 = (TextView) findViewById(R.id.team_name);
        label1.setText(myTeam.OrginalName);
        
        CheckBox pushWeather = (CheckBox)findViewById(R.id.fav_pushweather);
        CheckBox pushSchedule= (CheckBox)findViewById(R.id.fav_pushschedule);
        CheckBox pushRecord = (CheckBox)findViewById(R.id.fav_pushrecord);

        // Unsupported types are hidden with INVISIBLE, which keeps their layout space, and are
        // unchecked; supported types load the stored setting for this team.
        if(myProductData.PushSchedule == true)
        {
        	pushSchedule.setVisibility(CheckBox.VISIBLE);
        	pushSchedule.setChecked(COSoccer2App.myFavsDataManager.GetFavsPushSchedule(myTeam.curDataset, myTeam.TeamID));
        }
        else
        {
        	pushSchedule.setVisibility(CheckBox.INVISIBLE);
        	pushSchedule.setChecked(false);
        }
        
        if(myProductData.PushWeather == true)
        {
        	pushWeather.setVisibility(CheckBox.VISIBLE);
        	pushWeather.setChecked(COSoccer2App.myFavsDataManager.GetFavsPushWeather(myTeam.curDataset, myTeam.TeamID));
        }
        else
        {
        	pushWeather.setVisibility(CheckBox.INVISIBLE);
        	pushWeather.setChecked(false);
        }
        
        if(myProductData.PushRecord == true)
        {
        	pushRecord.setVisibility(CheckBox.VISIBLE);
        	pushRecord.setChecked(COSoccer2App.myFavsDataManager.GetFavsPushRecord(myTeam.curDataset, myTeam.TeamID));
        }
        else
        {
        	pushRecord.setVisibility(CheckBox.INVISIBLE);
        	pushRecord.setChecked(false);
        }
    }
	
	  /**
	   * The checkboxes are looked up again because onCreate keeps no references to them.
	   */
	  public void onClickSave(View view)
	    {
		  	CheckBox pushWeather = (CheckBox)findViewById(R.id.fav_pushweather);
	        CheckBox pushSchedule= (CheckBox)findViewById(R.id.fav_pushschedule);
	        CheckBox pushRecord = (CheckBox)findViewById(R.id.fav_pushrecord);
	        
	        // Each write is guarded by the same product flag as in onCreate, so a push type the
	        // product does not support is never stored, even as false.
	        if(myProductData.PushSchedule == true)
	        {
	        	COSoccer2App.myFavsDataManager.AddToFavsPushSchedule(myTeam.curDataset, myTeam.TeamID, pushSchedule.isChecked());
	        }
	        
	        if(myProductData.PushWeather == true)
	        {
	        	COSoccer2App.myFavsDataManager.AddToFavsPushWeather(myTeam.curDataset, myTeam.TeamID, pushWeather.isChecked());
	        }
	        
	        if(myProductData.PushRecord == true)
	        {
	        	COSoccer2App.myFavsDataManager.AddToFavsPushRecord(myTeam.curDataset, myTeam.TeamID, pushRecord.isChecked());
	        }

		    // Saving reuses the cancel path to close the screen once all writes are done.
		    onClickCancel(view);
	    }
	  
	  public void onClickCancel(View view)
	    {
	        finish();
	    }
}
