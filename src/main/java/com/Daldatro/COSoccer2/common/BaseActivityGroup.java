package com.Daldatro.COSoccer2.common;

import android.app.ActivityGroup;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Daldatro.COSoccer2.R;

import java.util.ArrayList;

public class BaseActivityGroup extends ActivityGroup {

	/**
	 * Stack of shown views. The last entry is on screen, and each view's context must implement
	 * IBaseActivity.
	 */
	private ArrayList<View> history = new ArrayList<View>();
	private String lastBackButtonStr;
	private boolean lastBackButtonVis;

	public BaseActivityGroup group = null;

	/**
	 * The screen that shows a view of the history. On current Android a decor view's own context
	 * is a DecorContext, not its activity, so the screen is read from the content it holds.
	 */
	private static IBaseActivity Screen(View v) {
		return (IBaseActivity) v.findViewById(android.R.id.content).getContext();
	}

	public void replaceView(View view) {
		// Push before SetTitle, because SetTitle reads the top of history.
		history.add(view);
		SetTitle();
		setContentView(view);

		// The back button shows only when a view lies beneath the top one.
		if (history.size() > 1) {
			SetBackButton(true, "Back");
		} else {
			SetBackButton(false, "");
		}
	}

	public void back() {
		if (history.size() > 0) {
			// The removed view's activity is cleared before the previous view is shown.
			View oldview = history.remove(history.size() - 1);
			Screen(oldview).Clear();

			// Popping the last view finishes the whole group.
			if (history.size() == 0) {
				finish();
			} else {
				View v = history.get(history.size() - 1);
				SetTitle();
				SetTitleButtons();
				setContentView(v);

				// Back at the root view, so hide the back button.
				if (history.size() == 1) {
					SetBackButton(false, "");
				}
			}
		} else {
			finish();
		}
	}

	public void top() {
		if (history.size() <= 1)
			return;

		// Remove everything but the top
		while (history.size() > 1) {
			View oldview = history.remove(history.size() - 1);
			Screen(oldview).Clear();
		}

		View v = history.get(0);
		SetTitle();
		SetTitleButtons();
		setContentView(v);
		SetBackButton(false, "");
	}

	public void edit() {
		// History must be non-empty, or get(-1) throws.
		View v = history.get(history.size() - 1);
		Screen(v).EditButtonClick();
	}

	public void SetBackButton(boolean vis, String str) {
		// Cache these values so SetTitleButtons can reuse them
		lastBackButtonVis = vis;
		lastBackButtonStr = str;
		SetTitleButtons();
	}

	/**
	 * Needs a non-empty history and a parent activity. The right button text and visibility come
	 * from the top view.
	 */
	public void SetTitleButtons() {
		// This sets the button for the parent group as these titles come
		// from the TabActivityGroup
		View v = history.get(history.size() - 1);

		Button b = (Button) getParent().findViewById(R.id.nav_left_btn);
		if (b != null) {
			b.setText(lastBackButtonStr);
			b.setVisibility(lastBackButtonVis ? View.VISIBLE : View.INVISIBLE);
		}

		b = (Button) getParent().findViewById(R.id.nav_right_btn);
		if (b != null) {
			b.setText(Screen(v).GetEditButtonStr());
			b.setVisibility(Screen(v).GetEditButtonVis() ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercept the back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Always consumed. An empty history finishes the group.
			back();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void SetTitle() {
		// Sets the title from the view on top of the history
		if (history.size() > 0) {
			View v = history.get(history.size() - 1);
			SetTitle(v);
		}
	}

	private void SetTitle(View v) {
		// This sets the title on the Parent because the parent has the
		// appropriate title values set
		String newTitle = Screen(v).GetTitle();

		TextView txtTitle = (TextView) getParent().findViewById(
				R.id.title_text);
		if (txtTitle != null) {
			txtTitle.setText(newTitle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("BaseActityGroup", "onActivityResult");
	}

}
