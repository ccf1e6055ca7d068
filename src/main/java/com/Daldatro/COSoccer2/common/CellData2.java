/*
 * Holds one CellAdapter2 item row: two lines of text, a bitmap that wins over a positive resource
 * id, and a disclosure arrow shown by default; the id stays 0 unless a constructor sets it.
 */
package com.Daldatro.COSoccer2.common;

import android.graphics.Bitmap;

public class CellData2 {
	public String text;
	public String text2;
	
	public Bitmap image;
	public boolean showDisclosure = true;
	public int imgResourceId = 0;

	public int refArraryIndex = 0;	
	
	public CellData2() {
		
	}
	
	public CellData2(String aText, String aText2) {
		text = aText;
		text2 = aText2;
	};

	public CellData2(String aText, String aText2, int inResourceId) {
		text = aText;
		text2 = aText2;
		imgResourceId = inResourceId;
	};
	
	public CellData2(String aText, String aText2, Bitmap aImage) {
		text = aText;
		text2 = aText2;

		image = aImage;
	};
	
}
