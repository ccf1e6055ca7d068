/*
 * Turns a TeamActivity's sections into list rows of four kinds: team detail, game, demo info and
 * section header. The kind is chosen only from a row's section and position. getView inflates a
 * layout for each kind and fills it from the TeamData or GameData, looking up fields, opponent
 * teams, product names and weather icons through COSoccer2App managers. Each row gets an
 * OnItemClickListener. For a game row it opens the opponent in a new TeamActivity with further
 * selection turned off; for the demo row it opens the demo URL. Clear releases the games and the
 * team before the base class clears its data.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.DemoInfoData;
import com.Daldatro.COSoccer2.Data.FieldData;
import com.Daldatro.COSoccer2.Data.GameData;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class TeamAdapter extends CellAdapter {  
	private TeamData myTeam;
	private String curDataset;
	private boolean HideFieldInfo;
	private boolean AllowVsTeamSelect;
	
	public TeamAdapter(Context context, TeamData team, boolean allowVsTeamSelect, boolean hideFieldInfo) {
		super(context);
		myTeam=team;
		// The team must not be null; the dataset name is copied here and is used later for
		// opponent and product lookups.
		this.curDataset=myTeam.curDataset;
		this.AllowVsTeamSelect=allowVsTeamSelect;
		this.HideFieldInfo=hideFieldInfo;
	}			
	
	
	public boolean setTeam(TeamData item)
 	{
 		// curDataset is not updated here, so the new team is expected to come from the same
 		// dataset.
 		myTeam=item;
 		return true;
 	}	
 	
	protected static final int TYPE_SCHEDULE = 0;	
	protected static final int TYPE_SCHEDULE_HEADER = 1;	
	protected static final int TYPE_TEAMDETAIL_CELL = 2;		
	protected static final int TYPE_DEMOINFO = 3;		
	private static final int TYPE_MAX_COUNT = 4;
	
	@Override
    public int getItemViewType(int position) {
  		
  		// The order of checks matters: section 0, row 0 is the detail cell; any other row that is
  		// zero or more is demo info if it is last in its section and a game if not; a negative row
  		// is a header.
  		int row=GetRow(position);
  		int section=GetSection(position);
  		
  		if(row==0 && section==0)
  			return TYPE_TEAMDETAIL_CELL; //custom cell
  		
  		if(row>=0)
  			if(row==getCount(section)-1)  			
  				return TYPE_DEMOINFO;
  			else
  				return TYPE_SCHEDULE; //schedule
  		  	
  		return TYPE_SCHEDULE_HEADER; //header
    }
	
	@Override
    public boolean isEnabled(int position) {
        // Only game rows can be selected, and only when opponent selection is allowed; detail,
        // demo and header rows never react as list items.
        return getItemViewType(position) == TYPE_SCHEDULE && AllowVsTeamSelect ;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		//primary view
		View rowView = convertView;
		int section=GetSection(position);
		int type = getItemViewType(position); 
		
		// A layout is inflated only when no recycled view is passed in, so every branch below must
		// set each visibility it depends on.
		if(rowView==null)
			switch(type)
			{
			case TYPE_SCHEDULE: rowView=mInflater.inflate(R.layout.cell_schedule, null); break;
			case TYPE_SCHEDULE_HEADER:rowView=mInflater.inflate(R.layout.cell_default_header, null);break;
			case TYPE_TEAMDETAIL_CELL:rowView=mInflater.inflate(R.layout.cell_team_detail, null);break;
			case TYPE_DEMOINFO:rowView=mInflater.inflate(R.layout.cell_demoinfo, null);break;
			}
		
		TextView label;
		
		switch(type)
		{
		case TYPE_TEAMDETAIL_CELL:
		{
			ImageView cellImage=(ImageView)rowView.findViewById(R.id.team_image);						
			cellImage.setImageBitmap(myTeam.ImageData);
			
			label=(TextView)rowView.findViewById(R.id.team_name);
 			label.setText(myTeam.Name);

 			label=(TextView)rowView.findViewById(R.id.team_agesex);
 			label.setText(myTeam.Age + " " + myTeam.Sex);

 			label=(TextView)rowView.findViewById(R.id.team_division);
 			label.setText(myTeam.Division);

			label=(TextView)rowView.findViewById(R.id.team_rank);
 			// A negative rank hides the rank, the record and the GA/GF lines alike. A points value
 			// of -99 or below leaves the points off, e.g. "5-2-1" instead of "5-2-1 (16pts)".
 			if(myTeam.Rank<0)
 				label.setVisibility(View.INVISIBLE);
 			else  label.setText("Ranked #" + myTeam.Rank);
			
			label=(TextView)rowView.findViewById(R.id.team_record);
			if(myTeam.Rank<0)
			{
				label.setVisibility(View.INVISIBLE);
			}
			else
			{
				if(myTeam.Points<=-99)//no points provided
					label.setText(
	  					myTeam.Wins + "-" + 
	  					myTeam.Losses + "-" + 
	  					myTeam.Ties);
	 			else label.setText(
	 					myTeam.Wins + "-" + 
	 					myTeam.Losses + "-" + 
	 					myTeam.Ties + " (" + 
	 					myTeam.Points + "pts)");				
			}
			
			label=(TextView)rowView.findViewById(R.id.team_gagf);
			if(myTeam.Rank<0)
			{
				label.setVisibility(View.INVISIBLE);
			}
			else {
 			label.setText("GA:" + myTeam.GA + " GF:" + myTeam.GF);
			}
			
 			label=(TextView)rowView.findViewById(R.id.team_league);
 			label.setText(COSoccer2App.myProductDataMngr.GetProduct(curDataset).ShortName);
 			
		}
		break;
		
		case TYPE_SCHEDULE:
		{
			RelativeLayout layout = (RelativeLayout)rowView.findViewById(R.id.schedule_cell);
     		Drawable dr=myContext.getResources().getDrawable(R.drawable.custom_cell_selector);
      
			GameData game=(GameData)getItem(position);	     		 	
			
     		FieldData fData=COSoccer2App.myFieldDataMngr.GetField(game.FieldID);
     		
     		// The opponent may be null; it is dereferenced only when VsTeamID is not -1.
     		TeamData vsTeam=COSoccer2App.myDSManager.GetTeam(curDataset, game.VsTeamID, false);
     		
    		int vsTeamRank=-1;
     		String vsTeamName;
     		// With no opponent ID, the alternate name is shown if one exists, otherwise "TBD". A
     		// conference game gets a trailing "*".
     		if(game.VsTeamID==-1)
     		{
     			if(game.VsTeamAltName!=null && game.VsTeamAltName.length()>0)
     			{
     				if(game.Conference)
     					vsTeamName=game.VsTeamAltName + "*";
     				else vsTeamName=game.VsTeamAltName;
     			}
     			else vsTeamName="TBD";
     		}
     		else
     		{
     			vsTeamRank=vsTeam.Rank;
     			if(game.Conference)
     				vsTeamName=vsTeam.Name + "*";
     			else vsTeamName=vsTeam.Name;     			
     		}
     		     		
    		ImageView cellImage=(ImageView)rowView.findViewById(R.id.schedule_image);
     		
     		if(vsTeam!=null) cellImage.setImageBitmap(vsTeam.ImageData);     		

     		//special case, bye week
     		if(fData.FieldID==999)
     		{
        		cellImage.setVisibility(View.INVISIBLE); 
     			(label=(TextView)rowView.findViewById(R.id.schedule_date)).
     				setText(Utils.GetMMMdd_fromDate(game.GameDate) + " - Bye");
        		(label=(TextView)rowView.findViewById(R.id.schedule_vsname)).
        			setVisibility(View.INVISIBLE); 
        		(label=(TextView)rowView.findViewById(R.id.schedule_field)).
	        		setVisibility(View.INVISIBLE); 
     			(label=(TextView)rowView.findViewById(R.id.schedule_winloss)).
	        		setVisibility(View.INVISIBLE); 
     			
        		dr=myContext.getResources().getDrawable(R.drawable.custom_cell_selector_grey);	 
        		
        		ImageButton imgButton=(ImageButton)rowView.findViewById(R.id.schedule_mapit);
        		imgButton.setVisibility(View.INVISIBLE); 
         	   	        		
        		cellImage=(ImageView)rowView.findViewById(R.id.schedule_disclosure);        
        		cellImage.setVisibility(View.INVISIBLE);
				
        		layout.setBackgroundDrawable(dr);
     			break;     		
     		}
     		
     		// These views are made visible again because a recycled view may have been hidden by
     		// an earlier bye row.
     		cellImage.setVisibility(View.VISIBLE);
     		rowView.findViewById(R.id.schedule_vsname).setVisibility(View.VISIBLE);
     		rowView.findViewById(R.id.schedule_field).setVisibility(View.VISIBLE);
     		rowView.findViewById(R.id.schedule_winloss).setVisibility(View.VISIBLE);

     		// A game on today's date gets a yellow background; a played game changes it back to
     		// grey further down, since dr is reassigned later.
     		if(Utils.IsSameDay(game.GameDate,Utils.GetToday())) 
     		dr=myContext.getResources().getDrawable(R.drawable.custom_cell_selector_yellow); 		

 			(label=(TextView)rowView.findViewById(R.id.schedule_date)).
 				setText(Utils.GetEEEMMMdd_hmma_fromDate(game.GameDate));     			

 			(label=(TextView)rowView.findViewById(R.id.schedule_vsname)).
 				setText(vsTeamRank<0 ? vsTeamName : (vsTeam==null ? vsTeamName :  "#" +
 						vsTeam.Rank + "-" + 
 						vsTeamName + " (" + 
 						vsTeam.Wins + "-" + 
 						vsTeam.Losses + "-" + 
 						vsTeam.Ties + ")"));

     		// (H) or (A) depends on whether this team's ID is the game's home ID.
     		if(game.HomeID==myTeam.TeamID)
     			(label=(TextView)rowView.findViewById(R.id.schedule_field)).
     				setText("(H) " + game.Field);
     		else (label=(TextView)rowView.findViewById(R.id.schedule_field)).
     			setText("(A) " + game.Field);	     			
     		
 			label=(TextView)rowView.findViewById(R.id.schedule_winloss);
 			// A score of -1 means the game is not played yet. Then the row shows the distance to
 			// the field instead of a result.
 			if(game.HomeScore!=-1 && game.AwayScore!=-1)
 			{
 				dr=myContext.getResources().getDrawable(R.drawable.custom_cell_selector_grey); 
 				if(game.HomeScore==game.AwayScore)
 					label.setText("Tie " + game.HomeScore + "-" + game.AwayScore);
 				else 
 					if(game.VsTeamID==game.AwayID)
 						if(game.HomeScore>game.AwayScore)
 							label.setText("W " + game.HomeScore + "-" + game.AwayScore);
 						else label.setText("L " + game.AwayScore + "-" + game.HomeScore);
 					else 
 						if(game.HomeScore<game.AwayScore)
 							label.setText("W " + game.AwayScore + "-" + game.HomeScore);	
 						else label.setText("L " + game.HomeScore + "-" + game.AwayScore);       						
 			} 
 			else
 			{
 				Location loc=new Location("myProvider");
 				loc.setLatitude(fData.Lat); loc.setLongitude(fData.Long);
 				label.setText(COSoccer2App.getDistanceStringFromLocation(loc));
 			}
       		
     		ImageButton imgButton=(ImageButton)rowView.findViewById(R.id.schedule_mapit);
     		imgButton.setVisibility(this.HideFieldInfo ? View.INVISIBLE : View.VISIBLE); 
     		
   		    cellImage=(ImageView)rowView.findViewById(R.id.schedule_disclosure);
     		// The disclosure arrow appears only when tapping can open a real opponent, the same
     		// conditions the click listener checks.
     		if(AllowVsTeamSelect && game.VsTeamID!=-1)
         		 cellImage.setVisibility(View.VISIBLE);     			
     		else cellImage.setVisibility(View.INVISIBLE);
     		
     		//special fields (998 and up) have no map
     		if(game.FieldID>=998) 
         		imgButton.setVisibility(View.INVISIBLE);  

 			//forecast
 			label=(TextView)rowView.findViewById(R.id.schedule_forecast);
 			cellImage=(ImageView)rowView.findViewById(R.id.schedule_forecast_icon);
 			if(game.Forecast==null || game.Forecast.length()==0)
 			{
 				label.setText("");		
 				cellImage.setVisibility(View.INVISIBLE);
 			}
 			else
 			{
 		        // Without premium, an upsell message replaces the forecast text, but the icon is
 		        // still shown.
 		        if(!COSoccer2App.myDSManager.Is_PremiumVersion(false))
 		        	label.setText("Upgrade to Premium for weather forecast");	
 		        else label.setText(game.Forecast);		

 		        Bitmap bmp=COSoccer2App.myWeatherDataImageMngr.GetWeathertImage(game.ForecastIcon);
	        	if(bmp==null) 
	        		cellImage.setVisibility(View.GONE);
	        	else
	        	{
	        		cellImage.setVisibility(View.VISIBLE);
	            	cellImage.setImageBitmap(bmp);	        		
	        	}	
 			}
 			     		
    		// TeamActivity.onClick reads this tag to find the game's field.
    		imgButton.setTag(game);
     		
     		layout.setBackgroundDrawable(dr);
      	}
      	break;
		
		case TYPE_DEMOINFO: 			   
		{
			DemoInfoData dInfo=(DemoInfoData)getItem(position);
			ImageView cellImage=(ImageView)rowView.findViewById(R.id.demoImage);						
			label=(TextView)rowView.findViewById(R.id.demoText);
 			label.setText(dInfo.DemoText);
 			 			
 			if(dInfo.Image!=null)
 			{
 				cellImage.setImageBitmap(dInfo.Image);
 				cellImage.setVisibility(View.VISIBLE);
 			}
 			else
 			{
        		cellImage.setVisibility(View.GONE); 
 			}
		}
		break;

		case TYPE_SCHEDULE_HEADER:
		{
	    	label=(TextView) rowView.findViewById(R.id.cellHeaderText); 	
	    	// The header text is the section name given to addSection, e.g. "Schedule".
	    	label.setText(mSectionNames.get(section));
	    	label.setTextColor(Color.rgb(255, 255, 255));
	    	label.setShadowLayer(1,1,1,Color.rgb(64, 64, 64)); 	
	    	
    		Drawable dr=myContext.getResources().getDrawable(R.drawable.cellsection_background);
    		RelativeLayout ll=(RelativeLayout)label.getParent();
    		ll.setBackgroundDrawable(dr);
		}
		break;
		}
		
		// A new listener is attached on every bind, so a recycled view always reports its current
		// position.
		rowView.setOnClickListener(new OnItemClickListener(position));
							
		return rowView;
	}	
 
	@Override
  	public void Clear()
  	{
		Object obj;
	  	 	
	  	for(ArrayList<Object> arr : mData)
	  		for(Iterator<Object> iter = arr.iterator(); iter.hasNext(); )
	  		{
	  			obj = iter.next();
	  			// The class is compared exactly, so only objects whose class is GameData itself
	  			// are cleared; the team and demo items are handled separately or left to the base
	  			// class.
	  			if(obj.getClass()==GameData.class)  							  		
	  			{
	  				GameData game = (GameData)obj;
	  				game.Clear();			  						
	  			}
	  		}
	  	
	  	if(myTeam!=null)
	  		myTeam.Clear();
	  	
	  	super.Clear();
  	}
	
	public class OnItemClickListener  implements View.OnClickListener
	{
	     private int mPosition;
	     OnItemClickListener(int position)
	     { mPosition = position; }
	     
	     @Override
	     public void onClick(View view)
	     {	    	 
	    	 // A game row opens its opponent only when selection is allowed. The new page is
	    	 // started with AllowVsTeamSelect false, so it cannot open a further opponent.
	    	 if(AllowVsTeamSelect && getItemViewType(mPosition)==TYPE_SCHEDULE)
	    	 {
			   	GameData game = (GameData)getItem(mPosition);				   		
			   	// Games with no opponent ID (alternate name or TBD) do nothing when tapped.
			   	if(game.VsTeamID!=-1)
			   	{
					Intent i=new Intent(view.getContext(), TeamActivity.class);
			       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     	         						  
				        
					i.putExtra("Database", curDataset);
					i.putExtra("TeamID", game.VsTeamID);	
					i.putExtra("AllowVsTeamSelect", false);
					
					Window w=COSoccer2App.GroupGetLocalActivityManager().startActivity("TeamActivity2", i);		   	    
					View newView = w.getDecorView();
					COSoccer2App.GroupReplaceView(newView);
			   	}
	    	 }
	    	 else 
	    	 if(getItemViewType(mPosition)==TYPE_DEMOINFO)
	    	 {
				DemoInfoData dinfo = (DemoInfoData)getItem(mPosition);
				dinfo.GotoDemoURL(myContext);
	    	 }
	     }
	}  
}
