/*
 * Builds the Info & Help list. Section 0 is hidden and holds one placeholder item, which
 * InfoAdapter draws as the app detail cell. The visible "Your Purchases" section holds each
 * purchased product. The public methods that take a View send feedback or help email through a
 * chooser, or update and reload data. The product comes from the tapped button's tag; a null tag
 * means all data. Each update or reload runs on a new thread while a ProgressDialog is shown. A
 * Handler created on the calling thread dismisses the dialog once the thread posts its message.
 */
package com.Daldatro.COSoccer2.More;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.Data.ProductDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;

import java.util.ArrayList;

public class InfoActivity extends BaseListActivity {
	
	ArrayList<ProductData> productList = new ArrayList<ProductData>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_listview);
        
        Intent i = getIntent();
        curDatabase = i.getStringExtra("Database");
        
        myAdap =  new InfoAdapter(getBaseContext());
        SetGroupedCells(false);
		title = "Info & Help";
		
		// The placeholder Object is never read for content. InfoAdapter maps section 0, row 0 to
		// TYPE_OTHER and fills that cell from app-wide values.
		myAdap.addSection("team detail", CellAdapter.SectionVisible.NO);
		myAdap.addItem(0, new Object());
		myAdap.addSection("Your Purchases", CellAdapter.SectionVisible.YES);
				
		// The manager is closed as soon as its data sets are read; only productList is used after
		// that.
		ProductDataManager pdMngr = new ProductDataManager();
		productList = pdMngr.GetAllDataSets();
		pdMngr.Close();
		
		for (ProductData prod : productList) 
        {
			// Products that have not been purchased get no row.
			if (prod.BeenPurchased)
			{
				myAdap.addItem(1, prod);
			}
        }
		
		setListAdapter(myAdap);
		
		ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setTextFilterEnabled(true);
        lv.setItemsCanFocus(true);
	}
	
	@SuppressWarnings("deprecation")
	public void onClickFeedback(View v) 
	{		
		// Set up the email intent
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@support.example" });
		// The subject carries the app version and only the first 8 characters of DeviceID.
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for COSoccer2-"+COSoccer2App.VersionName+" ("+COSoccer2App.DeviceID.substring(0, 8)+ ")");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Thank you for providing us feedback on CO Soccer.\r\nPlease let us know what you liked, disliked and any other improvements or features you might like to see.");
		startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
	}
	
	@SuppressWarnings("deprecation")
	public void onClickHelp(View v) 
	{
		String debugInfo = "a";
		
		// Set up the email intent
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "help@support.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help for COSoccer2-"+COSoccer2App.VersionName+" ("+COSoccer2App.DeviceID.substring(0, 8)+ ")");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Please leave the following information in the email to help with trouble shooting any issues you might be having.\r\n\r\n"+debugInfo);
		startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
	}
	
	public void onClickUpdate(View v) 
	{
		// InfoAdapter tags the update button with the row's ProductData. A null tag takes the
		// branch that updates all data.
		final ProductData prod = (ProductData)v.getTag();
		if (prod != null)
		{
			final ProgressDialog dialog = ProgressDialog.show(COSoccer2App.theApp, "Updating " + prod.Title, "Please wait", true);
	
			// The Handler is bound to the thread that creates it, so handleMessage, and the
			// dismiss it calls, runs there and not on the worker thread.
			final Handler handler = new Handler() 
			{
				@Override
				public void handleMessage(Message msg) {
					// process incoming messages here
					dialog.dismiss();
				}
			};
			Thread checkUpdate = new Thread() 
			{
				@Override
				public void run() 
				{
					// Only the tagged product's database has its server table versions loaded.
					COSoccer2App.myDSManager.LoadServerTableVersions(prod.Database);
					handler.sendEmptyMessage(0);
				}
			};
	
			checkUpdate.start();
		}
		else
		{
			final ProgressDialog dialog = ProgressDialog.show(COSoccer2App.theApp, "Updating all data", "Please wait", true);
			
			final Handler handler = new Handler() 
			{
				@Override
				public void handleMessage(Message msg) {
					// process incoming messages here
					dialog.dismiss();
				}
			};
			Thread checkUpdate = new Thread() 
			{
				@Override
				public void run() 
				{
					COSoccer2App.myDSManager.LoadDBsThread();
					handler.sendEmptyMessage(0);
				}
			};

			checkUpdate.start();
		}
	}
	
	public void onClickReload(View v) 
	{		
		// The dialog is built on getParent(), the activity that hosts this one.
		AlertDialog alertDialog = new AlertDialog.Builder(getParent()).create();
		alertDialog.setTitle("Reload Data");
		alertDialog.setMessage("Are you sure you want to reload? ");
		alertDialog.setCancelable(true);
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{	
				// The tag is read when Yes is pressed, not when the dialog is created.
				final ProductData prod = (ProductData)v.getTag();
				if (prod != null)
				{
					final ProgressDialog dialog2 = ProgressDialog.show(COSoccer2App.theApp, "Reloading " + prod.Title, "Please wait", true);

					final Handler handler = new Handler() 
					{
						@Override
						public void handleMessage(Message msg) {
							// process incoming messages here
							dialog2.dismiss();
						}
					};
					Thread checkUpdate = new Thread() 
					{
						@Override
						public void run() 
						{
							// The steps run in this order on the worker thread: delete the
							// product's database, reload its local table versions, then load its
							// server table versions.
							COSoccer2App.myDSManager.DeleteDatabase(prod.Database);
							COSoccer2App.myDSManager.LoadLocalTableVersions(prod.Database);
							COSoccer2App.myDSManager.LoadServerTableVersions(prod.Database);
							handler.sendEmptyMessage(0);
						}
					};

					checkUpdate.start();
				}
				else
				{
					final ProgressDialog dialog2 = ProgressDialog.show(COSoccer2App.theApp, "Reloading all data.", "Please wait", true);
					
					final Handler handler = new Handler() 
					{
						@Override
						public void handleMessage(Message msg) {
							// process incoming messages here
							dialog2.dismiss();
						}
					};
					Thread checkUpdate = new Thread() 
					{
						@Override
						public void run() 
						{
							// These calls take no arguments, so the same three steps act on all
							// data rather than one product.
							COSoccer2App.myDSManager.DeleteDatabase();
							COSoccer2App.myDSManager.LoadLocalTableVersions();
							COSoccer2App.myDSManager.LoadDBsThread();
							handler.sendEmptyMessage(0);
						}
					};

					checkUpdate.start();
				}
			} // End of Yes click
		}); // End of Yes button setup
		
		// No just cancels the dialog; nothing is reloaded.
		alertDialog.setButton2("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
