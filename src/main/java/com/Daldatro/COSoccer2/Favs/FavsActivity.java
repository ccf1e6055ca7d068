/*
 * Shows the user's favorite teams as a list inside the app's activity group and keeps it in step
 * with the favorites store. loadAdapter rebuilds the adapter rows from
 * COSoccer2App.myFavsDataManager. RefreshTable reloads the rows and notifies the list; it runs on
 * resume, when the edit mode toggles, after a deletion and when the app reports a favorites
 * change. The Edit/Done title button follows the adapter's showDeleteButtons flag and whether any
 * favorites exist. The rows' delete and map buttons call back into onClick and onClickMap.
 */
package com.Daldatro.COSoccer2.Favs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.GameData;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Fields.FieldActivity;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellData;
import com.Daldatro.COSoccer2.common.IBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FavsActivity extends BaseListActivity implements IBaseActivity {
	/**
	 * Created in onCreate on the UI thread, so refreshes posted to it from the favorites listener
	 * run on that thread.
	 */
	Handler RefreshHandler;
	/**
	 * Replaced on every loadAdapter; its size decides the edit button's visibility and the
	 * empty-list hint.
	 */
	private List<TeamData> FavTeams = new ArrayList<TeamData>();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RefreshHandler = new Handler();
		    
		setContentView(R.layout.default_listview);
		myAdap = new FavsAdapter(getBaseContext());
		
		SetGroupedCells(false);
		title = "Favs";
		
		loadAdapter();
		
		setListAdapter(myAdap);
		
		final ListView lv = getListView();
	    lv.setFastScrollEnabled(true);
	    lv.setTextFilterEnabled(true);
	    lv.setItemsCanFocus(true);
	    
	    // The favorites listener may be invoked off the UI thread, so it posts the refresh instead
	    // of calling it directly.
	    COSoccer2App.setOnFavsChangedListener(new COSoccer2App.OnFavsChangedListener()
	    {		
			@Override
			public void onFavsChanged(String reason)
			{
				RefreshHandler.post(new Runnable() {

		            public void run() {
		                // Runs on the UI thread
		            	RefreshTable();
		            }

		        });
				
			}
	    });
	}

	private void loadAdapter() {		
		// Row order matters: teams first, then the hint if there are none, then demo info last.
		// FavsAdapter treats the last non-CellData row of a section as demo info, so nothing may
		// be added after it.
		myAdap.Clear();
		FavTeams = COSoccer2App.myFavsDataManager.GetAllTeams();
		
		for (TeamData team : FavTeams)
		{
			myAdap.addItem(0, team);
		}
		
		if(FavTeams.size() == 0)
		{
			CellData cd = new CellData();
			cd.text = "Select 'Leagues' to find a team.  Then select the plus '+' from the top to add them to your favorites.";
			myAdap.addItem(0, cd);
		}
		myAdap.addItem(0, COSoccer2App.myDSManager.GetDemoInfo("COSoccer2"));
	}
	
	private void RefreshTable()
	{
		loadAdapter();
		// With no favorites left, delete mode is switched off so it is not still on when a team is
		// added again.
		if(FavTeams.size() == 0 )
		{
			myAdap.showDeleteButtons = false;
		}
		myAdap.notifyDataSetChanged();
	}
	
	@Override
	public boolean ReloadData()
	{
		// Returns false here.
		return false;
	}

	@Override
	public String GetEditButtonStr()
	{
		String retVal = "Edit";
		if(myAdap.showDeleteButtons == true)
		{
			retVal="Done";
		}
		return retVal;
	}

	@Override
	public boolean GetEditButtonVis()
	{
		return (FavTeams.size() > 0);
	}

	@Override
	public void EditButtonClick()
	{
		// Both branches flip the flag before GroupSetTitleButtons, so the title shows "Done" in
		// delete mode and "Edit" otherwise.
		if(myAdap.showDeleteButtons == true)
		{
			myAdap.showDeleteButtons = false;
			COSoccer2App.GroupSetTitleButtons();
			RefreshTable();
		}
		else
		{
			myAdap.showDeleteButtons = true;
			COSoccer2App.GroupSetTitleButtons();
			RefreshTable();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
    	RefreshTable();
	}
	
	public void onClick(android.view.View v) {
        // Only delete buttons carry a TeamData tag (set by FavsAdapter), so only they open the
        // confirmation dialog.
        if(v.getTag().getClass() == TeamData.class)
        {
        	final TeamData team = (TeamData) v.getTag();
			// The dialog is built on the parent activity because this activity runs inside an
			// activity group.
			AlertDialog alertDialog = new AlertDialog.Builder(this.getParent()).create();
			alertDialog.setTitle("Delete Data");
			alertDialog.setMessage("Are you sure you want to delete: " + team.Name);
			alertDialog.setCancelable(true);
			alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// After removal the list and title buttons are refreshed; removing the
						// last team hides the edit button and leaves delete mode.
						COSoccer2App.myFavsDataManager.RemoveFav(team.curDataset, team.TeamID);
						RefreshTable();
						COSoccer2App.GroupSetTitleButtons();
				    }});
			alertDialog.setButton2("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			    }});
			alertDialog.show();
        }
	}
	
	public void onClickMap(android.view.View v)
	{
		
		// The map button's tag is the team's next GameData, set by FavsAdapter; it is null when
		// there is no upcoming game.
		GameData game = (GameData)v.getTag();
    	if(game != null)
    	{

    		Intent i = new Intent(getApplicationContext(),
                    FieldActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("field_id", game.FieldID);
            i.putExtra("FollowDate", game.GameDate);
            i.putExtra("FollowDS", game.curDataset);
            i.putExtra("FieldName", game.Field);
            // FieldActivity is started in the group's local activity manager, and its window
            // replaces the current view rather than opening a new screen.
            View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("FieldActivity",
                    i).getDecorView();
            COSoccer2App.GroupReplaceView(newView);
    	}
	}
}
