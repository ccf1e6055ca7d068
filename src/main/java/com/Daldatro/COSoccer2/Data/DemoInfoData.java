/*
 * Holds one row of the DemoInfo table (promotional text, a target URL and an optional image) and
 * acts on that URL. The cursor constructor prefers the Android-specific text and URL columns when
 * present and longer than one character. The no-argument constructor supplies a fallback message.
 * GotoDemoURL sends "purchase" URLs to ProductActivity, ignores "tab" URLs and opens any other URL
 * in a viewer activity.
 */
package com.Daldatro.COSoccer2.Data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Leagues.ProductActivity;

public class DemoInfoData  {
	public boolean DemoVersion;
	public String DemoText;
	public String DemoURL;
	public int DemoImageSize; 
	public Bitmap Image;
	public String CurrentDS;

	public DemoInfoData(Cursor cursor) {	
		byte[] rawdata = null;
		// True only for the stored value 1.
		DemoVersion =  cursor.getInt(cursor.getColumnIndex("DemoVersion")) == 1;
		// Literal backslash-n sequences in the stored text become CRLF line breaks.
		DemoText = cursor.getString(cursor.getColumnIndex("DemoText")).replace("\\n","\r\n");
		DemoURL = cursor.getString(cursor.getColumnIndex("DemoURL"));
		String Temp = "";
		// Optional columns are checked with getColumnIndex, so table layouts without them still
		// load.
		if (cursor.getColumnIndex("ImageSize") >=0)
			DemoImageSize = cursor.getInt(cursor.getColumnIndex("ImageSize"));
		
		if (cursor.getColumnIndex("Image") >=0)
			rawdata = cursor.getBlob(cursor.getColumnIndex("Image"));
		
		if (cursor.getColumnIndex("DemoText_Android") >=0)
		{
			Temp =cursor.getString(cursor.getColumnIndex("DemoText_Android")).replace("\\n","\r\n");
			// An override of one character or less keeps the base text; for example "x" is
			// ignored.
			if (Temp.length() > 1)
				DemoText = Temp;
		}
		if (cursor.getColumnIndex("DemoURL_Android") >=0)
		{
			Temp = cursor.getString(cursor.getColumnIndex("DemoURL_Android"));
			if (Temp != null && Temp.length() > 1)
				DemoURL = Temp;
		}
		if (rawdata != null)
		{
			Image = ClubImageDataManager.DecodeByteArray(rawdata, 0, rawdata.length);
		}
	}
	/**
	 * DemoURL and Image are left null.
	 */
	public DemoInfoData()
	{
		DemoText	= "Good Luck.";
		DemoVersion=false;
	}
	public boolean GotoDemoURL()
	{ 
		return GotoDemoURL(null); 
	}
	/**
	 * Prefixes are matched case-insensitively. The purchase branch builds its Intent from
	 * myContext and starts it there, so it needs a real context. Always returns true.
	 */
	public boolean GotoDemoURL(Context myContext)
	{
		if (DemoURL.length() > 0)
		{
			if (DemoURL.toLowerCase().startsWith("purchase"))
			{
				String prod = DemoURL.substring(11);
				Intent productIntent = new Intent(myContext,ProductActivity.class);
				productIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				productIntent.putExtra("Database",prod);
				myContext.startActivity(productIntent);
			}
			else if (DemoURL.toLowerCase().startsWith("tab"))
			{
				
			}
			else
			{
				try
				{
			        Intent intent = new Intent(Intent.ACTION_VIEW, 
			        		Uri.parse(DemoURL));
			        COSoccer2App.theApp.startActivity(intent);
				}
				catch (Exception EX)
				{
					Log.e("DemoInfo",EX.getMessage());
					// When opening fails, URLs starting with "fb" fall back to a fixed mobile web
					// page.
					if (DemoURL.toLowerCase().startsWith("fb")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://m.facebook.com/examplepage"));
						COSoccer2App.theApp.startActivity(intent);
					}
				}
			}
		}
		return true;
	}
	/**
	 * Drops only the bitmap reference.
	 */
	public void Clear()
	{
		if (Image != null)
		{
			Image = null;
		}
	}
}
