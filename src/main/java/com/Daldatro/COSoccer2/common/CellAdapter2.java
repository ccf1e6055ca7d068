/*
 * Lays out two-line item rows on the section scheme inherited from CellAdapter, inflating
 * cell_default2 for items and the shared header layout for headers. Items must be CellData2
 * objects, since getView casts them. Rows have no badges or delete button, and their backgrounds
 * come from the inherited setCellCorners.
 */
package com.Daldatro.COSoccer2.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Daldatro.COSoccer2.R;

import java.util.ArrayList;

public class CellAdapter2 extends CellAdapter {
	
	public CellAdapter2(Context context)  {
		super(context);
	};
	
	public void Clear() { 
		Log.d("CellAdapter2", "Clearing images");

		// Drop the bitmap references before clearing the data
		for(ArrayList<Object> arr : mData) {
			for (Object obj : arr) {					
				// Matches exactly CellData2; super.Clear then does the same for CellData objects
				// and resets the sections, so both kinds of item lose their bitmaps.
				if (obj.getClass() == CellData2.class) {
					CellData2 cd = (CellData2) obj;
					if (cd.image != null) {
						cd.image = null;
					}
				}
			}
		}
		// Must come after the loop, since it empties mData.
		super.Clear();
	}; 
	
	public View getView(int position, View convertView, ViewGroup parent) {
		int row = GetRow(position);
		int section = GetSection(position);
		int type = getItemViewType(position);
		
		View rowView = convertView;
		
		if (rowView == null) {
			switch (type) {
			case TYPE_ITEM:
				rowView = mInflater.inflate(R.layout.cell_default2, null);
				break;
			case TYPE_SEPARATOR:
				rowView = mInflater.inflate(R.layout.cell_default_header, null);
				break;
			default:
				// This should be the derived type's output
				break;
			}
		}
				
		CellData2 cellData;
		switch (type) {
		case TYPE_ITEM:
			cellData = (CellData2) getItem(position);
			ImageView cellImage = (ImageView) rowView.findViewById(R.id.cellImage2);
			ImageView disclosure = (ImageView) rowView.findViewById(R.id.disclosure2);
			TextView label = (TextView) rowView.findViewById(R.id.cellText2);
			TextView label2 = (TextView) rowView.findViewById(R.id.cellText2b);
			
			// Set on every call because a recycled row keeps the previous item's state.
			disclosure.setVisibility(cellData.showDisclosure?View.VISIBLE:View.GONE);
			label.setText(cellData.text);
			label2.setText(cellData.text2);
	
			setCellImage(cellImage, cellData.image, cellData.imgResourceId);
			break;
		case TYPE_SEPARATOR:
			label = (TextView) rowView.findViewById(R.id.cellHeaderText);
			// Header text comes from the section name, since header rows have no item.
			label.setText(mSectionNames.get(section));
			
			if (!groupedCellData) {	
				label.setTextColor(Color.rgb(255, 255, 255));
				label.setShadowLayer(1, 1, 1, Color.rgb(64,64,64));

				Drawable dr = this.myContext.getResources().getDrawable(R.drawable.cellsection_background);
				RelativeLayout rl = (RelativeLayout) label.getParent();
				rl.setBackgroundDrawable(dr);	
			}
			break;
		default:
			// This should be the derived type's output
			break;
		}	
		

		setCellCorners(rowView, row, section);
		return rowView;
	}
	
}
