package com.Daldatro.COSoccer2.More;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.CellAdapter;

/***************************************************************
 * Purposes: 
 * 		Used to apply the cell ui elements to the list for InfoActivity (Info & Help page)
 * 
 **************************************************************/
public class InfoAdapter extends CellAdapter
{
	public InfoAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position)
	{
		// Maps a position to a view type: TYPE_OTHER is the detail cell (section 0, row 0),
		// TYPE_ITEM is a product row (any other row >= 0), and TYPE_SEPARATOR is a section header
		// (negative row). For example, section 1 row 0 gives TYPE_ITEM.
		int retVal = TYPE_SEPARATOR;
		int row = GetRow(position);
		int section = GetSection(position);
		
		if (row == 0 && section == 0)
			retVal = TYPE_OTHER;
		else if (row >= 0)
			retVal = TYPE_ITEM; 

		return retVal;
	}
	
	@Override
	public boolean isEnabled(int position) 
	{
		// Only product rows are enabled, so the header and detail rows take no list selection.
		int type = getItemViewType(position);
	    return type == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView = convertView;

		// Find out what kind of view it is based on the position (we are mixing cell types)
		int section = GetSection(position);
		int type = getItemViewType(position);
		
		// If the view is empty, we need to inflate it.
		if (rowView == null) 
		{
			// A recycled convertView is used as is, so it must already have the layout for this
			// type.
			switch(type)
			{
				case TYPE_ITEM:
					rowView = mInflater.inflate(R.layout.cell_info_prod, null);
					break;
				case TYPE_SEPARATOR:
					rowView = mInflater.inflate(R.layout.cell_default_header, null);
					break;
				case TYPE_OTHER:
					rowView = mInflater.inflate(R.layout.cell_info_detail, null);
					break;
			}
		}
		
		switch(type)
		{
			case TYPE_ITEM:
				ProductData prod = (ProductData)this.getItem(position);

				Button updateBtn = (Button)rowView.findViewById(R.id.info_update_btn);
				// The tags carry the product to InfoActivity.onClickUpdate and onClickReload. A
				// product row always sets a non-null product here.
				updateBtn.setTag(prod);
				Button reloadBtn = (Button)rowView.findViewById(R.id.info_reload_btn);
				reloadBtn.setTag(prod);
				
				ImageView cellImage = (ImageView) rowView.findViewById(R.id.info_prod_image);
				cellImage.setImageBitmap(prod.Image);

				TextView label = (TextView) rowView.findViewById(R.id.info_prod_name);
				label.setText(prod.Title);
				// Premium products hide both buttons with INVISIBLE, which keeps their layout
				// space.
				if (prod.IsPremiumProduct())
				{
					TextView txt = (TextView) rowView.findViewById(R.id.info_prod_status);
					txt.setText( "Thank you for your purchase" );
					TextView txt2 = (TextView) rowView.findViewById(R.id.info_prod_updatedate);
					txt2.setText("");
					updateBtn.setVisibility(View.INVISIBLE);
					reloadBtn.setVisibility(View.INVISIBLE);
				}
				else
				{
					updateBtn.setVisibility(View.VISIBLE);
					reloadBtn.setVisibility(View.VISIBLE);
					TextView txt = (TextView) rowView.findViewById(R.id.info_prod_status);
					// Status and last update date are looked up per product database each time the
					// row is bound.
					String str = COSoccer2App.myDSManager.GetStatus(prod.Database);
					txt.setText( str );
					
					TextView txt2 = (TextView) rowView.findViewById(R.id.info_prod_updatedate);
					String str2 = COSoccer2App.myDSManager.GetLastUpdateDate(prod.Database);
					txt2.setText( str2 );
				}
				
				break;
			case TYPE_SEPARATOR:
				// This is a section header view.
				label = (TextView) rowView.findViewById(R.id.cellHeaderText);
				// mSectionNames is indexed by section number.
				label.setText(mSectionNames.get(section));
				label.setTextColor(Color.rgb(255, 255, 255));
				label.setShadowLayer(1, 1, 1, Color.rgb(64, 64, 64));
				Drawable dr2 = myContext.getResources().getDrawable(R.drawable.cellsection_background);
				RelativeLayout relative = (RelativeLayout)label.getParent();
				relative.setBackgroundDrawable(dr2);
				break;
			case TYPE_OTHER:
				TextView appversion = (TextView) rowView.findViewById(R.id.info_appversion);
				appversion.setText( "CO Soccer 2 v" + COSoccer2App.VersionName );
				TextView help = (TextView) rowView.findViewById(R.id.info_helpdesc);
				help.setText( COSoccer2App.myDeviceOptions.HelpMessage );
				break;
		}
		
		rowView.setOnClickListener(new OnItemClickListener(position));
		
		return rowView;
	}
	
	public class OnItemClickListener implements View.OnClickListener {			
			
			OnItemClickListener(int position){
			}

			@Override
			public void onClick(View v) {				
			}	
		}
}
