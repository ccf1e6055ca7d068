/*
 * Hosts the Leagues tab. On creation it assigns itself to the inherited group field and starts
 * LeaguesActivity in the local activity manager under the id "LeaguesActivity". It then shows that
 * child's decor view through replaceView.
 */
package com.Daldatro.COSoccer2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Daldatro.COSoccer2.Leagues.LeaguesActivity;
import com.Daldatro.COSoccer2.common.BaseActivityGroup;

public class LeaguesTabActivityGroup extends BaseActivityGroup {
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
	   super.onCreate(savedInstanceState);
	   group = this;
	   View view = getLocalActivityManager().startActivity("LeaguesActivity",
	     new Intent(this,LeaguesActivity.class).addFlags(
	                       Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	   replaceView(view);
	}

}
