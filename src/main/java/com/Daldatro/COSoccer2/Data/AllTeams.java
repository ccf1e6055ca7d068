/*
 * Holds one row read from a cursor's current position, copying its Dataset, Name, Age and Sex
 * columns as public strings.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;

public class AllTeams {
	public AllTeams(Cursor c ){
		Dataset		= c.getString(c.getColumnIndex("Dataset"));
		Name		= c.getString(c.getColumnIndex("Name"));
		Age			= c.getString(c.getColumnIndex("Age"));
		Sex			= c.getString(c.getColumnIndex("Sex"));
	}

	public String Dataset;
	public String Name; 
	public String Age;
	public String Sex;
}
