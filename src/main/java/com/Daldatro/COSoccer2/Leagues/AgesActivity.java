/*
 * Shows the ages offered by one league database as a grouped list and opens its divisions on a
 * tap. The database and title come from the intent, and the age rows come from the database's team
 * data manager. The first, hidden section holds the league's product data, which AgesAdapter draws
 * as a detail box. Each later section is one Section value, such as a sex, with its age rows. A
 * tap starts DivisionsActivity inside the app's activity group and swaps its view into place.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.Data.SectionRowData;
import com.Daldatro.COSoccer2.Data.TeamDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

import java.util.ArrayList;

public class AgesActivity extends BaseListActivity {
	/**
	 * Each cell's refArraryIndex points into this list, so it must keep the order it had while the
	 * cells were built.
	 */
	private ArrayList<SectionRowData> ageList = new ArrayList<SectionRowData>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView( R.layout.default_listview );
		
    	myAdap = new AgesAdapter( getBaseContext() );

    	SetGroupedCells(true);
    	
		Intent i = getIntent();
		title = i.getStringExtra("ShortName");
		curDatabase = i.getStringExtra("Database");
		ProductData productInfo = COSoccer2App.myProductDataMngr.GetProduct(curDatabase);

    	TeamDataManager tMngr = COSoccer2App.myDSManager.GetTeamDataManager(curDatabase);
    	ageList = tMngr.GetAllAges();

    	String lastSection = "";
    	int idx=0;
    	// Starts at -1 so the first addSection makes it 0.
    	int curSection = -1;

    	// Section 0 holds only the product data at row 0, which AgesAdapter draws as the league
    	// box.
    	myAdap.addSection("leageInfo", CellAdapter.SectionVisible.NO);
    	curSection++;
    	myAdap.addItem(0, productInfo);
    	for(SectionRowData age : ageList) {
    		// A header is added whenever Section changes from the previous row, so rows must
    		// arrive grouped: Boys, Boys, Girls gives headers Boys (section 1) and Girls (section
    		// 2).
    		if (age.Section.equals(lastSection)==false) {
    			myAdap.addSection(age.Section, CellAdapter.SectionVisible.YES);
    			curSection++;
    			lastSection = age.Section;
    		}
    		CellData cd = new CellData(age.Row);
    		// idx counts only age rows, not the product cell or headers, so it equals the row's
    		// position in ageList.
    		cd.refArraryIndex = idx++;    		
    		myAdap.addItem(curSection, cd);
    	}

    	setListAdapter(myAdap);
    	ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
            {
            	// AgesAdapter enables only plain cells, so the item here is always a CellData,
            	// never the ProductData box.
            	CellData cd = (CellData)myAdap.getItem(position);
            	SectionRowData age = ageList.get( cd.refArraryIndex );
            	Intent i = new Intent(getApplicationContext(), DivisionsActivity.class);
            	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	i.putExtra("Database", curDatabase);
            	// The section is passed as "Sex" and the row as "Age", the keys DivisionsActivity
            	// reads.
            	i.putExtra("Sex", age.Section);
            	i.putExtra("Age", age.Row);
				final String activityName = "DivisionsActivity";
				// The activity runs under the fixed id "DivisionsActivity" in the group's local
				// activity manager, and its decor view replaces the group's current view.
				Window w = COSoccer2App.GroupGetLocalActivityManager().startActivity(activityName, i);
				View newView = w.getDecorView();
				COSoccer2App.GroupReplaceView(newView);
            }
        	
        });
	}

}
