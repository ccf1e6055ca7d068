/*
 * Shows one playing field's details and is the launch point for its map, weather, directions,
 * nearby search, alternate fields and game schedule. onCreate reads the field from the intent,
 * fills the labels, and disables the location buttons when the field ID is 0. The click handlers
 * then share the fields it set; most read myField, which is only loaded when the ID is not 0.
 * Schedule, alternate-field and team screens are opened through the app's local activity group,
 * replacing the current view. Map, weather, directions and search results are opened with
 * startActivity.
 */
package com.Daldatro.COSoccer2.Fields;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.FieldData;
import com.Daldatro.COSoccer2.Data.FieldDataManager;
import com.Daldatro.COSoccer2.Data.GameDataManager;
import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.Data.ProductDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseActivity;
import com.Daldatro.COSoccer2.common.SearchMapResults;
import com.Daldatro.COSoccer2.common.SpinnerDialog;
import com.Daldatro.COSoccer2.common.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FieldActivity extends BaseActivity {
	
	private int myFieldID;
	private String myFieldName;
	private boolean myShowAlternate;
	private FieldData myField;
	/**
	 * Dataset and date to follow; when both are set, the schedule opens directly for them, and the
	 * date is also passed to the weather screen.
	 */
	private String myFollowDS;
	private Date myFollowDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.field_view);
		
		Intent i = this.getIntent();
		myFieldID = i.getIntExtra("field_id", -1);
		myFieldName = i.getStringExtra("FieldName");
		myFollowDS = i.getStringExtra("FollowDS");
		// getExtras() must be non-null here, so the launching intent is expected to carry at least
		// one extra.
		myFollowDate = (Date)i.getExtras().get("FollowDate");
		myShowAlternate = i.getBooleanExtra("ShowAlternate", true);

			FieldDataManager fd = COSoccer2App.myFieldDataMngr;
			
			// Restores the last text saved by onClickSearch, so the search box keeps its value
			// between visits to this screen.
			SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("last_field_search", Context.MODE_PRIVATE);
		    String svalue = prefs.getString("value", "Coffee");
			EditText et = (EditText)findViewById(R.id.field_searchfor_et);
			et.setText(svalue);
			
			((Button)findViewById(R.id.alternate)).setVisibility(View.INVISIBLE);
			
			// Only an ID of exactly 0 takes the unknown-location branch; any other value,
			// including the -1 default, is looked up in the field manager.
			if(myFieldID != 0) {
				myField = fd.GetField(myFieldID);
				// A name passed in the intent takes priority over the stored field name for the
				// title and the screens opened later.
				if(myFieldName == null || myFieldName.length() == 0)
				{
					myFieldName = myField.FieldName;
				}
				// The alternate button stays hidden when the field has no other IDs, or when this
				// screen was opened from ShowAlternateField with ShowAlternate false.
				if(myField.OtherIds.size() > 0 && myShowAlternate) {
					((Button)findViewById(R.id.alternate)).setVisibility(View.VISIBLE);
				}
				
				TextView tv = (TextView)findViewById(R.id.fieldname);
				tv.setText(myField.FieldName);
				tv = (TextView)findViewById(R.id.address);
					if(COSoccer2App.myDSManager.Is_PremiumVersion(false))
					{
						tv.setText(myField.Address);
					}
					else
					{
						tv.setText("(Upgrade to Premium for Field Address)");
					}
					tv = (TextView)findViewById(R.id.citystate);
					tv.setText(myField.City + ", " + myField.State + " " + myField.Zip);
					tv = (TextView)findViewById(R.id.distance);
					// A Location built from the field's coordinates lets the app format the
					// distance to it; the provider name only labels the object.
					Location loc = new Location("myProvider");
					loc.setLatitude(myField.Lat);
					loc.setLongitude(myField.Long);
					tv.setText(COSoccer2App.getDistanceStringFromLocation(loc));

			} else {
					TextView tv = (TextView)findViewById(R.id.fieldname);
					tv.setText(myFieldName);
					tv = (TextView)findViewById(R.id.address);
					tv.setText("");
					tv = (TextView)findViewById(R.id.citystate);
					tv.setText("Field Location Unknown");
					tv = (TextView)findViewById(R.id.distance);
					tv.setText("");
				
					((Button)findViewById(R.id.map)).setEnabled(false);
					((Button)findViewById(R.id.weather)).setEnabled(false);
					((Button)findViewById(R.id.field_directions_btn)).setEnabled(false);
					((Button)findViewById(R.id.field_search_btn)).setEnabled(false);				
			}
	
		
		
		
		title = myFieldName;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Focus is captured before dispatch, so the keyboard logic runs only when an EditText
	    // already had focus when the touch began.
	    View v = getCurrentFocus();
	    boolean ret = super.dispatchTouchEvent(ev);
	    
	    if (v instanceof EditText) {
	        View w = getCurrentFocus();
	        int scrcoords[] = new int[2];
	        w.getLocationOnScreen(scrcoords);
	        // Converts the raw screen position into the focused view's parent coordinates: raw X
	        // plus the view's left, minus its on-screen X. For example, a raw X of 500 with left
	        // 20 and screen X 120 gives 400, which is then compared with left and right.
	        float x = ev.getRawX() + w.getLeft() - scrcoords[0];
	        float y = ev.getRawY() + w.getTop() - scrcoords[1];

	        // The soft keyboard is hidden only when a touch ends outside the focused field's
	        // bounds.
	        if (ev.getAction() == MotionEvent.ACTION_UP
	            && (x < w.getLeft() || x >= w.getRight()
	            || y < w.getTop() || y > w.getBottom()) ) { 

	        InputMethodManager imm = (InputMethodManager)getSystemService(
	        Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	    }
	    }
	    return ret;
	}
	
	
	public void OnClickMap(View view) {
		Intent i = new Intent(view.getContext(),FieldMapActivity.class);
        i.putExtra("FieldID", myFieldID);
        i.putExtra("FieldName", myFieldName);

        startActivity(i);
	}
	
	public void OnClickSchedule(View view) {
		Intent i = new Intent(this.getApplicationContext(), FieldGamesActivity.class);

		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("FieldID", myFieldID);
        i.putExtra("FieldName", myFieldName);
        // Without a dataset and date to follow, the user picks both from the dates on which this
        // field has games in purchased datasets.
        if(myFollowDS == null || myFollowDate == null) {
        	//Present dates to user
			final ArrayList<Date> tempDT = new ArrayList<Date>();
			final ArrayList<String> mDS = new ArrayList<String>();
			final ArrayList<String> mDT = new ArrayList<String>();
			ArrayList<String> tempDS = GetPurchasedDS();
			int lastsize = 0;
			// The date list is shared across datasets and grows only by dates not yet seen, so a
			// dataset is offered only if it adds a new date. If A has dates d1 and d2 and B has
			// only d2, the size goes 0 to 2 for A, so A is listed, and stays at 2 for B, so B is
			// not listed.
			for (String ds:tempDS) {
				GetScheduleDates(ds, tempDT, myFieldID);
				if(lastsize != tempDT.size())
					mDS.add(ds);
				lastsize = tempDT.size();
			}
			if(tempDT.size() == 0)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(COSoccer2App.theApp).create();
	        	alertDialog.setTitle("Schedules");
	        	alertDialog.setMessage("No games found for this field.");
	        	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			
	        		}
	        		}); 
	        	alertDialog.show();
				return;
			}
			// Sorts the dates ascending so the picker lists them in calendar order before they are
			// formatted as text.
			Collections.sort(tempDT, new Comparator<Date>() {
				public int compare(Date t1, Date t2) {
				return t1.compareTo(t2);
				}
			});
			for (Date tDT:tempDT) {
				mDT.add(Utils.GetMMMddYYYY_fromDate(tDT));
			}

		    final SpinnerDialog mSpinnerDialog=new SpinnerDialog(COSoccer2App.theApp, mDS, mDT, new SpinnerDialog.SpinnerDialogListener(){
		        public void cancelled(){}
				public void ready(String DS, String DT) {
					  // The picker returns the chosen date as text, so it is parsed back into a
					  // Date for the games screen.
					  Date dt = new Date(Date.parse(DT));
		        	  i.putExtra("Date", dt);
		        	  i.putExtra("Database", DS);
		              // The games screen is started inside the app's local activity group, and its
		              // decor view replaces the current one rather than opening a new window.
		              View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("FieldGamesActivity",i).getDecorView();
		              COSoccer2App.GroupReplaceView(newView);
				}
		    });
		    mSpinnerDialog.show();
		    return;
        }
        else {
  		  i.putExtra("Database", myFollowDS);
		  i.putExtra("Date", myFollowDate);
          View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("FieldGamesActivity",i).getDecorView();
          COSoccer2App.GroupReplaceView(newView);
        }
	}
	
	public void OnClickWeather(View view) {
		Intent i = new Intent(view.getContext(),FieldWeatherActivity.class);
        i.putExtra("Zipcode", myField.Zip);
        i.putExtra("Country", myField.Country);
        i.putExtra("WeatherDate", myFollowDate);
        i.putExtra("LocName", myFieldName);
		i.putExtra("Lat", myField.Lat);
	    i.putExtra("Long", myField.Long);
        startActivity(i);	
	}
	
	public void onClickDirections(View view) {
      	    if(COSoccer2App.myLocation == null)
      	    {	
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle("Unknown");
        	alertDialog.setMessage("Can not determine current location.");
        	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			
        		}
        		}); 
        	alertDialog.show();
      	    }
      	    else
      	    {
      	    // Builds a maps directions URL from the current device position (saddr) to the field's
      	    // coordinates (daddr) and hands it to any app that can view it.
      	    String url = "http://maps.google.com/maps?saddr=";
            url += COSoccer2App.myLocation.getLatitude();
            url += ",";
            url += COSoccer2App.myLocation.getLongitude();
            url += "&daddr=";
            url += myField.Lat;
            url += ",";
            url += myField.Long;
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
      	    }
	}
	
	public void onClickSearch(final View view) {
		EditText tv;
		tv = (EditText)findViewById(R.id.field_searchfor_et);
		final String searchFor = tv.getText().toString().trim();
		final SearchMapResults sm = new SearchMapResults();
		
		// A blank or all-space entry does nothing; no dialog is shown and nothing is saved.
		if(searchFor.length() > 0) {
			final ProgressDialog dialog2 = ProgressDialog.show(COSoccer2App.theApp, "Searching...", "Please wait", true);
			
			// The trimmed text is saved so onCreate can restore it next time.
			SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("last_field_search", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("value", searchFor);
			ed.commit();
			
			EditText numOfResultsText = (EditText)findViewById(R.id.field_num_of_results);
			// Falls back to 5 when the count box is empty or not a number. The value is then made
			// positive and capped at 30, so "-40" becomes 40 and then 30.
			int numofres = 5;
			try {
				numofres = Integer.parseInt(numOfResultsText.getText().toString());
			} catch (Exception e1) { }
			sm.SetNumberOfResultsBySegmentIndex(Math.min(Math.abs(numofres),30));

			
			// Created on the UI thread, so handleMessage runs there and can dismiss the progress
			// dialog and show dialogs or start activities.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					dialog2.dismiss();
					if(sm.GetSearchResults().size() == 0)
		    		{
		        		AlertDialog alertDialog = new AlertDialog.Builder(COSoccer2App.theApp).create();
		        		alertDialog.setTitle("Search Results");
		        		alertDialog.setMessage("No search results found for " + searchFor + ".");
		        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int which) {
		        			
		        		}
		        		}); 
		        		alertDialog.show();
		    		}
		    		else
		    		{
		    			Intent i = new Intent(view.getContext(),FieldMapActivity.class);
		    	        i.putExtra("FieldID", myFieldID);
		    	        i.putExtra("FieldName", myFieldName);
		    	        i.putExtra("SearchResults", sm.GetSearchResults());

		    	        startActivity(i);
		    		}
				}
			};

			Thread searchThread = new Thread() {
				public void run() {
					try {
						// The search runs off the UI thread around the field's own coordinates.
						sm.SearchFor(searchFor, myField.Lat, myField.Long);
					} catch(Exception e)
					{
						Log.e("SearchMapResults", "QueryError", e);
					}
					// Sent even after an exception, so the progress dialog is always dismissed and
					// an empty result shows the no-results message.
					handler.sendEmptyMessage(0);
				}
			};
			searchThread.start();	
		}
	}
	

	public void OnClickAlternate(View view) {
		// With one alternate, it opens directly; with several, the user picks one by name.
		if(myField.OtherIds.size() == 1) { 
			ShowAlternateField(myField.OtherIds.get(0).intValue());
		} else if(myField.OtherIds.size() > 0) {
			final AlertDialog.Builder b = new AlertDialog.Builder(COSoccer2App.theApp);

			final ArrayList<String> fnames = new ArrayList<String>();
			final FieldDataManager fd = COSoccer2App.myFieldDataMngr;
			// Names are added in OtherIds order, so the picked index maps back to the same entry
			// in OtherIds.
			for(Number id : myField.OtherIds) {
				final FieldData field = fd.GetField(id.intValue());
				fnames.add(field.FieldName);
			}
			b.setTitle("Pick Alternate Field");
			CharSequence[] items = new CharSequence[fnames.size()];
			items = fnames.toArray(items);
			b.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	dialog.dismiss();
			    	ShowAlternateField(myField.OtherIds.get(which).intValue());
			    }
			});
			b.show();

			
		}
	}

	private void ShowAlternateField(int id){
		 Intent i = new Intent(this.getApplicationContext(), FieldActivity.class);
		 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 i.putExtra("field_id", id);
		 // Opening the alternate with ShowAlternate false hides its alternate button, so the user
		 // cannot hop on from field to field.
		 i.putExtra("ShowAlternate", false);
         View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("FieldActivity",i).getDecorView();
         COSoccer2App.GroupReplaceView(newView);
	}
	
	/**
	 * Returns the database names of products that have been purchased and are not the premium
	 * product; these are the datasets searched for schedule dates.
	 */
	private ArrayList<String> GetPurchasedDS() {
		ArrayList<String> retVal = new ArrayList<String>();
		
		ProductDataManager pdMngr = COSoccer2App.myProductDataMngr;
		ArrayList<ProductData> productList = pdMngr.GetAllDataSets();
		for (ProductData prod:productList) {
			if(prod.BeenPurchased && !prod.IsPremiumProduct()) {
				retVal.add(prod.Database);
			}
		}

		return retVal;
	}
	
	/**
	 * Appends each date from this dataset that is not already in existDTList to that list, which
	 * the caller uses to detect new dates. It also returns the newly added dates. Duplicates are
	 * found by a linear equals scan over the whole list.
	 */
	private ArrayList<Date> GetScheduleDates(String ds, ArrayList<Date> existDTList, int fieldID) {
		ArrayList<Date> retVal = new ArrayList<Date>();
		
		GameDataManager gdm = COSoccer2App.myDSManager.GetGameDataManager(ds);
		ArrayList<Date> tmpList = gdm.GetFieldGameDates(fieldID);
		for(Date dt : tmpList) {
			boolean hasDT = false;
			for(Date eDT : existDTList) {
				if(eDT.equals(dt))
					hasDT = true;
			}
			if(!hasDT){
				retVal.add(dt);
				existDTList.add(dt);
			}
		}
		
		return retVal;
	}
	
}
