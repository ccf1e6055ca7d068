/*
 * Copies the three device option columns from the cursor's current row, which the caller must have
 * positioned.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;

public class DeviceOptionsData {
	public int TimeBetweenChecks;
	public String FBURL;
	public String HelpMessage;
	

	public DeviceOptionsData(Cursor cursor)
	{
		TimeBetweenChecks = cursor.getInt(cursor.getColumnIndex("TimeBetweenChecks"));
		FBURL = cursor.getString(cursor.getColumnIndex("FBURL"));
		HelpMessage = cursor.getString(cursor.getColumnIndex("HelpMessage"));
			
	}
}
