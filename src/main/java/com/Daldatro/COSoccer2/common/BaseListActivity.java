package com.Daldatro.COSoccer2.common;

import android.app.ListActivity;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Daldatro.COSoccer2.R;

public class BaseListActivity extends ListActivity implements IBaseActivity {
	/*
	 * Set these values
	 * For grouped cells, call SetGroupedCells after you create the myAdap CellAdapter
	 ********************************************
	 *  Can overide EditButtonClick, BackButtonClick, ReloadData
	 ********************************************
	 */
	protected String title;
	protected String curDatabase;
	protected CellAdapter myAdap;
	protected boolean disableBackButton = true;
	
	@Override
	public String GetTitle() { return title; };
	
	// Set to false to display as normal, true with padding with different background
	protected void SetGroupedCells(boolean trueIsGrouped)
	{
		// myAdap must be created before this call.
		myAdap.groupedCellData = trueIsGrouped;
		
		// Resize the backgrounds
		// Use the listview border for the background
		
		RelativeLayout l = (RelativeLayout) findViewById(R.id.listview_layout);
		// Needs R.id.listview_layout in the content view, with the ListView as its first child.
		ListView lview = (ListView) l.getChildAt(0);
		if (trueIsGrouped && (l != null)) {
			// Grouped mode: the 7 pixel grey padding shows around the list as a border.
			l.setPadding(7,7,7,7);
			l.setBackgroundColor(Color.rgb(192, 192, 192));
			lview.setBackgroundColor(Color.rgb(192, 192, 192));
		} else {
			l.setPadding(0, 0, 0, 0);
			l.setBackgroundColor(Color.rgb(255, 255, 252));
			lview.setBackgroundColor(Color.rgb(255, 255, 252));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key is reported unhandled while the flag is set, not only Back.
		if (disableBackButton) {
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
		
	};
	
	
	@Override
	public boolean ReloadData() {
		// Reload list data
		// Only redraws from the adapter's current data; it does not refill it.
		myAdap.notifyDataSetChanged();
		return true;
	};
	
	@Override
	public void EditButtonClick() {};
	
	@Override
	public void BackButtonClick() {};
	
	@Override
	public String GetEditButtonStr() { return ""; };
	
	@Override
	public boolean GetEditButtonVis() { return false; };
	
	@Override
	public void Clear() {
		Log.d("BaseListActivity", "onClear, closing " + getClass().toString() + " Clearing Adapter");
		// The adapter resets to one empty, hidden placeholder section.
		myAdap.Clear();
	};
	
	@Override
        protected void onDestroy() {
                Log.d("BaseListActivity", "onDestroy, closing " + getClass().toString());
                super.onDestroy();
        };  		
}
