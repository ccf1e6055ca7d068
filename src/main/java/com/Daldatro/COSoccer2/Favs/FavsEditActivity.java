/*
 * Edits one favorite team of a data set, named by the Database and TeamID extras. The image is
 * chosen in two steps, a gallery pick and then a square crop, with each step's result arriving in
 * onActivityResult. newSelectedBmp starts as the stored favorite image, so Save keeps that image
 * unless another is picked or Default is pressed. Calendar buttons add the team's schedule to the
 * calendar or remove it, and push settings open in their own screen for the same team.
 */
package com.Daldatro.COSoccer2.Favs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.TeamData;
import com.Daldatro.COSoccer2.Data.TeamDataManager;
import com.Daldatro.COSoccer2.R;

/**
 * Edits one favorite team: its shown name and image, its games in the calendar, and its push
 * settings. Name and image are stored only on Save.
 */
public class FavsEditActivity extends Activity {
	/**
	 * Request codes that tell onActivityResult which step returned.
	 */
	private static final int ACTIVITY_SELECT_IMAGE = 0;
	private static final int ACTIVITY_CROP_IMAGE = 1;
	String curDatabase;
	/**
	 * Becomes -1 when the launching Intent has no TeamID extra.
	 */
	int curTeamID=0;
	/** The picked image; null means the club's own image. */
	Bitmap newSelectedBmp = null;

	TeamData myTeam;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favs_edit);

		Intent i = getIntent();
		curDatabase = i.getStringExtra("Database");
		curTeamID = i.getIntExtra("TeamID",-1);

		TeamDataManager td = COSoccer2App.myDSManager.GetTeamDataManager(curDatabase);
		myTeam = td.GetTeam(curTeamID, true);
		// Starting from the stored image means saving without a new pick writes back the same
		// image.
		newSelectedBmp = COSoccer2App.myFavsDataManager.GetFavsImage(curDatabase, curTeamID);

		((EditText)findViewById(R.id.team_name_edit)).setText(myTeam.Name);
		((ImageView)findViewById(R.id.team_image_group)).setImageBitmap(myTeam.ImageData);
	}

	public void onClickChoose(View view)
	{
		// Picks one image from the external media store; its URI comes back in the result.
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled pick or crop leaves the current image unchanged.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == ACTIVITY_SELECT_IMAGE)
		{
			// The picked picture is cropped square before it is used.
			Intent crop = new Intent("com.android.camera.action.CROP");
			// Asks for a 1:1 crop scaled to 96 by 96, with the bitmap returned in the result's
			// "data" extra instead of written to a file.
			crop.setDataAndType(data.getData(), "image/*");
			crop.putExtra("crop", "true");
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", 96);
			crop.putExtra("outputY", 96);
			crop.putExtra("return-data", true);
			startActivityForResult(crop, ACTIVITY_CROP_IMAGE);
		}
		else if (requestCode == ACTIVITY_CROP_IMAGE)
		{
			// Reads the cropped bitmap from the "data" extra that return-data asked for.
			newSelectedBmp = data.getExtras().getParcelable("data");
			((ImageView)findViewById(R.id.team_image_group)).setImageBitmap(newSelectedBmp);
		}
	}

	public void onClickDefault(View view)
	{
		// Null is saved as no image, so the team falls back to the data set's image for its
		// ImageID, which is shown now.
		newSelectedBmp = null;
		((ImageView)findViewById(R.id.team_image_group)).setImageBitmap(
				COSoccer2App.myDSManager.GetClubImageManager(curDatabase).GetDataSetImage(myTeam.ImageID));
	}

	/** Adds the schedule to the first calendar the calendar provider lists. */
	public void onClickAddToCal(View view)
	{
		// Asks only for the _id column; the first row's id is the calendar the events go into.
		Cursor cursor = getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"),
				new String[] { "_id" }, null, null, null);
		if (cursor != null && cursor.moveToFirst())
		{
			myTeam.addScheduleToCalendar(cursor.getInt(0));
			Toast.makeText(this, "Schedule added to calendar.", Toast.LENGTH_SHORT).show();
		}
		else
			Toast.makeText(this, "No calendar found.", Toast.LENGTH_SHORT).show();
		// The cursor is closed whether or not a calendar was found.
		if (cursor != null)
			cursor.close();
	}

	public void onClickDelFromCal(View view)
	{
		myTeam.deleteScheduleFromCalendar();
		Toast.makeText(this, "Schedule removed from calendar.", Toast.LENGTH_SHORT).show();
	}

	public void onClickConfigPush(View view)
	{
		// The push settings screen gets the same data set and team extras.
		Intent i = new Intent(this, PushConfigActivity.class);
		i.putExtra("Database", curDatabase);
		i.putExtra("TeamID", curTeamID);
		startActivity(i);
	}

	public void onClickSave(View view)
	{
		// Saving the original name clears the stored one.
		String name = ((EditText)findViewById(R.id.team_name_edit)).getText().toString();
		COSoccer2App.myFavsDataManager.AddToFavsNames(curDatabase, curTeamID, name.equals(myTeam.OrginalName) ? null : name);
		// A null bitmap clears the stored image.
		COSoccer2App.myFavsDataManager.AddToFavsImages(curDatabase, curTeamID, newSelectedBmp);
		finish();
	}

	public void onClickCancel(View view)
	{
		finish();
	}
}
