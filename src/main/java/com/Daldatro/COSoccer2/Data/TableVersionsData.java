/*
 * Holds one table's name and version number, taken either from a cursor row with Version and
 * TableName columns or from given values.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;

import java.util.Date;

public class TableVersionsData {
	int Version;
	String TableName;
	Date UpdateDate;
	public TableVersionsData (Cursor cursor)
	{
		Version =cursor.getInt(cursor.getColumnIndex("Version"));
		TableName =cursor.getString(cursor.getColumnIndex("TableName"));
	}
	public TableVersionsData (String tbl, int ver)
	{
		TableName = tbl;
		Version = ver;
	}

}
