/*
 * Renders the rows of a sectioned game list: section headers, game detail rows and plain
 * text-and-image cells. getItemViewType chooses the row kind from the position, and getView
 * inflates a layout only when no recycled view is passed in, then fills it in for that kind. Game
 * rows look up their home and away teams through the dataset manager using the dataset key given
 * to the constructor, and store the result on the GameData so later binds skip the lookup. The
 * Show flags choose which parts go into the game's info line. Clear releases each game's images
 * before the base adapter is cleared.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.GameData;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;
import com.Daldatro.COSoccer2.common.Utils;

import java.util.ArrayList;

public class GameAdapter extends CellAdapter {

	/**
	 * When true, the info line starts with the game's weekday and date followed by " @", before
	 * the time.
	 */
	public boolean ShowDate;
	/**
	 * When true, the info line gets an age/sex/league-or-division group in parentheses after the
	 * time.
	 */
	public boolean ShowDivision;
	public boolean ShowField;
	/**
	 * Extra view-type value after the base types; TYPE_MAX_COUNT is one past it, so 4.
	 */
	protected static final int TYPE_DEMOINFO = 3;
	private static final int TYPE_MAX_COUNT = TYPE_DEMOINFO + 1;
	/**
	 * Read on every bind: team image buttons are clickable only while this is true and the team
	 * has a non-negative TeamID.
	 */
	public boolean ClickTeamImage=false;
	/**
	 * Dataset key passed to every team lookup and to the tournament check in getView.
	 */
	private String curDataset;
	
	// TYPE_ITEM = game detail, TYPE_SEPARATOR = section header, TYPE_OTHER = plain item
	@Override
    public int getItemViewType(int position) {
		int retType = TYPE_ITEM;
		// GetRow returns -1 for a section's header position, so that position always binds as a
		// header.
		if (GetRow(position) == -1)
		{
			retType = TYPE_SEPARATOR;
		}
		else
		{
			// This compares the exact class, so a subclass of GameData falls to TYPE_OTHER and is
			// bound as CellData.
			if (this.getItem(position).getClass() == GameData.class)
				retType = TYPE_ITEM;
			else
				retType = TYPE_OTHER;
		}
		return retType;
    }
	
	public GameAdapter(Context context, String dataset) {
		super(context);
		this.curDataset = dataset;
		// Copies ClickTeamImage's value at construction into the base class's enableClick flag.
		enableClick=ClickTeamImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int row = GetRow(position);
		int section = GetSection(position);
		View rowView;
		int type = this.getItemViewType(position);
		
		rowView = convertView;
		// A recycled view is used as it is; a layout is inflated only when none is supplied.
		if (rowView == null) {
			// inflate the layout
			switch (type) {
			case TYPE_ITEM: // game detail
				rowView = mInflater.inflate(R.layout.cell_game_detail, null);
				break;
			case TYPE_SEPARATOR: // section header
				rowView = mInflater.inflate(R.layout.cell_default_header, null);
				break;
			case TYPE_OTHER: // plain item
				rowView = mInflater.inflate(R.layout.cell_default, null);
				break;
			default:
				break;
			}
		}
		// set view properties
		ImageView cellImage;
		TextView label;

		switch (type) {
		case TYPE_SEPARATOR:
			label = (TextView) rowView.findViewById(R.id.cellHeaderText);
			label.setText(mSectionNames.get(section));
			label.setTextColor(Color.rgb(255, 255, 255));
			label.setShadowLayer(1, 1, 1, Color.rgb(64, 64, 64));
			Drawable dr = myContext.getResources().getDrawable(
					R.drawable.cellsection_background);
			RelativeLayout lytParent = (RelativeLayout) label.getParent();
			lytParent.setBackgroundDrawable(dr);
			break;
		case TYPE_OTHER:
			CellData cellData = (CellData) getItem(position);
			cellImage = (ImageView) rowView.findViewById(R.id.cellImage);

			label = (TextView) rowView.findViewById(R.id.cellText);
			label.setText(cellData.text);
			
			label.setLines(2);
			label.setEllipsize(null);
			label.setWidth(60);


			setCellImage(cellImage, cellData.image, cellData.imgResourceId);
			
			break;
		case TYPE_ITEM:
			GameData game = (GameData) getItem(position);

			// Teams are resolved lazily and cached on the GameData object, so the manager is asked
			// only on the first bind of each game.
			if (game.HomeTeam == null) {
				game.HomeTeam = COSoccer2App.myDSManager.GetTeam(curDataset, game.HomeID, false);
			}
			if (game.AwayTeam == null) {
				game.AwayTeam = COSoccer2App.myDSManager.GetTeam(curDataset, game.AwayID, false);
			}
			TeamData homeTeam = game.HomeTeam;
			TeamData awayTeam = game.AwayTeam;
			String cellTxt = "";
			if (ShowDate) {
				cellTxt = Utils.GetEEEMMMdd_fromDate(game.GameDate) + " @";
			}
			cellTxt += Utils.Gethmma_fromDate(game.GameDate);
			if (ShowDivision) {
				// A named game with a playoff placeholder home team (TeamID below zero) takes age,
				// sex and league from the game's Playoff fields; otherwise they come from the home
				// team. Unnamed games show League in tournament datasets and Division otherwise,
				// e.g. Age "U10", Sex "Boys", Division "Gold" gives " (U10 Boys Gold)".
				if (game.GameName.length() > 0) {
					if (homeTeam.TeamID < 0) {
						cellTxt += " (" + game.PlayoffAge + " "
								+ game.PlayoffSex + " " + game.PlayoffLeague
								+ " " + game.GameName + ")";
					} else {
						cellTxt += " (" + homeTeam.Age + " " + homeTeam.Sex
								+ " " + homeTeam.League + " " + game.GameName
								+ ")";
					}
				} else {
					if (COSoccer2App.myDSManager.IsTournament(curDataset)) {
						if (homeTeam.TeamID < 0) {
							cellTxt += " (" + game.PlayoffAge + " "
									+ game.PlayoffSex + " "
									+ game.PlayoffLeague + ")";
						} else {
							cellTxt += " (" + homeTeam.Age + " " + homeTeam.Sex
									+ " " + homeTeam.League + ")";
						}
					} else {
						cellTxt += " (" + homeTeam.Age + " " + homeTeam.Sex
								+ " " + homeTeam.Division + ")";
					}
				}
			}
			if (ShowField) {
				cellTxt += " " + game.Field;
			}

			label = (TextView) rowView.findViewById(R.id.gameinfo_name);
			label.setText(cellTxt);
			label = (TextView) rowView.findViewById(R.id.gameinfo_homename);
			// An ID of zero or below shows the game's alternate name instead of the looked-up
			// team's name.
			if (game.HomeID > 0)
				label.setText(homeTeam.Name);
			else
				label.setText(game.AltHomeName);
			label = (TextView) rowView.findViewById(R.id.gameinfo_awayname);
			if (game.AwayID > 0)
				label.setText(awayTeam.Name);
			else
				label.setText(game.AltAwayName);
			ImageButton imgButton = (ImageButton) rowView.findViewById(R.id.gamehome_image);
			imgButton.setImageBitmap(homeTeam.ImageData);
			imgButton.setScaleType(ImageView.ScaleType.FIT_XY);
			imgButton.setClickable(ClickTeamImage && homeTeam.TeamID >=0);
			// The tag carries the TeamData, so a click on the button can get at the team it shows.
			imgButton.setTag(homeTeam);
			
			imgButton = (ImageButton) rowView.findViewById(R.id.gameaway_image);
			imgButton.setImageBitmap(awayTeam.ImageData);
			imgButton.setScaleType(ImageView.ScaleType.FIT_XY);
			imgButton.setClickable(ClickTeamImage && awayTeam.TeamID >=0);
			imgButton.setTag(awayTeam);
			
			TextView HomeRank = (TextView) rowView
					.findViewById(R.id.gamehome_record);
			TextView HomeScore = (TextView) rowView
					.findViewById(R.id.gamehome_score);
			// Visibility is set in stages and only the first stage can make views visible:
			// negative Rank hides both views, TeamID -1 hides both, and then a score of -1 hides
			// the score while any other score hides the record. Rank 3 with score -1 shows "#3"
			// and the record; Rank 3 with score 2 shows only the 2.
			if (homeTeam.Rank < 0) {
				HomeRank.setVisibility(View.INVISIBLE);
				HomeScore.setVisibility(View.INVISIBLE);
			} else {
				HomeRank.setVisibility(View.VISIBLE);
				HomeScore.setVisibility(View.VISIBLE);
			}
			// The record reads "#rank", a line break, then wins-losses-ties, e.g. "#3\r\n5-1-2".
			HomeRank.setText("#" + homeTeam.Rank + "\r\n" + (homeTeam.Wins)
					+ "-" + homeTeam.Losses + "-" + homeTeam.Ties);
			HomeScore.setText(String.valueOf(game.HomeScore));

			TextView AwayRank = (TextView) rowView
					.findViewById(R.id.gameaway_record);
			TextView AwayScore = (TextView) rowView
					.findViewById(R.id.gameaway_score);
			if (awayTeam.Rank < 0) {
				AwayRank.setVisibility(View.INVISIBLE);
				AwayScore.setVisibility(View.INVISIBLE);
			} else {
				AwayRank.setVisibility(View.VISIBLE);
				AwayScore.setVisibility(View.VISIBLE);
			}
			AwayRank.setText("#" + awayTeam.Rank + "\r\n" + (awayTeam.Wins)
					+ "-" + awayTeam.Losses + "-" + awayTeam.Ties);
			AwayScore.setText(String.valueOf(game.AwayScore));

			if (homeTeam.TeamID == -1) {
				HomeRank.setVisibility(View.INVISIBLE);
				HomeScore.setVisibility(View.INVISIBLE);
			}
			if (awayTeam.TeamID == -1) {
				AwayRank.setVisibility(View.INVISIBLE);
				AwayScore.setVisibility(View.INVISIBLE);
			}
			if (game.HomeScore == -1) {
				HomeScore.setVisibility(View.INVISIBLE);
			} else {
				HomeRank.setVisibility(View.INVISIBLE);
			}
			if (game.AwayScore == -1) {
				AwayScore.setVisibility(View.INVISIBLE);
			} else {
				AwayRank.setVisibility(View.INVISIBLE);
			}
			
			break;
		default:
			break;
		}

		rowView.setOnClickListener(new OnItemClickListener(position));
		// Corner styling depends on the row's place within its section.
		this.setCellCorners(rowView, row, section);
		return rowView;
	}

	private class OnItemClickListener implements View.OnClickListener {
		OnItemClickListener(int position) {
		}

		@Override
		public void onClick(View view) {
			
		}
	}
	
	@Override
	public void Clear()
	{
		//Free images assigned.
		for (ArrayList<Object> arr:mData)
		{
			for (Object obj:arr)
			{
				// Only objects whose class is exactly GameData release their images; other cells
				// are left as they are.
				if (obj.getClass() == GameData.class)
				{
					GameData game = (GameData)obj;
					game.Clear(); //Free images
				}
			}
		}
		super.Clear();
	}
		
}
