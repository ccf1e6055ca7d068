/*
 * Draws the three kinds of row used by the ages list: the league detail box, section headers and
 * plain cells. getItemViewType derives the kind from the section and row that CellAdapter maps
 * each position to. isEnabled and getView both depend on that result. getView inflates a layout
 * only when there is no view to reuse, then fills it from the item's data.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

public class AgesAdapter extends CellAdapter {
	
	public AgesAdapter(Context context) {
		super( context );
	}
	
    // view types: TYPE_ITEM = cell, TYPE_SEPARATOR = section header, TYPE_OTHER = league info box
    public int getItemViewType(int position) {
    	// Stays a separator for any position whose row is negative.
    	int retVal = TYPE_SEPARATOR;
    	int row = GetRow(position);
    	int sec = GetSection(position);
    	// Row 0 of section 0 is always the league box, so the item stored there must be a
    	// ProductData or the cast in getView fails.
    	if ( row==0 && sec==0) {
    		retVal = TYPE_OTHER;
    	}
    	else if (row>=0)
    		retVal = TYPE_ITEM;
    	
    	return retVal;
    }

    public boolean isEnabled (int position) {
    	// Headers and the league box are not clickable; only plain cells are.
    	return getItemViewType(position) == TYPE_ITEM;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		rowView = convertView;
    	int row = GetRow(position);
    	int section = GetSection(position);
    	int type = getItemViewType(position);
    	
        // A recycled view is used as it is, so it must already have the layout that matches this
        // position's type.
        if (rowView == null) {
    	    switch (type) {
	        case TYPE_ITEM:
	        	rowView = mInflater.inflate(R.layout.cell_default, null);
	        	break;
    	    case TYPE_SEPARATOR:
        		rowView = mInflater.inflate(R.layout.cell_default_header, null);
        		break;
    	    case TYPE_OTHER:
    	    	rowView = mInflater.inflate(R.layout.cell_league_detail, null);
    	    	break;
        	}
        }
        
        switch (type) {
        case TYPE_ITEM: {
    		CellData cellData = (CellData)getItem(position);
    		ImageView cellImage = (ImageView)rowView.findViewById(R.id.cellImage);
    		ImageView disclosure = (ImageView)rowView.findViewById(R.id.disclosure);
    		TextView label = (TextView)rowView.findViewById(R.id.cellText);
    		
    		if ( cellData.showDisclosure == true ) {
				disclosure.setVisibility(View.VISIBLE);
    		} 
    		else {
    			// GONE rather than INVISIBLE, so the arrow takes no space.
    			disclosure.setVisibility(View.GONE);
    		}
    				
    		label.setText(cellData.text);

    		// just a check to see if we are trying to set the image by the image or by the resource id;
    		// This is for pictures that may be downloaded;
    		setCellImage(cellImage, cellData.image, cellData.imgResourceId);

    		// The cell's corner shape is chosen from its row and section.
    		setCellCorners(rowView, row, section);
        	} break;
        case TYPE_SEPARATOR: {
	    	TextView label = (TextView)rowView.findViewById(R.id.cellHeaderText);
	    	// Header text is looked up by section index in mSectionNames.
	    	label.setText(mSectionNames.get(section));
    		} break;
        case TYPE_OTHER: {
	    	ProductData product = (ProductData)getItem(position);

    		ImageView cellImage = (ImageView)rowView.findViewById(R.id.league_image);
    		cellImage.setImageBitmap( product.Image );

	    	TextView label = (TextView)rowView.findViewById(R.id.league_name);
	    	label.setText(product.Title);

	    	TextView demoLabel = (TextView)rowView.findViewById(R.id.league_demoinfo);
	    	// A null or empty Information string falls back to the thank-you text.
	    	if (product.Information!=null && product.Information.length()>0) {
	    		demoLabel.setText(product.Information);
	    	}
	    	else {
	    		demoLabel.setText("Thank you for your purchase.");
	    	}

    		} break;
        }
        
	    return rowView;
	}


}
