/*
 * Holds one purchasable dataset entry read from a cursor row of the product catalog, along with
 * its display image and whether it has been bought. Purchase state lives in private shared
 * preferences named "purchases", as a JSON array of product IDs under "jsonvalue". PurchaseProduct
 * appends this product's ID and RemoveProduct rewrites the array without it; both update
 * BeenPurchased at the same time. Android-specific description and minimum app version columns
 * replace the general values when present and longer than one character.
 */
package com.Daldatro.COSoccer2.Data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.Daldatro.COSoccer2.COSoccer2App;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductData {

	/**
	 * Lower-cased copy of the catalog ID, used for the purchase lookup, the premium check and the
	 * stored purchase list.
	 */
	public String ProductID;
	/**
	 * Catalog ID with its original letter case.
	 */
	public String ProductID_org;
	public boolean Enabled;
	public boolean Available;
	public String Title;
	public String ShortName;
	public String Description;
	public String Information;
	public String Database;
	public String TmZone;
	public String Season;
	public int Year=0;
	public double Price;
	public boolean NewProduct;
	public boolean Tournament;
	public boolean ComingSoon;
	public String ComingSoonText;
	public int LastVersion;
	public String MinAppVer;
	public boolean PushWeather;
	public boolean PushSchedule;
	public boolean PushRecord;
	
	public boolean BeenPurchased;
	
	public int ImageID;
	public Bitmap Image;
	
	public ProductData() {} ;
	public ProductData(Cursor cursor)
	{
		ProductID = cursor.getString(cursor.getColumnIndex("ProductID")).toLowerCase();
		ProductID_org = cursor.getString(cursor.getColumnIndex("ProductID"));
		
		Enabled = cursor.getInt(cursor.getColumnIndex("Enabled")) == 1;
		Available = cursor.getInt(cursor.getColumnIndex("Available")) == 1;
		Title = cursor.getString(cursor.getColumnIndex("Title"));
		ShortName = cursor.getString(cursor.getColumnIndex("ShortName"));
		// The stored text marks line breaks with a backslash followed by n; each is turned into a
		// carriage return and line feed.
		Description = cursor.getString(cursor.getColumnIndex("Description")).replace("\\n", "\r\n");
		Information = cursor.getString(cursor.getColumnIndex("Information")).replace("\\n", "\r\n");
		Database = cursor.getString(cursor.getColumnIndex("Database"));
		TmZone = cursor.getString(cursor.getColumnIndex("TmZone"));
		Season = cursor.getString(cursor.getColumnIndex("Season"));
		Year = cursor.getInt(cursor.getColumnIndex("Year"));
		Price = cursor.getDouble(cursor.getColumnIndex("Price"));
		NewProduct = cursor.getInt(cursor.getColumnIndex("NewProduct")) == 1;
		Tournament = cursor.getInt(cursor.getColumnIndex("Tournament")) == 1;
		ComingSoon = cursor.getInt(cursor.getColumnIndex("ComingSoon")) == 1;
		ComingSoonText = cursor.getString(cursor.getColumnIndex("ComingSoonText"));
		LastVersion = cursor.getInt(cursor.getColumnIndex("LastVersion"));
		MinAppVer = cursor.getString(cursor.getColumnIndex("MinAppVer"));
		PushWeather = cursor.getInt(cursor.getColumnIndex("PushWeather")) == 1;
		PushSchedule = cursor.getInt(cursor.getColumnIndex("PushSchedule")) == 1;
		PushRecord = cursor.getInt(cursor.getColumnIndex("PushRecord")) == 1;
		ImageID = cursor.getInt(cursor.getColumnIndex("ImageID"));
		
		// The image is fetched only when the image manager exists; otherwise Image stays null.
		if (COSoccer2App.myProductDataImageMngr != null) Image = COSoccer2App.myProductDataImageMngr.GetDataSetImage(ImageID, NewProduct, ComingSoon);
		
		// BeenPurchased is looked up by the lower-cased ID.
		BeenPurchased = COSoccer2App.myDSManager.BeenPurchased(ProductID);
		
		// A value of one character or less, such as an empty string, keeps the general
		// Description.
		if (cursor.getColumnIndex("Description_Android") >= 0)
		{
			String sTemp = cursor.getString(cursor.getColumnIndex("Description_Android")).replace("\\n", "\r\n");
			if (sTemp.length() > 1) Description = sTemp;
		}
		if (cursor.getColumnIndex("MinAppVer_Android") >= 0)
		{
			String sTemp = cursor.getString(cursor.getColumnIndex("MinAppVer_Android"));
			if (sTemp.length() > 1) MinAppVer = sTemp;
		}
	
		
	}

	/**
	 * Compares the lower-cased ID, so the catalog entry may use any letter case.
	 */
	public boolean IsPremiumProduct()
	{
		return this.ProductID.equals("premium_cosoccer2");
	}
	
	/**
	 * The ID is appended without checking for an existing entry, so buying twice stores it twice.
	 * BeenPurchased is set before the write, so it stays true even if the stored JSON cannot be
	 * parsed. Returns true on every path.
	 */
	public boolean PurchaseProduct()
	{
		
		Log.d("ProductData", "Saving to shared Prefs:"+ProductID);
		
		BeenPurchased = true;
		SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("purchases", Activity.MODE_PRIVATE);
		String json = prefs.getString("jsonvalue", "[]");
		try {
			JSONArray j =new JSONArray(json);
			j.put(ProductID);
			Editor ed = prefs.edit();

			ed.putString("jsonvalue", j.toString());
			ed.commit();
			

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("ProductData", "Error:"+ e.toString());
		}
		
		return true;
	}
	
	/**
	 * Copies every entry except this ID into a new array, which also drops any duplicates of it.
	 * On a JSON error the stored list is left as it was, but BeenPurchased is still false. True is
	 * returned either way.
	 */
	public boolean RemoveProduct()
	{
		
		Log.d("ProductData", "removing from shared Prefs:"+ProductID);
		
		BeenPurchased = false;
		SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("purchases", Activity.MODE_PRIVATE);
		String json = prefs.getString("jsonvalue", "[]");
		try {
			JSONArray j = new JSONArray(json);
			JSONArray newJ = new JSONArray();
			for (int i=0;i<j.length();i++){
			
					if ( !j.getString(i).equals(ProductID))
					{
						newJ.put(j.getString(i) );
					}
				
				
			}
			 Editor ed = prefs.edit();

			ed.putString("jsonvalue", newJ.toString());
			ed.commit();
			
			return true;
		} catch (JSONException e1) {
			Log.d("ProductData", "Error:"+ e1.toString());
			e1.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Drops this object's reference to the bitmap; the same bitmap may still be held by the image
	 * manager's cache.
	 */
	public void Clear() {
		if (Image != null)
		{
			Image = null;
		}
		
	}
	
}
