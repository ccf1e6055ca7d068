/*
 * Shows the static about_view layout under the title "About". Nothing is loaded.
 */
package com.Daldatro.COSoccer2.More;

import android.os.Bundle;

import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseActivity;

public class AboutActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_view);
		title = "About";
	}
}
