/*
 * List adapter for the favorites screen that renders four kinds of row: section headers, text-only
 * hints, demo info and team cells. getItemViewType chooses the row kind from the item's class and
 * its position in the section, and getView inflates and fills the matching layout. Team cells
 * combine the team record, the favorites store (custom name, last schedule-checksum date) and the
 * next game. The next game supplies the opponent, date, forecast, home/away, result or distance,
 * and the map button. Each row gets a click listener that opens the team screen or the demo link.
 */
package com.Daldatro.COSoccer2.Favs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.DemoInfoData;
import com.Daldatro.COSoccer2.Data.FieldData;
import com.Daldatro.COSoccer2.Data.GameData;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Leagues.TeamActivity;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;
import com.Daldatro.COSoccer2.common.Utils;

import java.util.Date;

public class FavsAdapter extends CellAdapter
{
	/**
	 * Extra view type for the demo info row, returned by getItemViewType and inflated in getView.
	 */
	protected static final int TYPE_DEMOINFO = 3;
	
	public FavsAdapter(Context myContext)
	{
		super(myContext);		
	}
	
	
	// View types: TYPE_ITEM = team, TYPE_SEPARATOR = section header, TYPE_OTHER = text only,
	// TYPE_DEMOINFO = demo info
	@Override
	public int getItemViewType(int position)
	{
		// A negative row keeps the default type, the section header.
		int retVal = TYPE_SEPARATOR;
		int row = GetRow(position);
		int section = GetSection(position);
		Object obj = getItem(position);

		// CellData rows are text-only wherever they sit. Any other item is demo info if it is the
		// section's last row, else a team. Two teams plus demo info give rows 0 and 1 as teams and
		// row 2 as demo info.
		if(obj.getClass() == CellData.class)
		{
			retVal = TYPE_OTHER;
		}
		else
		{
			if(row >= 0)
			{
				if(row == getCount(section)-1)
				{
					retVal = TYPE_DEMOINFO;
				}
				else
				{
					retVal = TYPE_ITEM;
				}
			}
		}
		return retVal;

	}		
	
	@Override
	public boolean isEnabled(int position) {
		// Only team rows are enabled, so headers, hints and demo info are not selectable list
		// items.
		return getItemViewType(position) == TYPE_ITEM;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int row = GetRow(position);
		int section = GetSection(position);
		
		int type = getItemViewType(position);
		View rowView = convertView;
		
		// A recycled convertView is reused as is; a new view is inflated only when none is given.
		if (rowView == null) {
			switch (type) {
			case TYPE_ITEM:
				rowView = mInflater.inflate(R.layout.cell_favs, null);
				break;
			case TYPE_SEPARATOR:
				rowView = mInflater.inflate(R.layout.cell_default_header, null);
				break;
			case TYPE_OTHER:
				rowView = mInflater.inflate(R.layout.cell_default_textonly,
						null);
				break;
			case TYPE_DEMOINFO:
				rowView = mInflater.inflate(R.layout.cell_demoinfo, null);
				break;	
				
			}
		}

		switch (type) {
		case TYPE_SEPARATOR:
			TextView label = (TextView) rowView.findViewById(R.id.cellHeaderText);
			label.setText(mSectionNames.get(section));
			label.setTextColor(Color.rgb(255, 255, 255));
			label.setShadowLayer(1, 1, 1, Color.rgb(64, 64, 64));

			Drawable dr = myContext.getResources().getDrawable(
					R.drawable.cellsection_background);
			((RelativeLayout) label.getParent()).setBackgroundDrawable(dr);
			break;
		case TYPE_OTHER:
			CellData cellData = (CellData) getItem(position);
			TextView labelText = (TextView) rowView.findViewById(R.id.cellText);
			labelText.setText(cellData.text);
			break;
		case TYPE_DEMOINFO:
			DemoInfoData dInfo = (DemoInfoData) getItem(position);
			
			ImageView cellImage = (ImageView) rowView.findViewById(R.id.demoImage);
			TextView demoText = (TextView) rowView.findViewById(R.id.demoText);
			demoText.setText(dInfo.DemoText);
			if(dInfo.Image != null)
			{
				cellImage.setVisibility(View.VISIBLE);
				cellImage.setImageBitmap(dInfo.Image);
			}
			else
			{
				cellImage.setVisibility(View.GONE);
			}
			break;
		case TYPE_ITEM:
			final TeamData tData = (TeamData) getItem(position);

			Button deleteButton = (Button) rowView
					.findViewById(R.id.cellDeleteButton);
			// The team is stored on the delete button so FavsActivity.onClick can confirm and
			// remove it.
			if (showDeleteButtons == true) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setTag(tData);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		
			//Name
			TextView tvName = (TextView) rowView.findViewById(R.id.favs_team_name);
			TextView tvWLT = (TextView) rowView.findViewById(R.id.favs_winloss);
			
			String s = tData.Name;
			String favName = COSoccer2App.myFavsDataManager.GetFavsName(tData.curDataset, tData.TeamID);
			// With a stored favorite name the plain team name is used; otherwise the age group is
			// prefixed.
			if((favName != null) && (favName.length() != 0))
			{
				s = tData.Name;
			}
			else
			{
				// Compares the code of Age's last character with 0x28; at or below it, the first
				// letter of Sex is inserted after the age.
				if(tData.Age.charAt(tData.Age.length()-1) <= 0x28)
				{
					s = tData.Age + tData.Sex.substring(0,1) +" " + tData.Name;
				}
				else
				{
		    		s = tData.Age + " " + tData.Name;
				}
			}
    		
			// A negative rank shows the name alone with an empty record; Rank 3 with 5 wins, 2
			// losses and 1 tie shows "#3 - name" and "5-2-1".
			if(tData.Rank < 0)
			{
				tvName.setText(s);
				tvWLT.setText("");
			}
			else
			{
				tvName.setText("#"+tData.Rank+" - "+ s);
				tvWLT.setText(tData.Wins+"-"+tData.Losses +"-"+tData.Ties);
			}
			
			cellImage = (ImageView) rowView.findViewById(R.id.favs_team_image);
			cellImage.setImageBitmap(tData.ImageData);

			Date now = new Date();
			Date lastCS = COSoccer2App.myFavsDataManager.GetFavsChecksumDate(tData.curDataset, tData.TeamID);
			TextView labelSchedChng = (TextView) rowView.findViewById(R.id.favs_sched_chng);
			if(lastCS != null)
			{
				
				// The schedule-change label shows only when the last checksum date falls on
				// today's calendar day in local time; any other day, or no date, hides it.
				if(	(now.getYear() == lastCS.getYear()) &&
					(now.getMonth() == lastCS.getMonth()) &&
					(now.getDate() == lastCS.getDate()) )
				{
					labelSchedChng.setVisibility(View.VISIBLE);
				}
				else
				{
					labelSchedChng.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				labelSchedChng.setVisibility(View.INVISIBLE);
			}
		
			TextView label1 = (TextView) rowView.findViewById(R.id.team_league);
			label1.setText(COSoccer2App.myDSManager.GetProductShortName(tData.curDataset));
			
			TextView tvNextGame = (TextView) rowView.findViewById(R.id.favs_upnext);
			TextView tvVsName = (TextView) rowView.findViewById(R.id.favs_vsteam_name);
			TextView tvField = (TextView) rowView.findViewById(R.id.field_name);
			TextView tvDistance = (TextView) rowView.findViewById(R.id.favs_vsteam_record);
			TextView tvForecast = (TextView) rowView.findViewById(R.id.favs_forecast);
			ImageButton MapButton = (ImageButton) rowView.findViewById(R.id.favs_mapinfo);
			ImageView ForcastIcon = (ImageView) rowView.findViewById(R.id.favs_weathericon);

	   		boolean lookAtToday = true;
	   		GameData nextGame = tData.NextGame;

    		// The tag is set even when nextGame is null; FavsActivity.onClickMap checks for that.
    		MapButton.setTag(nextGame);
			MapButton.setVisibility(View.VISIBLE);
    		
    		if(nextGame != null)
    		{
    			FieldData nextField = COSoccer2App.myFieldDataMngr.GetField(nextGame.FieldID);
    			
    			TeamData VsTeam = COSoccer2App.myDSManager.GetTeam(tData.curDataset, nextGame.VsTeamID, false);
    			String vsTeamName =  "";
    			
    			// An opponent ID of -1 means the opponent is named by VsTeamAltName, or "TBD" if
    			// that is empty; a conference game appends "*".
    			if(nextGame.VsTeamID == -1)
    			{
    				if((nextGame.VsTeamAltName != null) && (nextGame.VsTeamAltName.length() > 0))
    				{
    					if(nextGame.Conference == true)
    					{
    						vsTeamName = nextGame.VsTeamAltName + "*";
    					}
    					else
    					{
	    					vsTeamName = nextGame.VsTeamAltName;
	    	    		}
    				}
    				else
    				{
    					vsTeamName = "TBD";
    				}
    			}
    			else
    			{
    				if(nextGame.Conference == true)
    				{
    					vsTeamName = VsTeam.Name + "*";
    				}
    				else
    				{
	    				vsTeamName = VsTeam.Name;
    				}
    			}
    			
    			
    			if(lookAtToday == true)
    			{
	    			// A rank of zero or below is left out of the "Up Next" text.
	    			if(VsTeam.Rank <= 0)
	    			{
	    				tvNextGame.setText("Up Next: " +vsTeamName);
	    			}
	    			else
	    			{
	    				tvNextGame.setText("Up Next: #"+VsTeam.Rank +"-" +vsTeamName);
	    			}
    			}
    			else
    			{
    				if(VsTeam.Rank <= 0)
	    			{
	    				tvNextGame.setText( vsTeamName);
	    			}
	    			else
	    			{
	    				tvNextGame.setText("#"+VsTeam.Rank +"-" +vsTeamName);
	    			}
    			}
    			
    			tvVsName.setText(Utils.GetEEEMMMdd_hmma_fromDate(nextGame.GameDate));
    			
				if((nextGame.Forecast != null) && (nextGame.Forecast.length() != 0))
				{
					// Non-premium users see an upgrade message instead of the forecast text, but
					// the icon is still loaded.
					if(COSoccer2App.myDSManager.Is_PremiumVersion(false) == false)
					{
						tvForecast.setText("Upgrade to Premium for weather forecast");
					}
					else
					{
						tvForecast.setText(nextGame.Forecast);
					}
					Bitmap bmp = COSoccer2App.myWeatherDataImageMngr.GetWeathertImage(nextGame.ForecastIcon);
					if(bmp == null)
					{
						ForcastIcon.setVisibility(View.GONE);
					}
					else
					{
						ForcastIcon.setVisibility(View.VISIBLE);
						ForcastIcon.setImageBitmap(bmp);
					}
				}
				else
				{
					tvForecast.setText("");
					ForcastIcon.setVisibility(View.INVISIBLE);
				}
				
   				// The venue is marked home when the favorite team is the home side.
   				if(nextGame.HomeID == tData.TeamID)
    			{
    				tvField.setText("(H) " +nextGame.Field);
    			}
    			else
    			{
    				tvField.setText("(A) " +nextGame.Field);
    			}
				
    			// Scores of zero or more mean a result exists; it is shown from the favorite's
    			// side with its score first. With home 1 and away 3 and the favorite away, this
    			// gives "Win 3-1". Otherwise the distance to the field is shown.
    			if((nextGame.HomeScore >= 0) && (nextGame.AwayScore >= 0))
    			{
    				if(nextGame.HomeScore == nextGame.AwayScore)
					{
						tvDistance.setText("Tie "+ nextGame.HomeScore + "-"+ nextGame.AwayScore);
					}
					else
					{
	    				if(nextGame.HomeScore > nextGame.AwayScore)
	    				{
	    					if(tData.TeamID == nextGame.HomeID)
	    					{
	    						tvDistance.setText("Win "+ nextGame.HomeScore + "-"+ nextGame.AwayScore);
	    					}
	    					else
	    					{
	    						tvDistance.setText("Loss "+ nextGame.AwayScore +"-"+ nextGame.HomeScore);
	    					}
	    				}
	    				else
	    				{
	    					if(tData.TeamID == nextGame.HomeID)
	    					{
	    						tvDistance.setText("Loss "+ nextGame.HomeScore + "-"+ nextGame.AwayScore);
	    					}
	    					else
	    					{
	    						tvDistance.setText("Win "+ nextGame.AwayScore +"-"+ nextGame.HomeScore);
	    					}    					
	    				}
					}
    			}
    			else
    			{
					Location loc = new Location("myProvider");
					loc.setLatitude(nextField.Lat);
					loc.setLongitude(nextField.Long);
					
					tvDistance.setText(COSoccer2App.getDistanceStringFromLocation(loc));
    			}
    			
    			
				// These field IDs keep the row but hide the map button.
				if((nextField.FieldID == 998) ||(nextField.FieldID == 1000))
				{
					MapButton.setVisibility(View.INVISIBLE);
				}
				
				// Runs after every other field is filled, so it overwrites them with a bye row
				// showing only the date.
				if(nextField.FieldID == 999)
				{
	   				tvNextGame.setText("Up Next: Bye");
	   				
	   				tvVsName.setText( Utils.GetMMMdd_fromDate( nextGame.GameDate) );
	   				tvField.setText("");
	   				
	   				tvDistance.setText("");
	   				MapButton.setVisibility(View.INVISIBLE);
				}
				
    		}
    		else
    		{
    			// No next game clears the game, field, distance and forecast fields and hides the
    			// map and weather icon.
    			if(lookAtToday == true)
    			{
    				tvNextGame.setText("No Upcoming Games Found");
    				tvVsName.setText("");
    			}
    			tvField.setText("");
    			tvDistance.setText("");
    			tvForecast.setText("");
    			ForcastIcon.setVisibility(View.INVISIBLE);
    			MapButton.setVisibility(View.INVISIBLE);
    		}
    		
			break;
		}

		// Corners depend on row and section; the click listener is replaced on every bind, so a
		// recycled view never keeps an old position.
		setCellCorners(rowView, row, section);
		rowView.setOnClickListener(new OnItemClickListener(position));

		return rowView;

	}
	
	/**
	 * Captures the row position at bind time. Team rows open TeamActivity in the activity group;
	 * demo info rows open their link; other items do nothing.
	 */
	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View view) {
			Log.d("FavsAdapter", "Cell Click");
			
			if(getItem(mPosition).getClass() == TeamData.class)
			{
				TeamData team = (TeamData)getItem(mPosition);
				
		        Intent i = new Intent(COSoccer2App.context, 
			            				TeamActivity.class);
			    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("Database", team.curDataset);
            	i.putExtra("TeamID", team.TeamID);
            	
			    View newView = COSoccer2App.GroupGetLocalActivityManager().
			    					startActivity("TeamActivity", i).
			    					getDecorView();
			    COSoccer2App.GroupReplaceView(newView);	
			}
			
			if(getItem(mPosition).getClass() == DemoInfoData.class)
			{
				DemoInfoData dinfo = (DemoInfoData)getItem(mPosition);
				dinfo.GotoDemoURL(myContext);
			}
		}
	}

}
