/*
 * Lists the divisions of one league database for a given sex and age, grouped by league, and opens
 * the teams for the chosen entry. Each league section starts with an "All" entry, then its
 * division rows, then any playoff game names marked with a leading "*". "All" is removed from any
 * league with a single division. Playoff names for a league are added only once the next league
 * starts or the loop ends, because only then are all its divisions in place. A tap passes the
 * league, the division or playoff name and an AllTeamsSelected flag to TeamsActivity in the
 * activity group.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.PlayoffGamesDataManager;
import com.Daldatro.COSoccer2.Data.SectionRowData;
import com.Daldatro.COSoccer2.Data.TeamDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

import java.util.ArrayList;

public class DivisionsActivity extends BaseListActivity {
	/**
	 * Every cell's refArraryIndex points into this list; the tap handler reads only Section and
	 * Row from the entry.
	 */
	private ArrayList<SectionRowData> divList = new ArrayList<SectionRowData>();
	private String curSex;
	private String curAge;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView( R.layout.default_listview );
		
    	myAdap = new CellAdapter( getBaseContext() );

    	SetGroupedCells(true);
    	
		Intent i = getIntent();
		curDatabase = i.getStringExtra("Database");
		curSex = i.getStringExtra("Sex");
		curAge = i.getStringExtra("Age");
    	title = curAge + " - " + curSex;    	
    	
    	TeamDataManager tMngr = COSoccer2App.myDSManager.GetTeamDataManager(curDatabase);
    	PlayoffGamesDataManager pg = COSoccer2App.myDSManager.GetPlayoffGamesDataManager(curDatabase);

    	divList = tMngr.GetAllDivisions( curSex, curAge );

    	String lastSection = "";
    	int idx=0;
    	int curSection = -1;
    	// allIdx is the adapter index of the current section's "All" cell, kept so that it can be
    	// removed later.
    	int allIdx = 0;
    	int divCount = 0;
    	for(SectionRowData div : divList) {
    		
    		if (div.Section.equals(lastSection)==false) {
    			// remove All if is only one division
    			if (divCount == 1)
    				myAdap.removeItem(curSection, allIdx);
    			
    			// curSection above -1 means a league has just ended; its playoff cells point at
    			// that league's last division (idx-1), so a tap sends the right league.
    			if (pg!=null && curSection>-1) {
    				ArrayList<String> playoffs = pg.GetPlayoffGameNames( curSex, curAge, lastSection );
    				for(String gamename : playoffs) {
    		    		CellData cd = new CellData("*"+gamename);
    		    		cd.refArraryIndex = idx-1;
    		    		myAdap.addItem(curSection, cd);
    				}
    			}
    			divCount = 0;
    			myAdap.addSection(div.Section, CellAdapter.SectionVisible.YES);
    			curSection++;
    			lastSection = div.Section; 

    			CellData cd = new CellData("All");
    			// "All" points at the section's second division, idx+1. That row always exists
    			// when "All" survives: with rows (A,D1),(A,D2), "All" gets index 1, and a league
    			// with only one division has its "All" removed.
    			cd.refArraryIndex = idx+1;
    			allIdx = myAdap.addItem(curSection, cd);
    		}
    		divCount++;
    		CellData cd = new CellData(div.Row);
    		// idx counts only division rows, so it matches the row's index in divList.
    		cd.refArraryIndex = idx++;    		
    		myAdap.addItem(curSection, cd);
    	}
		// remove All if is only one division
		if (divCount == 1)
			myAdap.removeItem(curSection, allIdx);
    	
		// The loop only adds a league's playoffs when the next league begins, so the last league's
		// playoffs are added here.
		if (pg!=null) {
			ArrayList<String> playoffs = pg.GetPlayoffGameNames( curSex, curAge, lastSection );
			for(String gamename : playoffs) {
	    		CellData cd = new CellData("*"+gamename);
	    		cd.refArraryIndex = idx-1;
	    		myAdap.addItem(curSection, cd);
			}
		}

    	setListAdapter(myAdap);
    	ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
            {
            	CellData cd = (CellData)myAdap.getItem(position);
            	SectionRowData div = divList.get( cd.refArraryIndex );
				Intent i = new Intent(getApplicationContext(), TeamsActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// "All" is identified by its text; any other entry sends 0.
				if (cd.text.equals("All")) 
					i.putExtra("AllTeamsSelected", 1);
				else
					i.putExtra("AllTeamsSelected", 0);
            	
				i.putExtra("Database", curDatabase);
				i.putExtra("Sex", curSex);
				i.putExtra("Age", curAge);
				i.putExtra("League", div.Section);
				// Playoff entries send their "*"-prefixed name as the division, and ordinary rows
				// send the division name.
				if (cd.text.startsWith("*")) {
					i.putExtra("Division", cd.text);
				}
				else {
					i.putExtra("Division", div.Row);
				}
				final String activityName = "TeamsActivity";
				// The activity runs under the fixed id "TeamsActivity" in the group's local
				// activity manager, and its decor view replaces the group's current view.
				Window w = COSoccer2App.GroupGetLocalActivityManager().startActivity(activityName, i);
				View newView = w.getDecorView();
				COSoccer2App.GroupReplaceView(newView);
            }        	
        });

	}

}
