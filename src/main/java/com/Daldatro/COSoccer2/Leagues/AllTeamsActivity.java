/*
 * Shows a flat, non-clickable list of every team in the league database named in the intent. The
 * title, built from the product title, goes into the layout's own title text, and backOnClick
 * closes the screen. The team names come from the app's shared all-teams data manager and are all
 * placed in section 0 as cells without a disclosure arrow.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.AllTeamsDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

import java.util.ArrayList;

public class AllTeamsActivity extends BaseListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayList<String> teamsList = new ArrayList<String>();
    	setContentView(R.layout.allteams_listview);
    	// The back button is left active on this screen.
    	disableBackButton = false;
    	myAdap = new CellAdapter( getBaseContext() );
    	// Rows do not react to taps, and the click listener below does nothing.
    	myAdap.enableClick = false;
    	SetGroupedCells(false);
    	
		Intent i = getIntent();
		curDatabase = i.getStringExtra("Database");
		String prodTitle = i.getStringExtra("ProdTitle");
    	title = "Teams for " + prodTitle;

    	// set the text
		TextView tv = (TextView) findViewById(R.id.title_text);
    	tv.setText( title );

    	AllTeamsDataManager mngr = COSoccer2App.myAllTeamsDataMngr;
    	teamsList = mngr.GetAllTeams(curDatabase);
    	
    	for (String tm : teamsList) {
    		CellData cd = new CellData(tm);
    		cd.showDisclosure = false;
    		// No section is added first; every name goes into section 0 of the adapter.
    		myAdap.addItem(0, cd);
    	}

    	setListAdapter(myAdap);
    	ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setTextFilterEnabled(true);

        teamsList.clear();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
            {
            	;
            }
        	
        });

	}
	
	/**
	 * Closes this activity; it takes a View so it can be used as a button's click handler.
	 */
	public void backOnClick( View view ) {
		finish();
	}

}
