/*
 * Loads weather icon bitmaps from a local database table by icon name and keeps decoded bitmaps in
 * a static map that every instance shares. The constructor sets the dataset and table names,
 * creates the map once, then calls Init(). GetWeathertImage checks the map first. On a miss it
 * queries the table while holding networkLock, then decodes the blob with
 * ClubImageDataManager.DecodeByteArray. It stores the result and evicts the least recently read
 * entry once the map reaches CacheSize.
 */
package com.Daldatro.COSoccer2.Data;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.LinkedHashMap;

public class WeatherImageDataManager extends DataManager
{
	/**
	 * Static, so it is created by the first constructor call and then reused by every later
	 * instance.
	 */
	private static LinkedHashMap<String, Bitmap> ImageCache = null;
	private int CacheSize = 30;
	
	public WeatherImageDataManager()
	{
		Dataset = "COSoccer2";
		DB_NAME = "WeatherImages";
		
        if(ImageCache == null)
        {
        	// Access order is true, so get() moves an entry to the end and the first key in
        	// iteration is the least recently read; the eviction below depends on this.
        	ImageCache = new LinkedHashMap<String, Bitmap>(CacheSize,0.75f,true);
        }
        Init();
	}
	
	public Bitmap GetWeathertImage(String iconFile)
	{

        // The key is prefixed with the dataset, so iconFile "x" is cached as "COSoccer2:x".
        String CacheKey = Dataset + ":" + iconFile;
        Bitmap retVal = null;
    	byte[] rawdata = null;
 		
		// A null or empty icon name returns null without touching the cache or the database.
		if((iconFile == null) || (iconFile.length() == 0))
        {
    		return retVal;
        }
    
        if(ImageCache != null)
		{
			if(ImageCache.containsKey(CacheKey) == true)
			{
				retVal = ImageCache.get(CacheKey);
            	return retVal;
			}
		}

        synchronized(networkLock)
        {
			try
			{
				cursor = currentDB.rawQuery("SELECT * FROM " + DB_NAME + " where Icon=?", new String[] { iconFile });
		        if (cursor != null)
		        {
		        	if(cursor.moveToFirst() == true)
		        	{
		        		// If several rows match, the blob from the last row is the one kept.
		        		do
		        		{
		    		        int ImageColumn = cursor.getColumnIndex("Image");		    		        
		    		        rawdata = cursor.getBlob(ImageColumn);
		        		}
		        		while(cursor.moveToNext() == true);
		        	}
		        	
		        	cursor.close();
		        }
			}
			catch(Exception e)
			{
			}
        }

		// rawdata stays null when no row matches or the query throws, and the method then returns
		// null.
		if(rawdata != null)
		{
			
			retVal = ClubImageDataManager.DecodeByteArray(rawdata, 0, rawdata.length);
			
			if(retVal != null)
			{
				try
				{
				    if(ImageCache != null)
				    {
				    	String remKey;
				    	
				    	// Evicts before inserting, so the map never grows past CacheSize: at 30
				    	// entries, one is removed and the new one added, keeping 30.
				    	if(ImageCache.size() >= CacheSize)
				    	{
				    		remKey = ImageCache.keySet().iterator().next();
				    		Log.d("WeatherImageDataManager", "Cache too big, removing " + remKey + " adding " + CacheKey);
				    		ImageCache.remove(remKey);
				    	}
				    	else
				    	{
				    		Log.d("WeatherImageDataManager", "Adding image " + CacheKey);
				    	}
				    	ImageCache.put(CacheKey, retVal);
				    }	
				} catch (OutOfMemoryError err)
				{
					// The decoded bitmap is still returned even when caching it ran out of memory.
					Log.e("WeatherImageDataManager", err.getMessage());
				}
			}
		}
		
		return retVal;
	}
}
