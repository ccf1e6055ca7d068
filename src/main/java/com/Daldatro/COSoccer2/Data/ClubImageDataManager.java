/*
 * Loads club logo bitmaps from the ClubImages database table and keeps decoded bitmaps in a
 * static, access-ordered map shared by every instance. For the COSoccer2 dataset, a club id is
 * first translated through a fixed lookup table to an image row id; other datasets use the id
 * unchanged. On a cache miss the row's Image blob is read under networkLock and decoded, and a
 * bundled default club drawable is decoded instead when there is no row or decoding fails. Close
 * closes the database and then empties the shared cache.
 */
package com.Daldatro.COSoccer2.Data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ClubImageDataManager extends DataManager {

	/**
	 * Maps club id to image row id; it is filled only for the COSoccer2 dataset and stays empty
	 * otherwise.
	 */
	private HashMap<Integer, Integer> ClubID2ImageID = new HashMap<Integer, Integer>();

	public ClubImageDataManager(String dataset){
		// The cache is static, so the first instance creates it and later ones reuse it; the
		// constructor argument true orders iteration from least to most recently accessed, and the
		// eviction in GetDataSetImage relies on that.
		if(ImageCache == null){
			ImageCache = new LinkedHashMap<String, Bitmap>(CacheSize, .75f, true);
		}
		Dataset = dataset;
		DB_NAME = "ClubImages";
		// The table is loaded only for COSoccer2, the same condition under which GetDataSetImage
		// translates ids.
		if(Dataset.equals("COSoccer2"))
			LoadClubID2ImageID();
		Init();
	}

	/**
	 * Keys carry the dataset as a prefix, so equal image ids from different datasets get separate
	 * entries in this shared map.
	 */
	private static LinkedHashMap<String, Bitmap> ImageCache = null;
	private int CacheSize = 100;

	public Bitmap GetDataSetImage(int ImageID){
		int imgID = ImageID;
		
		// Map club ids from the back end to image ids
		if(Dataset.equals("COSoccer2")){
			// An ID that is not in ClubID2ImageID gets -1, which has no row, so the default image
			// is shown.
			imgID = ClubID2ImageID.containsKey(ImageID) ? ClubID2ImageID.get(ImageID) : -1;
		}
		// Example: dataset COSoccer2 and club id 3 give image id 23 and key "COSoccer2:23"; club 5
		// also maps to 23 and so shares that entry, while an unmapped club gives "COSoccer2:-1".
		String key = Dataset + ":" + imgID;
		Bitmap retVal = null;
		if ((ImageCache != null) && (ImageCache.containsKey(key))){
			// A get on an access-ordered map also moves the entry to most recently used, which
			// keeps it from the next eviction.
			retVal = ImageCache.get(key);
		}else{
			byte[] rawdata = null;
			synchronized (networkLock) {
				try{
					cursor = currentDB.rawQuery("SELECT * FROM ClubImages WHERE ID=" + imgID, null);
					if(cursor != null){
						if(cursor.moveToFirst()){
							// If several rows share the ID, the loop keeps the blob of the last
							// one.
							do{
								rawdata = cursor.getBlob(cursor.getColumnIndex("Image"));
							}
							while (cursor.moveToNext());
						}
						cursor.close();
					}
				}catch (Exception e){
					
				}
			}
			try{
				if(rawdata != null)
					retVal = DecodeByteArray(rawdata, 0, rawdata.length);
				// Covers both a missing row and bytes that BitmapFactory cannot decode; the
				// default image is then cached under the requested key, so later calls for that id
				// skip the query.
				if(retVal == null)
					retVal = DecodeResource(COSoccer2App.context.getResources(), R.drawable.defaultclub);
			}catch (Exception ex){
				Log.e("ClubImageDataManager", ex.getMessage());
			}


			if (retVal != null){
				if (ImageCache != null){
					// One entry is removed before each put, so the map never exceeds CacheSize:
					// with 100 entries the least recently used goes and the new one brings it back
					// to 100.
					if (ImageCache.size() >= CacheSize){
						// access-ordered map: the first key is the least recently used
						String toRemove = ImageCache.keySet().iterator().next();
						Log.d("ClubImageDataManager", "Cache too big, removing " + toRemove + " adding " + key);
						ImageCache.remove(toRemove);
					}else{
						Log.d("ClubImageDataManager", "Adding image " + key);
					}
					ImageCache.put(key, retVal);
				}
			}
		}
		return retVal;
	}
	
	/**
	 * An OutOfMemoryError is caught and logged, so a too-large image yields null and the caller
	 * falls back to the default image.
	 */
	public static Bitmap DecodeByteArray(byte[]array, int offset, int length){
		BitmapFactory.Options options = new BitmapFactory.Options();
		    Bitmap retVal = null;
			try{
				retVal = BitmapFactory.decodeByteArray(array, 0, array.length, options);
			}catch(OutOfMemoryError ex){
				Log.e("DecodeByteArray", ex.getMessage());
			}
		return retVal;
	}
	
	public static Bitmap DecodeResource(Resources res, int ResourceID){
	    Bitmap retVal = null;
		try{
			retVal = BitmapFactory.decodeResource(res, ResourceID);
		}catch(OutOfMemoryError ex){
			Log.e("DecodeResource", ex.getMessage());
		}
	    return retVal;
	}



	@Override
	public void Close() {
		// The database is closed first; clearing the static cache then empties it for every other
		// instance as well.
		super.Close();
		if(ImageCache!=null){
			ImageCache.clear();
		}
		
	}
	
	/**
	 * Several club ids map to the same image row (0, 34, 39, 44, 45, 46 and 999 all map to 9), so
	 * they share one cached bitmap.
	 */
	private void LoadClubID2ImageID(){
		ClubID2ImageID.put(0, 9);
		ClubID2ImageID.put(2, 21);
		ClubID2ImageID.put(3, 23);
		ClubID2ImageID.put(4, 29);
		ClubID2ImageID.put(5, 23);
		ClubID2ImageID.put(6, 28);
		ClubID2ImageID.put(7, 11);
		ClubID2ImageID.put(8, 8);
		ClubID2ImageID.put(9, 22);
		ClubID2ImageID.put(10, 32);
		ClubID2ImageID.put(11, 1);
		ClubID2ImageID.put(12, 12);
		ClubID2ImageID.put(13, 34);
		ClubID2ImageID.put(14, 4);
		ClubID2ImageID.put(15, 18);
		ClubID2ImageID.put(16, 2);
		ClubID2ImageID.put(17, 41);
		ClubID2ImageID.put(18, 7);
		ClubID2ImageID.put(19, 14);
		ClubID2ImageID.put(20, 35);
		ClubID2ImageID.put(21, 16);
		ClubID2ImageID.put(22, 13);
		ClubID2ImageID.put(23, 19);
		ClubID2ImageID.put(24, 15);
		ClubID2ImageID.put(25, 5);
		ClubID2ImageID.put(26, 25);
		ClubID2ImageID.put(27, 33);
		ClubID2ImageID.put(28, 37);
		ClubID2ImageID.put(29, 24);
		ClubID2ImageID.put(30, 31);
		ClubID2ImageID.put(31, 38);
		ClubID2ImageID.put(32, 40);
		ClubID2ImageID.put(33, 30);
		ClubID2ImageID.put(34, 9);
		ClubID2ImageID.put(35, 17);
		ClubID2ImageID.put(36, 6);
		ClubID2ImageID.put(37, 23);
		ClubID2ImageID.put(38, 20);
		ClubID2ImageID.put(39, 9);
		ClubID2ImageID.put(40, 10);
		ClubID2ImageID.put(41, 27);
		ClubID2ImageID.put(42, 36);
		ClubID2ImageID.put(43, 39);
		ClubID2ImageID.put(44, 9);
		ClubID2ImageID.put(45, 9);
		ClubID2ImageID.put(46, 9);
		ClubID2ImageID.put(47, 43);
		ClubID2ImageID.put(48, 44);
		ClubID2ImageID.put(49, 45);
		ClubID2ImageID.put(50, 46);
		ClubID2ImageID.put(51, 47);
		ClubID2ImageID.put(52, 48);
		ClubID2ImageID.put(53, 49);
		ClubID2ImageID.put(54, 50);
		ClubID2ImageID.put(55, 51);
		ClubID2ImageID.put(56, 52);
		ClubID2ImageID.put(57, 53);
		ClubID2ImageID.put(58, 54);
		ClubID2ImageID.put(59, 55);
		ClubID2ImageID.put(60, 56);
		ClubID2ImageID.put(61, 57);
		ClubID2ImageID.put(62, 58);
		ClubID2ImageID.put(63, 59);
		ClubID2ImageID.put(64, 60);
		ClubID2ImageID.put(65, 61);
		ClubID2ImageID.put(66, 62);
		ClubID2ImageID.put(67, 63);
		ClubID2ImageID.put(68, 64);
		ClubID2ImageID.put(999, 9);
	}
}
