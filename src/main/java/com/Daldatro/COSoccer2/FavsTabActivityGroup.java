package com.Daldatro.COSoccer2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Daldatro.COSoccer2.Favs.FavsActivity;
import com.Daldatro.COSoccer2.common.BaseActivityGroup;

public class FavsTabActivityGroup extends BaseActivityGroup {
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
	   super.onCreate(savedInstanceState);
	   group = this;
	   // The ID "FavsActivity" names the child in the local activity manager, and its decor view
	   // becomes this tab's content.
	   View view = getLocalActivityManager().startActivity("FavsActivity",
	     new Intent(this,FavsActivity.class).addFlags(
	                       Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	   replaceView(view);
	}

}
