/*
 * Flattens sections of items into the single run of positions an Android ListView asks for. A
 * section marked YES takes one extra header row before its items. GetSection and GetRow turn a
 * position into a section and row by subtracting each section's span in turn, and getView and
 * setCellCorners work from that pair. Clear leaves one hidden placeholder section, which the first
 * addSection renames instead of appending after it, so items added to section 0 beforehand stay
 * there.
 */
package com.Daldatro.COSoccer2.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Daldatro.COSoccer2.R;

import java.util.ArrayList;

public class CellAdapter extends BaseAdapter {

	// Items are kept per section; each section may show a header row
	public static enum SectionVisible { NO, YES}
	public static enum CellType { Item, Separator, Other}
	
	/**
	 * When set, setCellCorners picks top, middle, bottom or single-row backgrounds by row, and
	 * headers keep their layout's own styling.
	 */
	public boolean groupedCellData = false;
	public boolean showDeleteButtons = false;
	/**
	 * Read only when groupedCellData is false, to choose between two selector drawables.
	 */
	public boolean enableClick = true;

	protected static String emptySectionName = "afkjqwerjlafa";

	protected ArrayList<ArrayList<Object>> mData = new ArrayList<ArrayList<Object>>();
	protected ArrayList<String> mSectionNames = new ArrayList<String>();
	protected ArrayList<SectionVisible> mSectionShow = new ArrayList<SectionVisible>();
	protected LayoutInflater mInflater;
	private int mSections = 0;

	/**
	 * getItemViewType returns only the first two; TYPE_MAX_COUNT tells the ListView how many
	 * recycling pools to keep.
	 */
	protected final static int TYPE_ITEM = 0;
	protected final static int TYPE_SEPARATOR = 1;
	protected final static int TYPE_OTHER = 2;
	private final static int TYPE_MAX_COUNT = 4;
	protected Context myContext;
	
	// Cell adapter needs an inflater
	public CellAdapter(Context context) {
		super();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Clear();
		myContext = context;
	};

	public void Clear() {
		// Needs to make sure all bitmaps are unloaded and all elements are cleared
		
		for(ArrayList<Object> arr : mData) {
			for (Object obj : arr) {					
				// Only objects whose class is exactly CellData are touched; subclasses and other
				// types are skipped.
				if (obj.getClass() == CellData.class) {
					CellData cd = (CellData) obj;
					if (cd.image != null) {
						cd.image = null;
					}
				}
			}
		}
		
		mSectionNames.clear();
		mSectionShow.clear();
		mData.clear();
		
		// Add a dummy placecholder
		mSectionNames.add(emptySectionName);
		mSectionShow.add(SectionVisible.NO);
		mData.add(new ArrayList<Object>());
		mSections = 1;
	};
	
	public int addItem(int section, Object item) {
		mData.get(section).add(item);
		// Returns the new item's row within its section.
		return mData.get(section).size() -1;
	};

	public void setItem(int section, int position, Object item) {
		// An out-of-range section or position is logged and ignored, not thrown.
		try {
			mData.get(section).set(position, item);
		} catch (Exception e) {
			Log.e("** BaseAdapter", e.getMessage());
		}
	};
	
	public void removeItem(int section, int position) {
		mData.get(section).remove(position);
	};
	
	public void addSection(String name, SectionVisible show) {
		// If the section is the dummy placeholder, just replace the value instead
		if (mSectionNames.get(0).equals(emptySectionName)){
			mSectionNames.set(0, name);
			mSectionShow.set(0, show);
		} else {
			mData.add(new ArrayList<Object>());
			mSectionNames.add(name);
			mSectionShow.add(show);
		}
		mSections = mSectionNames.size();
	}
	
	public int GetSection(int position) {
		int i = 0;
		int j = position;
		// Example: section 0 has a header and 2 items, section 1 has no header and 3 items.
		// Section 0 spans 3 positions, so position 4 becomes 1 in section 1, where the loop stops.
		// An empty section with no header spans 0 and is skipped; a position at or past getCount
		// runs off the end of mData and throws.
		while (j >= (mData.get(i).size() + ((mSectionShow.get(i) == SectionVisible.YES) ? 1 : 0)))
		{
			j = j-(mData.get(i).size() + ((mSectionShow.get(i) == SectionVisible.YES) ? 1 : 0));
			i++;
		}
		return i;
	};
	
	// Row within the section; -1 is the section header
	public int GetRow(int position) {
		int i = 0;
		int j = position;
		while (j >= (mData.get(i).size() + ((mSectionShow.get(i) == SectionVisible.YES) ? 1 : 0)))
		{
			j = j-(mData.get(i).size() + ((mSectionShow.get(i) == SectionVisible.YES) ? 1 : 0));
			i++;
		}
		// With the same sections, position 0 gives row -1 (the header), position 1 gives row 0,
		// and position 4 gives row 1 of section 1.
		return j - ((mSectionShow.get(i) == SectionVisible.YES) ? 1 : 0);
	};

	@Override
	public int getItemViewType(int position) {
		int row = GetRow(position);
		return ((row==-1)?TYPE_SEPARATOR:TYPE_ITEM);
	};
	
	@Override
	public int getViewTypeCount() {
		 return TYPE_MAX_COUNT;
	};
	
	@Override
	public int getCount() {
		int retVal = 0;
	
		// Adds each section's items plus one for each shown header; Clear and addSection keep
		// mSections equal to the number of sections.
		for (int i=0; i < mSections; i++)
		{
			retVal += mData.get(i).size();
			retVal += ((mSectionShow.get(i)== SectionVisible.YES) ? 1 : 0);
		}
		return retVal;
	};

	public int getCount(int section) {
		// Return amount of rows in a section
		
		int retVal = mData.get(section).size();
		return retVal;
	};

	@Override
	public Object getItem(int position) {
		int i = GetSection(position);
		int j = GetRow(position);
		// For a header position GetRow gives -1 and this throws; isEnabled keeps headers from
		// being clicked.
		return mData.get(i).get(j);
	};

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows above are added or removed.
		return position;
	};

	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position)==TYPE_ITEM);
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Indirection into the table and child arrays
		int row = GetRow(position);
		int section = GetSection(position);
		final int type = getItemViewType(position);
		
		View rowView = convertView;
		
		// The ListView hands back only a row of the same view type, so a reused row already has
		// the right layout.
		if (rowView == null) {
			switch (type) {
			case TYPE_ITEM:
				rowView = mInflater.inflate(R.layout.cell_default, null);
				break;
			case TYPE_SEPARATOR:
				rowView = mInflater.inflate(R.layout.cell_default_header, null);
				break;
			default:
				// This should be the derived type's output
				break;
			}
		}
		
		CellData cellData;
		switch (type) {
		case TYPE_ITEM:
			cellData = (CellData) getItem(position);
			ImageView cellImage = (ImageView) rowView.findViewById(R.id.cellImage);
			ImageView disclosure = (ImageView) rowView.findViewById(R.id.disclosure);			
			TextView cell_default_new_badge = (TextView) rowView.findViewById(R.id.cell_default_new_badge);
			// Each visibility is set in both states because a recycled row keeps whatever the
			// previous item set.
			cell_default_new_badge.setVisibility((cellData.showNewBadge)?View.VISIBLE:View.INVISIBLE);	

			TextView cell_default_soon_badge = (TextView) rowView.findViewById(R.id.cell_default_soon_badge);
			cell_default_soon_badge.setVisibility((cellData.showSoonBadge)?View.VISIBLE:View.INVISIBLE);	

			
			TextView label = (TextView) rowView.findViewById(R.id.cellText);
			
			Button btnDel = (Button) rowView.findViewById(R.id.cellDeleteButton);
			if (showDeleteButtons && cellData.editable) {
				disclosure.setVisibility(View.GONE);
				btnDel.setVisibility(View.VISIBLE);
				// The tag carries the CellData, so a handler on the button can read which item it
				// belongs to.
				btnDel.setTag(cellData);
			} else {
				disclosure.setVisibility(cellData.showDisclosure?View.VISIBLE:View.GONE);
				btnDel.setVisibility(View.GONE);
			}
			
			label.setText(cellData.text);

			setCellImage(cellImage, cellData.image, cellData.imgResourceId);
			break;
		case TYPE_SEPARATOR:
			label = (TextView) rowView.findViewById(R.id.cellHeaderText);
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
	};
	
	/**
	 * A bitmap wins over a resource id. An id of 0 or less shows no image, and the view is hidden.
	 * A recycled row's hidden view is shown again.
	 */
	protected static void setCellImage(ImageView cellImage, Bitmap image, int imgResourceId)
	{
		if (image != null) {
			cellImage.setImageBitmap(image);
			cellImage.setVisibility(View.VISIBLE);
		} else if (imgResourceId >0) {
			cellImage.setImageResource(imgResourceId);
			cellImage.setVisibility(View.VISIBLE);
		} else {
			cellImage.setVisibility(View.GONE);
		}
	}

	protected void setCellCorners(View rowView, int row, int section)
	{
		RelativeLayout r = (RelativeLayout) rowView.findViewById(R.id.default_cell_layout);
		Drawable dr;
		
		if (r == null)
			return;
		
		if (groupedCellData)
		{
			// Change the background to use the correct bitmap for the listitem depending on where 
			// the item lies in its containing section
			if ((row==0) && (getCount(section)==1))	{
				dr = myContext.getResources().getDrawable(R.drawable.custom_both_selector);					
			} 
			else if (row==0){
				dr = myContext.getResources().getDrawable(R.drawable.custom_top_selector);
			} else if (row+1 == getCount(section)) {
				dr = myContext.getResources().getDrawable(R.drawable.custom_bottom_selector);
			} else {
				dr = myContext.getResources().getDrawable(R.drawable.custom_cell_selector);
			}
		} else {
			if (enableClick) {
				dr = myContext.getResources().getDrawable(R.drawable.custom_cell_selector);
			} else {
				dr = myContext.getResources().getDrawable(R.drawable.custom_cell_selector_none);			
			}
		}
		r.setBackgroundDrawable(dr);
	}
	
}
