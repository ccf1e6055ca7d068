/*
 * Keeps the app's datasets and the list of purchased products that decides which datasets exist
 * and whether premium features are on. Init reads purchased product IDs from shared preferences
 * and always registers the core "COSoccer2" dataset. It then adds one DBTableManager per purchased
 * non-premium product. PurchaseProduct and RemoveProduct keep the product list, the map and the
 * files on disk in step, while LoadDBs and LoadDBsOnResume refresh server table versions on a
 * background thread. The Get…Manager accessors hand out table managers from the named dataset,
 * with shared tables coming from "COSoccer2".
 */
package com.Daldatro.COSoccer2.Data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.common.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class DSManager {
	/**
	 * Static, so every DSManager instance shares one map; loops over it lock on the map itself
	 * because LoadDBsThread walks it on a separate thread while purchases and removals change it.
	 */
	public static HashMap<String,DBTableManager> DSSets = new HashMap<String, DBTableManager>();
	/**
	 * Filled only by loadFromDatabase; the lookups by dataset name below scan it linearly, and
	 * most keep the last match.
	 */
	public ArrayList<ProductData> PurchasedProdcuts = new ArrayList<ProductData>();
	/**
	 * Only ever assigned true in this class, by Init and PurchaseProduct.
	 */
	private boolean PremiumVersion;
	private String serverUpdated;
	private Date lastCheckForUpdate;
	
	/**
	 * loadFromDatabase must run first so the loop below sees the purchase list. The core dataset
	 * is registered before its local versions load. Always returns true.
	 */
	public boolean Init()
	{
		loadFromDatabase();
		DBTableManager db = new DBTableManager("COSoccer2");
		
		// The core dataset takes a fixed LastVersion rather than one from a product record, since
		// it is built before and outside the product loop.
		db.LastVersion = 99999;
		DSSets.put("COSoccer2", db);
		db.LoadLocalTableVersions();
		lastCheckForUpdate = db.lastCheckForUpdate;
		serverUpdated = db.serverUpdated;
		
		for(ProductData prod : PurchasedProdcuts)
		{
			// Premium products only set the flag and get no dataset. Each other product gets a
			// manager keyed by its Database name, so two products sharing a Database leave only
			// the later one in the map.
			if (prod.IsPremiumProduct()) {
				PremiumVersion = true;	
			}
			else {
				db = new DBTableManager(prod.Database);
				DSSets.put(prod.Database, db);
				db.LastVersion = prod.LastVersion;
				db.LoadLocalTableVersions();
			}
		}
		return true;
	}
	/**
	 * Closes every manager but leaves the entries in the map.
	 */
	public void Close()
	{
		synchronized(DSSets)
		{
			for(DBTableManager db : DSSets.values())db.Close();
		}
	}
	/**
	 * Rebuilds the purchase list from the "jsonvalue" entry of the "purchases" preferences, a JSON
	 * array of product ID strings; the default "[]" yields an empty list. IDs the catalogue does
	 * not know are skipped, and on malformed JSON the list keeps whatever was added before the
	 * error.
	 */
	void loadFromDatabase()
	{
		ProductDataManager pdMngr = new ProductDataManager();
		ProductData pd;
		PurchasedProdcuts.clear();
		String jsonText = COSoccer2App.context.getSharedPreferences("purchases", Context.MODE_PRIVATE).getString("jsonvalue", "[]");
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonText);
			for(int idx =0; idx<jsonArray.length();idx++)
			{
				String prodID = jsonArray.getString(idx);
				pd = pdMngr.GetProductByProdID(prodID);
				if (pd != null)
					PurchasedProdcuts.add(pd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pdMngr.Close();
	}
	/**
	 * Returns at once; the worker waits one second before querying servers, and an interrupt
	 * during that wait is only logged before it carries on.
	 */
	void LoadDBs()
	{
		Log.d("DSManager","Starting Thread: LoadDBsThread");
		Thread thread = new Thread() {
		     @Override
		     public void run() {
		         try {
		            sleep(1000);  
		         } catch (InterruptedException e) {
		             e.printStackTrace();
		         }
		         
		   		LoadDBsThread();
		     }
		};
		thread.start();
	}
	/**
	 * The flags are set under the lock before the background pass starts, so that pass sees them
	 * on every dataset.
	 */
	public void LoadDBsOnResume()
	{
		synchronized(DSSets)
		{
			Iterator<DBTableManager> iterator = DSSets.values().iterator();
			// Flag every dataset for a fresh update check
			while(iterator.hasNext()) {
				DBTableManager item = iterator.next();
				item.FirstUpdateCheck = true;
			}
		}
		LoadDBs();
	}
	/**
	 * Holds the map lock for the whole pass, so purchases and removals wait until each dataset's
	 * LoadServerTableVersionsThread call has returned.
	 */
	public void LoadDBsThread()
	{
		synchronized(DSSets)
		{
			for(DBTableManager db : DSSets.values()) db.LoadServerTableVersionsThread();
		}
		Log.d("DSManager","Thread Ended: LoadDBsThread");
	}	
	
	
	public boolean PurchaseProduct(String productID)
	{
		return PurchaseProduct(productID,false);
	}
	/**
	 * Returns true without buying when the ID is already in the list. Otherwise it finds the
	 * product in the full catalogue and calls its PurchaseProduct. On success it reloads the list
	 * from preferences and either sets the premium flag or registers the new dataset and loads its
	 * server versions synchronously. Returns false when the ID is not in the catalogue or the
	 * purchase fails.
	 */
	boolean PurchaseProduct(String newProductID, boolean checkDisabled)
	{
		boolean retVal = false;
		for(ProductData prod : PurchasedProdcuts)
		{
			if (prod.ProductID.equals(newProductID))
			{
				retVal = true;
				Log.d("DSManager","Already purchased:" + newProductID);
			}
		}
		if (retVal == false)
		{
			Log.d("DSManager","Purchasing:" + newProductID);
			ProductDataManager pdMngr = new ProductDataManager();
			ArrayList<ProductData> allProducts = pdMngr.GetAllDataSets();
			pdMngr.Close();
			for (ProductData prod : allProducts)
			{
				if (prod.ProductID.equals(newProductID))
				{
					retVal = prod.PurchaseProduct();
					if (retVal)
					{
						loadFromDatabase();
						if (prod.IsPremiumProduct())
						{
							PremiumVersion = true;
						}
						else
						{
							synchronized(DSSets)
							{
								DBTableManager db  = new DBTableManager(prod.Database);
								DSSets.put(prod.Database, db);
								db.LoadServerTableVersions();
							}
						}
					}
					break;
				}
			}
		}
		return retVal;
	}
	/**
	 * The product leaves the list before its own RemoveProduct runs. Non-premium datasets are then
	 * closed, dropped from the map and deleted from disk. Returns false only when the ID was not
	 * purchased.
	 */
	public boolean RemoveProduct(String ProductID)
	{
		boolean retVal = false;
		ProductData prodToRemove = null;
		for(ProductData prod : PurchasedProdcuts)
		{
			if (prod.ProductID.equals(ProductID))
			{
				prodToRemove = prod;
			}
		}
		
		if (prodToRemove != null)
		{
			PurchasedProdcuts.remove(prodToRemove);
			prodToRemove.RemoveProduct();
			synchronized(DSSets)
			{
				if (prodToRemove.IsPremiumProduct() == false)
				{
					DSSets.get(prodToRemove.Database).Close();
					DSSets.remove(prodToRemove.Database);
					// Runs after the map entry is gone, so DeleteDatabase finds no manager to
					// close and only clears preferences and files.
					DeleteDatabase(prodToRemove.Database);
				}
				retVal = true;
			}
		}
		return retVal;
	}
	/**
	 * Unknown dataset names give false instead of a lookup on a missing entry.
	 */
	public boolean DatasetOK(String DS)
	{
		boolean retVal = false;
		if (DSSets.containsKey(DS))
			retVal = DSSets.get(DS).DatasetOK();
		return retVal;
	
	}
	public String GetDemoText(String DS)
	{
		String retVal;
		DBTableManager dbMngr = DSSets.get(DS);
		retVal = dbMngr.myDemoInfo.DemoText;
		return retVal;
	}
	public DemoInfoData GetDemoInfo(String DS)
	{
		DemoInfoData retVal;
		DBTableManager dbMngr = DSSets.get(DS);
		retVal = dbMngr.myDemoInfo;
		return retVal;
	}
	
	/**
	 * Uses the "America/Denver" zone ID when no purchased product has this dataset as its
	 * Database.
	 */
	public String GetTmZone(String Dataset)
	{
		String retVal = "America/Denver";
		for(ProductData prod : PurchasedProdcuts)
		{
			if (Dataset.equals(prod.Database))
			{
				retVal = prod.TmZone;
			}
		}
		return retVal;
	}

	public TeamDataManager GetTeamDataManager(String dataset)
	{
		if (DSSets.containsKey(dataset))
			return DSSets.get(dataset).GetTeamDataManager();
		return null;
	}
	/**
	 * Unlike GetTeamDataManager, this and the accessors below expect the dataset to be registered
	 * already.
	 */
	public TeamsRecordDataManager GetTeamsRecordDataManager(String dataset)
	{
		return DSSets.get(dataset).GetTeamsRecordDataManager();
	}	
	public GameDataManager GetGameDataManager(String dataset)
	{
		return DSSets.get(dataset).GetGameDataManager();
	}
	public PlayoffGamesDataManager GetPlayoffGamesDataManager(String dataset)
	{
		return DSSets.get(dataset).GetPlayoffGamesDataManager();
	}
	public ClubImageDataManager GetClubImageManager(String dataset)
	{
		return DSSets.get(dataset).GetClubImageDataManager();
	}
	/**
	 * Shared tables come from the core dataset, so Init must have registered it before these are
	 * called.
	 */
	public ProductDataManager GetProductDataManager()
	{
		return DSSets.get("COSoccer2").GetProductDataManager();
	}	
	public ProductImageDataManager GetProductImageDataManager()
	{
		return DSSets.get("COSoccer2").GetProductImageDataManager();
	}	
	public WeatherImageDataManager GetWeatherImageDataManager()
	{
		return DSSets.get("COSoccer2").GetWeatherImageDataManager();
	}	

	public StateImageDataManager GetStateImageDataManager()
	{
		return DSSets.get("COSoccer2").GetStateImageDataManager();
	}
	public FieldDataManager GetFieldDataManager()
	{
		return DSSets.get("COSoccer2").GetFieldDataManager();
	}	
	public DeviceOptionsDataManager GetDeviceOptionsDataManger()
	{
		return DSSets.get("COSoccer2").GetDeviceOptionsDataManager();
	}	
	
	
	public AllTeamsDataManager GetAllTeamsDataManger()
	{
		return DSSets.get("COSoccer2").GetAllTeamsDataManager();
	}	
	public TeamData GetTeam(String dataset,int TeamID,boolean loadSchedule)
	{
		return DSSets.get(dataset).GetTeamDataManager().GetTeam(TeamID,loadSchedule); 
	}	
	public boolean BeenPurchased(String ProductID)
	{
		boolean retVal= false;
		for(ProductData prod : PurchasedProdcuts)
		{
			if (ProductID.equals(prod.ProductID))
			{
				retVal = true;
			}
		}
		return retVal;
	}	
	public boolean IsTournament(String Dataset)
	{
		boolean retVal = false;
		for(ProductData prod : PurchasedProdcuts)
		{
			if (Dataset.equals(prod.Database))
				retVal = prod.Tournament;
		}
		return retVal;
	}	
	public boolean Is_PremiumVersion(boolean showAlert)
	{
		return Is_PremiumVersion(showAlert,null);
	}
	/**
	 * When not premium and showAlert is set with a non-null context, shows a cancelable one-button
	 * dialog pointing to the upgrade; the flag is returned either way, and a null context means no
	 * dialog.
	 */
	public boolean Is_PremiumVersion(boolean showAlert,Context context) 
	{
		if (PremiumVersion == false)
		{
			if (showAlert == true)
			{
				if (context != null)
				{
			        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			        alertDialog.setTitle("Not Available");
			        alertDialog.setMessage("This feature is only avaliable in the Premium Version. Go to the Leagues tab to upgrade.");
			        alertDialog.setCancelable(true);
			        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE ,"OK", 
			            new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			            }
			        });
	
			        alertDialog.show();
				}
			}
		}
        return PremiumVersion;
	}	
	/**
	 * Empty string when no purchased product uses this dataset.
	 */
	public String GetProductShortName(String Dataset)
	{
		String retVal = "";
		for(ProductData prod : PurchasedProdcuts)
		{
			if (Dataset.equals(prod.Database))
				retVal = prod.ShortName;
		}
		return retVal;
	}	
	/**
	 * "Unknown" for datasets not in the map.
	 */
	public String GetStatus(String Dataset)
	{
		String retVal = "Unknown";
		if (DSSets.containsKey(Dataset))
			retVal = DSSets.get(Dataset).GetStatus();
		return retVal;
	}
	public String GetLastUpdateDate(String Dataset)
	{
		String retVal = "Unknown";
		if (DSSets.containsKey(Dataset))
			retVal = DSSets.get(Dataset).GetLastUpdateDate();
		return retVal;
	}
	
	
	/**
	 * True means only that the dataset is registered, not that loading succeeded.
	 */
	public boolean LoadServerTableVersions(String dataset) 
	{
		boolean retVal=false;
		if (DSSets.containsKey(dataset))
		{
			retVal = true;
			DSSets.get(dataset).LoadServerTableVersionsThread();
		}
		return retVal;
	}
	/**
	 * True when at least one dataset is registered.
	 */
	public boolean LoadLocalTableVersions()
	{
		boolean retVal=false;
		synchronized (DSSets) {
			for (DBTableManager dataset : DSSets.values()) {
				retVal = true;
				dataset.LoadLocalTableVersions();
			}
		}
		return retVal;
	}
	public boolean LoadLocalTableVersions(String dataset) 
	{
		boolean retVal=false;
		if (DSSets.containsKey(dataset))
		{
			retVal = true;
			DSSets.get(dataset).LoadLocalTableVersions();
		}
		return retVal;
	}
	/**
	 * Deletes every registered dataset's files and preferences; the closed managers stay in the
	 * map.
	 */
	public void DeleteDatabase()
	{
		synchronized(DSSets)
		{
			for(String database : DSSets.keySet()) DeleteDatabase(database);
		}
	}
	/**
	 * Clears the preferences file named after the dataset, with a synchronous commit, and closes
	 * its manager if one is registered. It then removes the dataset's folder under DB_PATH, so it
	 * also works for names that are not in the map.
	 */
	public void DeleteDatabase(String database)
	{
		
		SharedPreferences prefs = COSoccer2App.context.getSharedPreferences(database, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		if (DSSets.containsKey(database))
			DSSets.get(database).Close();
	
		File path = new File(DataManager.DB_PATH + database);
		Utils.deleteDirectory(path);
	}
}
