/*
 * Lists every field in the state named by the "state_name" extra, then opens a field's detail
 * screen when its row is tapped. The rows are added in the same order as the fields list. The
 * click handler uses the row position directly as an index into that list to get the FieldID.
 */
package com.Daldatro.COSoccer2.Fields;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.FieldData;
import com.Daldatro.COSoccer2.Data.FieldDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

import java.util.ArrayList;
import java.util.List;

public class FieldsActivity extends BaseListActivity {
	private List<FieldData> fields = new ArrayList<FieldData>();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.default_listview);
		
		myAdap = new CellAdapter(this.getBaseContext());
		SetGroupedCells(false);
		
		String myState = this.getIntent().getStringExtra("state_name");
		// For example, the state "Colorado" gives "Fields (Colorado)".
		title = "Fields (" + myState + ")";
		
		FieldDataManager fd = COSoccer2App.myFieldDataMngr;				
		fields = fd.GetAllFields(myState);

		for (FieldData field : fields) {
			// All rows go into section 0 in list order, which keeps position n pointing at
			// fields.get(n) in the click handler.
			myAdap.addItem(0, new CellData(field.FieldName));
		}
		
        setListAdapter(myAdap);
		ListView lv = getListView();		  
	    lv.setFastScrollEnabled(true);
	    lv.setTextFilterEnabled(true);
	    
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	Intent i = new Intent(getApplicationContext(), FieldActivity.class);		    	
		    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	i.putExtra("field_id", fields.get(position).FieldID);
		    	
				// The detail screen is started inside the app's activity group, and its decor view
				// replaces the group's current view rather than opening a separate screen.
				View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("FieldActivity", i).getDecorView();
				COSoccer2App.GroupReplaceView(newView);
			}
	      });	    
    }

}
