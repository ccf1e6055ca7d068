/*
 * Lists states or regions grouped by country, with each row showing the state name and its image.
 * USA comes first, followed by every other country from GetAllCountries in order. Tapping a row
 * opens FieldsActivity inside the app's activity group, passing the row's text as "state_name".
 */
package com.Daldatro.COSoccer2.Fields;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.FieldDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

import java.util.ArrayList;
import java.util.List;

public class FieldsStateActivity extends BaseListActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.default_listview);

		myAdap = new CellAdapter(this.getBaseContext());
		SetGroupedCells(false);
		
		title = "Fields";
		
		FieldDataManager fd = COSoccer2App.myFieldDataMngr;	
		List <String> states;
				
		ArrayList<String> countries = fd.GetAllCountries();
		// Index of the section added last; it starts at -1 so the first addSection makes it 0.
		int cursec = -1;
		
		//Normally always do US first
		String cnt = "USA";
		// Adds the USA section unconditionally, even if GetAllCountries does not return it.
		myAdap.addSection(cnt, CellAdapter.SectionVisible.YES);
		cursec++;
		states = fd.GetAllStates(cnt);
		for (String st : states) {
			myAdap.addItem(cursec, new CellData(st, COSoccer2App.myStateDataImageMngr.GetStateImage(st)));
		}

		for (String country : countries) {
			// Skipped here because the USA section was already added above, which would otherwise
			// repeat it.
			if (country.compareTo("USA")==0) continue; //already done
			myAdap.addSection(country, CellAdapter.SectionVisible.YES);
			cursec++;
			states = fd.GetAllStates(country);
			for (String st : states) {
				myAdap.addItem(cursec, new CellData(st, COSoccer2App.myStateDataImageMngr.GetStateImage(st)));
			}			
		}
		
		setListAdapter(myAdap);
		ListView lv = getListView();		  
	    lv.setFastScrollEnabled(true);
	    lv.setTextFilterEnabled(true);
	    
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	Intent i = new Intent(getApplicationContext(), FieldsActivity.class);		    	
		    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    	CellData cd;
		    	
		    	// The row is read back from the adapter by position rather than from a parallel
		    	// list, because positions run across several sections. The lock pairs with any
		    	// other code that synchronizes on myAdap.
		    	synchronized(myAdap) {
		    		cd = (CellData)myAdap.getItem(position);
		    	}

		    	// The row text is the state name that FieldsActivity uses to choose its fields.
		    	i.putExtra("state_name", cd.text);
		    	
				View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("FieldsActivity", i).getDecorView();
				COSoccer2App.GroupReplaceView(newView);
			}
	      });
	}	
}
