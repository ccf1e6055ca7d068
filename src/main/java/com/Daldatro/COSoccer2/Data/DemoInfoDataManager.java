/*
 * Reads the current promotional entry of a dataset: the constructor opens its DemoInfo table
 * through the base Init, and GetDemoInfo picks, under the shared networkLock, the row with the
 * latest StartDate not after the current date and time.
 */
package com.Daldatro.COSoccer2.Data;

import android.util.Log;

import com.Daldatro.COSoccer2.common.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DemoInfoDataManager extends DataManager {

	public DemoInfoDataManager(String dataset) 
	{
		super();
		this.Dataset = dataset;
		this.DB_NAME = "DemoInfo";
		this.Init();
	}

	public DemoInfoData GetDemoInfo()
	{
		// Any failure, such as an unopened table, returns the default object with its fallback
		// text.
		DemoInfoData retVal = new DemoInfoData();
		synchronized(networkLock)
		{
			try
			{
				Date now = Utils.GetToday();
				SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				String dateText = dFormat.format(now);
				// With rows starting before and after now, the latest earlier one wins.
				cursor = currentDB.rawQuery("SELECT * FROM DemoInfo WHERE StartDate <= DateTime('" + dateText + "') ORDER BY StartDate desc limit 1" ,null);
				if (cursor != null) 
				{
					if (cursor.moveToFirst()) 
						retVal = new DemoInfoData(cursor);
					cursor.close();
				}
			} catch (Exception ex)
			{
				Log.e("GetDemoInfo",ex.getMessage());
			}
			return retVal;
		}
	}
}
