/*
 * Lists the favorite teams held by the app-wide favorites manager. Each row stores its index in
 * favTeams, and a tap opens FavsEditActivity for that team. With no favorites, a single
 * placeholder row without a disclosure mark is shown, and taps do nothing.
 */
package com.Daldatro.COSoccer2.More;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.FavsDataManager;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Favs.FavsEditActivity;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

import java.util.ArrayList;

public class CustomizeFavsActivity extends BaseListActivity {

	ArrayList<TeamData> favTeams;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_listview);
        myAdap =  new CellAdapter(getBaseContext());
        SetGroupedCells(false);
		title = "Settings & Favs";

        FavsDataManager fd = COSoccer2App.myFavsDataManager;

        favTeams = fd.GetAllTeams();
        int idx = 0;
        // The placeholder row has no refArraryIndex tied to a team. The click handler therefore
        // checks the list size before doing anything.
        if (favTeams.size() == 0)
        {
        	CellData cd = new CellData("No favorites have been added.");
        	cd.showDisclosure = false;
        	myAdap.addItem(0, cd);
        }
        else
	        for (TeamData team : favTeams) 
	        {
	        	CellData cd = new CellData(team.Name, team.ImageData);
	        	cd.refArraryIndex = idx++;
	        	myAdap.addItem(0, cd);
	        }

		setListAdapter(myAdap);

		ListView lv = getListView();
		lv.setFastScrollEnabled(true);
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// This guard stops a tap on the placeholder from indexing into the empty favTeams
				// list.
				if (favTeams.size() > 0)
				{
					CellData cd =(CellData)myAdap.getItem(position);
					TeamData team = favTeams.get(cd.refArraryIndex);
					Intent i = new Intent(getBaseContext(), FavsEditActivity.class);
					// The team's own curDataset is passed, because favorites can come from
					// different databases.
					i.putExtra("Database", team.curDataset);
					i.putExtra("TeamID", team.TeamID);
					startActivity(i);
				}
			}
		});

	}

}
