/*
 * Holds a section and row pair copied from a cursor's current row, with the column names chosen by
 * the caller.
 */
package com.Daldatro.COSoccer2.Data;

import android.database.Cursor;

public class SectionRowData {
	public String Section;
	public String Row;

	public SectionRowData()
	{
		
	}
	public SectionRowData(Cursor aCursor, String sectionFieldName, String rowFieldName)
	{
		Section = aCursor.getString(aCursor.getColumnIndex(sectionFieldName));
		Row = aCursor.getString(aCursor.getColumnIndex(rowFieldName));
	}
		
}
