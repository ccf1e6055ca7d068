/*
 * Reads the first row of the DeviceOptions table into a DeviceOptionsData while holding
 * networkLock, and returns null when the table is empty, the cursor is null or the query throws.
 */
package com.Daldatro.COSoccer2.Data;

public class DeviceOptionsDataManager extends DataManager {

	public DeviceOptionsDataManager() {
		super();
		Dataset="COSoccer2";
		DB_NAME="DeviceOptions";
		Init();
	}
	
	public DeviceOptionsData GetDeviceOptions() {
		DeviceOptionsData retVal=null;
		synchronized(networkLock) {
			try {
				 cursor = currentDB.rawQuery("SELECT * FROM DeviceOptions", null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						retVal=new DeviceOptionsData(cursor);
				    }
					cursor.close();
				}
			}
			catch(Exception ex) {
			}
			return retVal;
		}
	}
}
