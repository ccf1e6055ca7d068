/*
 * Holds one row of the fields table as public values, filled column by column from a cursor
 * already positioned on that row. WeatherID and CanMapIt are not read from the cursor and stay
 * null after this constructor.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;

import java.util.ArrayList;

public class FieldData {
  public int FieldID;
  public String FieldName;
  public String Address;
  public String City;
  public String State;
  public String Zip;
  public String Country;
  public double Lat;
  public double Long;
  public ArrayList<Number> OtherIds;

  public String WeatherID;
  public Boolean CanMapIt;

  public FieldData() {
    
  }
  public FieldData(Cursor cursor) {
    FieldID=cursor.getInt(cursor.getColumnIndex("ID"));
    FieldName=cursor.getString(cursor.getColumnIndex("Name"));
    Address=cursor.getString(cursor.getColumnIndex("Address"));
    City=cursor.getString(cursor.getColumnIndex("City"));
    State=cursor.getString(cursor.getColumnIndex("State"));
    Zip=cursor.getString(cursor.getColumnIndex("Zip"));
    Country=cursor.getString(cursor.getColumnIndex("Country"));
    Lat=cursor.getDouble(cursor.getColumnIndex("Lat"));
    Long=cursor.getDouble(cursor.getColumnIndex("Long"));
    OtherIds=new ArrayList<Number>();
    // OtherFieldIds is a comma-separated list in which empty pieces are skipped, so 12,,40 gives
    // [12, 40] and an empty string gives an empty list.
    String[] fields=cursor.getString(cursor.getColumnIndex("OtherFieldIds")).split(",");
    for(String s:fields) {
      if (s.length()>0)
      OtherIds.add(Integer.decode(s));
    }
  }
}
