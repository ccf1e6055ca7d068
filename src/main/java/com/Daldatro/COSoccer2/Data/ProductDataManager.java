/*
 * Looks up entries in the DataSets catalog table of the app-wide "COSoccer2" database and builds
 * ProductData objects from them. Products can be found by database name, by lower-cased product
 * ID, or by matching a checksum of the original-case ID. The whole catalog can also be listed in
 * descending DatasetSortOrder. Each lookup holds networkLock and logs any exception, returning
 * null or the list built so far.
 */
package com.Daldatro.COSoccer2.Data;

import android.util.Log;

import com.Daldatro.COSoccer2.common.Checksum;

import java.util.ArrayList;

public class ProductDataManager extends DataManager {

	public ProductDataManager()
	{
		Dataset = "COSoccer2";
		DB_NAME = "DataSets";
		
		Init();
	}

	/**
	 * Returns a product built from the first row whose database column equals aDataSet, or null
	 * when none matches.
	 */
	public ProductData GetProduct(String aDataSet)
	{
		ProductData retVal = null;
		
		synchronized (networkLock)
		{
			try
			{
				cursor = currentDB.rawQuery("SELECT * FROM DataSets where database=?", new String[] { aDataSet });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						retVal = new ProductData(cursor);
					}
					cursor.close();
				}
			}catch (Exception ex)
			{
				Log.e("GetProduct", ex.getMessage());
			}
			return retVal;
		}
		
		
	}
	
	/**
	 * The app itself is not a catalog row, so "COSoccer2" maps straight to "App" without a query.
	 * An unknown dataset gives null.
	 */
	public String GetProductShortName(String aDataSet)
	{
		String retVal = null;
		
		if ("COSoccer2".equals(aDataSet))
		{
			retVal = "App";
		}else{
			synchronized (networkLock)
			{
				try
				{
					cursor = currentDB.rawQuery("SELECT ShortName FROM DataSets where database=?", new String[] { aDataSet });
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							retVal = cursor.getString(cursor.getColumnIndex("ShortName"));
						}
						cursor.close();
					}
				}catch (Exception ex)
				{
					Log.e("GetProductShortName", ex.getMessage());
				}
						 
			}
		}
		 return retVal;
	}
	
	/**
	 * The column is lower-cased but aProdID is not, so callers must pass a lower-case ID, as
	 * ProductData.ProductID is.
	 */
	public ProductData GetProductByProdID(String aProdID)
	{
		ProductData retVal = null;
		
		synchronized (networkLock)
		{
			try{
				if (currentDB != null)
				{
					cursor = currentDB.rawQuery("SELECT * FROM DataSets where lower(ProductID)=?", new String[] { aProdID });
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							retVal = new ProductData(cursor);
						}
						cursor.close();
					}
				}
			
			}catch (Exception ex)
			{
				Log.e("GetProductByProdID", ex.getMessage());
			}
			return retVal;
		}
		
		
	}
	
	/**
	 * Builds a ProductData for every row and checksums its original-case ID. The loop does not
	 * stop at a match, so when several IDs share the checksum, the last row in descending
	 * DatasetSortOrder wins, which is the one with the lowest sort value.
	 */
	public String GetProductIDbychecksum(int aCheckSum)
	{
		String retVal = null;
		
		Checksum csum = new Checksum();
		
		synchronized (networkLock)
		{
			try{
				if (currentDB != null)
				{
					cursor = currentDB.rawQuery("SELECT * FROM DataSets Order by DatasetSortOrder desc" , null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								// Clearing per row makes each sum cover one ID only.
								csum.clear();
								ProductData pData = new ProductData(cursor);
								csum.addString(pData.ProductID_org);
								if (csum.get() == aCheckSum)
								{
									retVal = pData.ProductID_org;
								}
							} while (cursor.moveToNext());
							
						}
						cursor.close();
					}
				}
			
			}catch (Exception ex)
			{
				Log.e("GetProductIDbychecksum", ex.getMessage());
			}
			return retVal;
		}
		
		
	}
	/**
	 * Returns an empty list when the database is not open.
	 */
	public ArrayList<ProductData> GetAllDataSets()
	{
		ArrayList<ProductData> retVal = new ArrayList<ProductData>();
		
		
		synchronized (networkLock)
		{
			try{
				if (currentDB != null)
				{
					cursor = currentDB.rawQuery("SELECT * FROM DataSets order by DatasetSortOrder desc" , null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								retVal.add(new ProductData(cursor));
							} while (cursor.moveToNext());
							
						}
						cursor.close();
					}
				}
			
			}catch (Exception ex)
			{
				Log.e("GetAllDataSets", ex.getMessage());
			}
			return retVal;
		}
		
		 
	}
}
