/*
 * Looks up a state's icon bitmap by name, first in an in-memory cache and otherwise as a blob from
 * the StateImages table, which it decodes and then caches. The cache is static, so every instance
 * shares it.
 */
package com.Daldatro.COSoccer2.Data;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.LinkedHashMap;

public class StateImageDataManager extends DataManager {
	/**
	 * Static and access-ordered, so the first key in iteration order is always the least recently
	 * read or added image.
	 */
	static private LinkedHashMap<String,Bitmap> ImageCache = null;
	private int CacheSize = 30;

	public StateImageDataManager() {
		Dataset = "COSoccer2";
		DB_NAME = "StateImages";
		if (ImageCache == null)
		{
			// access-ordered so the least recently used image is evicted first
			ImageCache = new LinkedHashMap<String,Bitmap>(CacheSize,0.75f,true);
		}
		Init();
	}
	
	public Bitmap GetStateImage(String icon)
	{
		// Keys carry the dataset prefix, so entries from different datasets in the shared cache
		// cannot collide.
		String cacheName = Dataset + ":" + icon;
		Bitmap retVal = null;
		if (icon != null && icon.length()>0)
		{
			if (ImageCache != null && ImageCache.containsKey(cacheName))
			{
				retVal = ImageCache.get(cacheName);
			}
			else
			{
				byte[] rawdata = null;
				// The query runs under the inherited networkLock because it assigns the inherited
				// cursor field, which other queries also use. Any exception leaves rawdata null,
				// so the method returns null.
				synchronized(networkLock)
				{
					try
					{
						String query = "SELECT * FROM " + DB_NAME + " where Icon=?";
				    	cursor = currentDB.rawQuery(query,new String[] { icon });
					    if (cursor != null)
					    {
						    if (cursor.moveToFirst())
						    {
					    		do
					    		{
					    			// If several rows match, each overwrites rawdata, so the last
					    			// row's blob is used.
					    			rawdata =cursor.getBlob(cursor.getColumnIndex("Image"));
					    		    	
					    		} while (cursor.moveToNext());
					  		}
						    cursor.close();
					    }
					} catch (Exception ex){
					}
					
				}
				if (rawdata !=null)
				{
				    retVal = ClubImageDataManager.DecodeByteArray(rawdata, 0, rawdata.length);
				    if (retVal != null)
				    {
				    	try
				    	{
					    	if (ImageCache != null){
								// Evicts before inserting to stay at CacheSize. For example, with
								// 30 entries the least recently used one is removed and the new
								// one added, leaving 30.
								if (ImageCache.size()>=CacheSize){
									String toRemove = ImageCache.keySet().iterator().next();
									Log.d("StateImageDataManager","Cache too big, removing "+toRemove+" adding " + cacheName);
									ImageCache.remove(toRemove);
								}
								else{
									Log.d("StateImageDataManager","Adding image " + cacheName);
								}
					    		ImageCache.put(cacheName, retVal);
					    	}
				    	}
				    	catch (OutOfMemoryError memErr)
				    	{
				    		Log.e("StateImageDataManager", memErr.getMessage());
				    	}
					}
				}
			}
		}
		return retVal;
	}
 
}
