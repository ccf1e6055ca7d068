/*
 * Gives subclasses default answers to IBaseActivity: the title field as the title, an edit button
 * with empty text that stays hidden, no reload, button handlers that do nothing, and a Clear that
 * only logs the class name.
 */
package com.Daldatro.COSoccer2.common;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

public class BaseActivity extends Activity implements IBaseActivity {
	/*
	 * Set these values
	 ********************************************
	 * Can overide EditButtonClick, BackButtonClick, ReloadData
	 ********************************************
	 */
	protected String title;
	protected String curDatabase;
	protected boolean disableBackButton = true;

	@Override
	public String GetTitle() {
		return title;
	};

	@Override
	public boolean ReloadData() {
		return false;
	};

	@Override
	public void EditButtonClick() {
	};

	@Override
	public void BackButtonClick() {
	};

	@Override
	public String GetEditButtonStr() {
		return "";
	};

	@Override
	public boolean GetEditButtonVis() {
		return false;
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While this is set, every key is reported as unhandled and Activity's own key handling,
		// Back included, is skipped.
		if (disableBackButton) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	};

	@Override
	public void Clear() {
		Log.d("BaseActivity", "onClear, closing " + getClass().toString());
	};

}
