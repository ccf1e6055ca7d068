/*
 * Lists league data products: purchased ones in a first "Purchased" section, then enabled
 * unpurchased ones in sections named by season and year. Each cell stores its product's index in
 * productList, which click and delete handlers use to get the product back. A tap opens the
 * purchase screen for unpurchased or premium products, or, once the dataset is ready, replaces the
 * group's view with the ages screen. The list is rebuilt on resume, when the app reports a
 * product-list change, after a delete and when edit mode is toggled.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.Data.ProductDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

import java.util.ArrayList;

//Leagues Activity.
public class LeaguesActivity extends BaseListActivity {

	/**
	 * Bound to the thread running onCreate, so product-list callbacks can post the rebuild onto
	 * that thread.
	 */
	Handler RefreshHandler;
	/**
	 * Replaced on every rebuild; cell indices point into the list from the same rebuild.
	 */
	ArrayList<ProductData> productList = new ArrayList<ProductData>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		RefreshHandler = new Handler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_listview);

		
		myAdap = new CellAdapter(this.getBaseContext());
		this.SetGroupedCells(true);
		title="Leagues";	

		loadAdapter();

		setListAdapter(myAdap);

		ListView lv = getListView();

		lv.setFastScrollEnabled(true);
		lv.setTextFilterEnabled(true);
		lv.setClickable(true);
		lv.setFocusable(true);
		lv.setItemsCanFocus(true);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				CellData cd;
				ProductData prod;
				// Locks on the same adapter monitor as loadAdapter, so the item lookup does not
				// interleave with a rebuild.
				synchronized(myAdap){
					cd = (CellData)myAdap.getItem(position);
				}
				prod= productList.get(cd.refArraryIndex);
				// Products with Year 0 do nothing when tapped.
				if (prod.Year!=0)
				{
					if (prod.BeenPurchased)
					{
						if(prod.IsPremiumProduct())
						{
							Intent i = new Intent(view.getContext(), ProductActivity.class);
							i.putExtra("Database", prod.Database);
							startActivity(i);
						}
						else
						{
							if (COSoccer2App.myDSManager.DatasetOK(prod.Database))
							{
								//Show Ages screen for this Dataset
								Intent i = new Intent(view.getContext(),AgesActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("ShortName", prod.ShortName);
								i.putExtra("Database", prod.Database);
								
								// Starts the ages screen through the group's LocalActivityManager
								// under the id "AgesActivity" and swaps its decor view into the
								// group rather than opening a separate activity.
								View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("AgesActivity", i)
										.getDecorView();
								COSoccer2App.GroupReplaceView(newView);
							}
							else
							{
								final AlertDialog alertDialog =
										new AlertDialog.Builder(getParent()).create();
								alertDialog.setTitle("Please wait for data to be downloaded.");
								alertDialog.setMessage("Try back in a few seconds.");
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										return;

								}});
								
								alertDialog.show();
							}
						}
					}
					else
					{
						Intent i = new Intent(view.getContext(),ProductActivity.class);
						i.putExtra("Database", prod.Database);
						startActivity(i);
					}
				}
			}
		});

		COSoccer2App.setOnProductListChangedListener(
				new COSoccer2App.OnProductListChangedListener() {
					@Override
					public void onProductListChanged(String strProductID) {
						// The change callback may arrive off the UI thread, so the rebuild is
						// posted to RefreshHandler.
						RefreshHandler.post(new Runnable() {
			                @Override
			                public void run() {
			                	RefreshTable();
			    			}
						});
																
					}
				});
		
	}
	
	/**
	 * Expects the view's tag to be the row's CellData; after confirmation the product is removed
	 * from the dataset manager and the list is rebuilt.
	 */
	public void onClick(View v) {
		CellData cData = (CellData)v.getTag();
		final ProductData prod = productList.get(cData.refArraryIndex);
		final AlertDialog alertDialog =
				new AlertDialog.Builder(this.getParent()).create();
		alertDialog.setTitle("Delete Data");
		alertDialog.setMessage("Are you sure you want to delete: " + prod.Title);
		alertDialog.setCancelable(true);
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				COSoccer2App.myDSManager.RemoveProduct(prod.ProductID);
				
				RefreshTable();
						
			}
        });
		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
            }
        });
		alertDialog.show();
	}
	
	
	private void loadAdapter(){
		// Holds the adapter's lock for the whole rebuild so item lookups in the click handler see
		// either the old or the new contents.
		synchronized(myAdap){

			myAdap.Clear();
			
			String lastSeason;
			int lastyear;
			int curSection = 0;
			ProductDataManager pdMngr = COSoccer2App.myProductDataMngr;
			productList = pdMngr.GetAllDataSets();
			
			int idx=0;
			
			// Section 0 is always added; its header reads "Purchased" or, when no products are
			// known yet, a wait message.
			if (productList.size() > 0)
				myAdap.addSection("Purchased", CellAdapter.SectionVisible.YES);
			else
				myAdap.addSection("Please wait while the latest leagues are being downloaded.", CellAdapter.SectionVisible.YES);
			//Purchases
			for (ProductData prod:productList){
				// idx counts every product, not just purchased ones, so refArraryIndex matches the
				// position in productList. Only purchased cells are marked editable.
				if(prod.BeenPurchased){
					CellData cd = new CellData(prod.Title, prod.Image);
					cd.editable=true;
					cd.refArraryIndex=idx;
					cd.showNewBadge = prod.NewProduct;
					cd.showSoonBadge = prod.ComingSoon;
					myAdap.addItem(curSection,cd);
				}
				idx++;
			}
			
			//Not yet purchased, grouped by season and year
			lastyear = 0;
			lastSeason = "";
			ProductData premProd = null;
			int premIdx = 0;
			
			idx = 0;
			for (ProductData prod:productList){
				// A premium product is held back and inserted at the top of the section of the
				// next non-premium product; a premium product with no later non-premium product is
				// not listed.
				if(!prod.BeenPurchased && prod.Enabled){
					
					if (prod.IsPremiumProduct())
					{
						premProd = prod;
						premIdx = idx;
					}
					else
					{
						// A new section starts whenever year or season differs from the previous
						// non-premium product, e.g. Fall 2011, Fall 2011, Spring 2012 gives the
						// sections "Fall 2011" and "Spring 2012". Repeats that are not adjacent
						// get a second header.
						if((lastyear != prod.Year) || (!lastSeason.equals(prod.Season))){
							myAdap.addSection(prod.Season + " " + prod.Year, CellAdapter.SectionVisible.YES);
							curSection++;
						}
						
						if (premProd != null)
						{
							CellData cd = new CellData(premProd.Title, premProd.Image);
							cd.showNewBadge = premProd.NewProduct;
							cd.showSoonBadge = premProd.ComingSoon;
							cd.refArraryIndex=premIdx;
							myAdap.addItem(curSection,cd);
							premProd = null;
						}
						
						// A product is listed only when its MinAppVer compares at or below the app
						// version; skipped products still set lastyear and lastSeason, so their
						// section header can remain with no items.
						if (prod.MinAppVer.compareTo(COSoccer2App.myAppVersion) <= 0)
						{
							CellData cd = new CellData(prod.Title, prod.Image);
							cd.showNewBadge = prod.NewProduct;
							cd.showSoonBadge = prod.ComingSoon;
							cd.refArraryIndex=idx;
							myAdap.addItem(curSection,cd);
						}
						else
							Log.d("LeaguesActivity", "Skipping " + prod.Title + ", version not high enough");
						lastyear = prod.Year;
						lastSeason = prod.Season;
					}
				}
				idx++;
			}	
			
		}		
	}
	
	private void RefreshTable(){
		loadAdapter();
		// Tells the list the adapter contents changed after loadAdapter replaced them.
		myAdap.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("LeaguesActivity","onActivityResult");
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Log.d("LeaguesActivity","onResume");
		RefreshTable();

	}
	
	@Override
	public String GetEditButtonStr()
	{
		String retVal = "Edit";
		// The button reads "Done" while delete buttons are showing, "Edit" otherwise.
		if (myAdap.showDeleteButtons)
			retVal = "Done";
		return retVal;
	}

	@Override
	public boolean GetEditButtonVis()
	{
		return true;
	}
	@Override
	public void EditButtonClick()
	{
		// Toggles delete mode, refreshes the group's title buttons so the label changes, and
		// rebuilds the list.
		if(myAdap.showDeleteButtons)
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
	
}
