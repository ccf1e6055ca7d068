/*
 * Holds what one CellAdapter item row shows: text, a bitmap that wins over a positive resource id,
 * the new and soon badges, a disclosure arrow shown by default, and whether the delete button may
 * appear.
 */
package com.Daldatro.COSoccer2.common;

import android.graphics.Bitmap;

public class CellData {
	public String text;
	public Bitmap image;
	public boolean showDisclosure = true;
	public int imgResourceId = 0;

	public int refArraryIndex = 0;
	public boolean editable = false;
	
	public boolean showNewBadge = false ;
	public boolean showSoonBadge = false;
	
	public CellData() {
		
	}
	
	public CellData(String aText) {
		text = aText;
		image = null;
	};

	public CellData(String aText, int inResourceId) {
		text = aText;
		imgResourceId = inResourceId;
	};
	
	public CellData(String aText, Bitmap aImage) {
		text = aText;
		image = aImage;
	};
	
}
