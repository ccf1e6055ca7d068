/*
 * Loads product images from the DataSetImages table and keeps decoded bitmaps in a small
 * least-recently-used cache shared by all instances. A cache hit skips the database. A miss reads
 * the blob under networkLock, decodes it and stores the result, evicting the oldest entry once the
 * cache holds CacheSize images.
 */
package com.Daldatro.COSoccer2.Data;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.LinkedHashMap;

public class ProductImageDataManager  extends DataManager {

	private int CacheSize = 30;
	/**
	 * Static and created by the first instance with access order on, so each get moves its entry
	 * to the end and the first key is the least recently used.
	 */
	private static LinkedHashMap<String, Bitmap> ImageCache = null;

	public ProductImageDataManager()
	{
		Dataset = "COSoccer2";
		DB_NAME = "DataSetImages";
		if (ImageCache==null) ImageCache = new LinkedHashMap<String, Bitmap>(CacheSize, 0.75f, true); 
		Init();
	}

	
	/**
	 * The key includes the new and coming-soon flags, so the same image ID is cached separately
	 * for each flag combination, e.g. "COSoccer2:7:true:false". The flags affect only the key
	 * here.
	 */
	public Bitmap GetDataSetImage(int imgID, boolean newProduct, boolean comingSoon)
	{
		String UniqueID = Dataset + ":" + imgID + ":"+newProduct+":"+comingSoon;
		Bitmap retVal = null;
		
		if ( (ImageCache!=null)&&(ImageCache.containsKey(UniqueID)) )
		{
			retVal = ImageCache.get(UniqueID);
		}else
		{
			byte[] rawData = null;
			synchronized (networkLock)
			{
				 try{
					 	cursor = currentDB.rawQuery("SELECT * FROM DataSetImages where ID="+imgID+"" , null);
					 if (cursor != null) {
							if (cursor.moveToFirst()) {
								do {
									// If several rows share the ID, the last row's blob is used.
									rawData = cursor.getBlob(cursor.getColumnIndex("Image"));
								}while (cursor.moveToNext());
							}
						  cursor.close();
						}
					}catch (Exception ex)
					{
						
					}
			}
			if (rawData!=null)
			{
				retVal = ClubImageDataManager.DecodeByteArray( rawData, 0, rawData.length);
				// Only successfully decoded bitmaps are cached; a null decode is returned
				// uncached, so the next call reads the database again.
				if (retVal!=null) {
					try {
						if (ImageCache!=null) {
							
							// Access-ordered map: the first key is the least recently used entry
							if ( ImageCache.size() >= CacheSize ) {
								// With CacheSize 30, adding a 31st distinct image first evicts one
								// entry, so the map never grows past 30.
								String toRemove =ImageCache.keySet().iterator().next();
								Log.d("ProductImageDataManager", "Cache too big, removing " + toRemove + " adding "+UniqueID);
								ImageCache.remove(toRemove);	
								
							}else{
								Log.d("ProductImageDataManager", "Adding image " + UniqueID);
							}
							ImageCache.put(UniqueID, retVal);
						}
					} catch (OutOfMemoryError e) {
						Log.e("ProductImageDataManager", e.getMessage() );
						
					}
							
				}
			}
			
		} 
		return retVal;
	}
	
	
	
}
