/*
 * Runs read-only queries on the Fields database: enabled fields in one state, the distinct
 * countries and states, and single fields by id. Every query runs inside synchronized(networkLock)
 * and uses the cursor and currentDB members inherited from DataManager. The constructor sets
 * Dataset and DB_NAME before calling Init().
 */
package com.Daldatro.COSoccer2.Data;

import java.util.ArrayList;
import java.util.List;

public class FieldDataManager extends DataManager {

  public FieldDataManager() {
    super();
    Dataset="COSoccer2";
    DB_NAME="Fields";
    Init();
  }

  public List<FieldData> GetAllFields(String State) {
    List<FieldData> retVal = new ArrayList<FieldData>();
    synchronized(networkLock) {
      try {
        // State is bound as a parameter. On any exception the partly built list is emptied and the
        // cursor closed, so callers get either every matching field or none.
        cursor = currentDB.rawQuery("SELECT * FROM fields WHERE " +
            "State=? "+
            "AND Enabled=1 order by Name ", new String[] { State });
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            do {
              retVal.add(new FieldData(cursor));
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
      catch(Exception ex) {
        retVal.clear();
        if (cursor != null)
          cursor.close();
      }
      return retVal;
    }
  }

  public ArrayList<String> GetAllCountries() {
    ArrayList<String> retVal = new ArrayList<String>();
    synchronized(networkLock) {
      try {
          // Only ids 1 through 997 are counted, and GROUP BY lists each country once, sorted by
          // name. On an exception the countries collected so far are returned.
          cursor = currentDB.rawQuery("SELECT Country FROM fields WHERE " +
            "ID > 0 " +
              "AND ID < 998 " +
              "AND Enabled = 1 GROUP BY Country ORDER BY Country ", null);
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            do {
              String countryName=cursor.getString(cursor.getColumnIndex("Country"));
                retVal.add(countryName);
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
      catch(Exception ex) {
      }
      return retVal;
    }
  }

  public ArrayList<String> GetAllStates() {
    // The no-argument form asks for the states of the country USA.
    return GetAllStates("USA");
  }
  public ArrayList<String> GetAllStates(String country) {
    ArrayList<String> retVal = new ArrayList<String>();
    synchronized(networkLock) {
      try {
          // Uses the same id window of 1 through 997 as GetAllCountries, limited to the given
          // country, with each state listed once.
          cursor = currentDB.rawQuery("SELECT State FROM fields WHERE " +
            "ID > 0 " +
            "AND ID < 998 " +
              "AND Enabled = 1 " +
              "AND Country=? " +
              " GROUP BY State ORDER BY State ", new String[] { country });
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            do {
              String stateName=cursor.getString(cursor.getColumnIndex("State"));
                retVal.add(stateName);
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
      catch(Exception ex) {
      }
      return retVal;
    }
  }

  public FieldData GetField(int fieldID) {
	    FieldData retVal=null;
	    synchronized(networkLock) {
	      try {
	        // fieldID is appended directly as a number. Unlike GetAllFields, this query does not
	        // filter on Enabled, so disabled fields are returned too. Null is returned when no row
	        // matches or the query throws.
	        cursor = currentDB.rawQuery("SELECT * FROM fields WHERE ID = "+fieldID, null);
	        if (cursor != null) {
	          if (cursor.moveToFirst()) {
		        retVal=new FieldData(cursor);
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
