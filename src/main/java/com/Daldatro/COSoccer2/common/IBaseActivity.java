package com.Daldatro.COSoccer2.common;

/**
 * Every view context shown by BaseActivityGroup must implement this, since the group casts without
 * checking.
 */
public interface IBaseActivity {
	/*
	 * Implement these interfaces to perform processing on your activity
	 */
	abstract public String GetTitle(); 
	abstract public boolean ReloadData();
	abstract public void EditButtonClick();
	abstract public void BackButtonClick();
	abstract public String GetEditButtonStr();
	abstract public boolean GetEditButtonVis();
	abstract public void Clear();
}
