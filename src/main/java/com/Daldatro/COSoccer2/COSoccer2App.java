/*
 * Runs the main tab screen and holds, in static fields, the context, data managers, location and
 * device details that every other screen reads. onCreate fills that shared state in a fixed order,
 * then builds five tabs whose content is an activity group each, and routes the title bar buttons
 * and the back key to whichever group is current. Screens reach their tab's group through the
 * static Group… methods, so each call acts on the tab shown at that moment. onResume reloads the
 * databases and onDestroy closes them. Purchases fan out to registered listeners, and a counter
 * keeps the download indicator visible while any download runs.
 */
package com.Daldatro.COSoccer2;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.Daldatro.COSoccer2.Data.AllTeamsDataManager;
import com.Daldatro.COSoccer2.Data.DSManager;
import com.Daldatro.COSoccer2.Data.DataManager;
import com.Daldatro.COSoccer2.Data.DeviceOptionsData;
import com.Daldatro.COSoccer2.Data.FavsDataManager;
import com.Daldatro.COSoccer2.Data.FieldDataManager;
import com.Daldatro.COSoccer2.Data.ProductDataManager;
import com.Daldatro.COSoccer2.Data.ProductImageDataManager;
import com.Daldatro.COSoccer2.Data.StateImageDataManager;
import com.Daldatro.COSoccer2.Data.WeatherImageDataManager;
import com.Daldatro.COSoccer2.InAppSupport.InAppActivty;
import com.Daldatro.COSoccer2.common.BaseActivityGroup;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main tab screen. It loads the data and holds what every screen reads, and it lends the title
 * bar and the local activity manager of the current tab's group to the screens shown in it.
 */
public class COSoccer2App extends InAppActivty {
	/**
	 * Set in onCreate; until then the static fields below are null, so screens must not read them
	 * before this activity is created.
	 */
	public static Context context;
	public static COSoccer2App theApp;
	public static DSManager myDSManager;
	public static FavsDataManager myFavsDataManager;
	public static ProductDataManager myProductDataMngr;
	public static FieldDataManager myFieldDataMngr;
	public static AllTeamsDataManager myAllTeamsDataMngr;
	public static WeatherImageDataManager myWeatherDataImageMngr;
	public static StateImageDataManager myStateDataImageMngr;
	public static ProductImageDataManager myProductDataImageMngr;
	public static DeviceOptionsData myDeviceOptions;
	/**
	 * Stays null when neither GPS nor network has a last known fix; getDistanceStringFromLocation
	 * checks for that.
	 */
	public static Location myLocation;
	public static String myPushId = "";
	public static String DeviceID;
	public static String VersionName;
	public static String myAppVersion;

	public interface OnFavsChangedListener {
		public void onFavsChanged(String reason);
	}

	public interface OnProductListChangedListener {
		public void onProductListChanged(String strProductID);
	}

	public interface OnProductAddedListener {
		public void OnProductAdded(String productID);
	}

	public static OnFavsChangedListener mOnFavsChangedListener;
	public static OnProductListChangedListener mOnProductListChangedListener;
	/**
	 * Keyed by activity, so each activity has at most one listener and registering again replaces
	 * it; the map holds an activity until removeOnProductAddedListener is called for it.
	 */
	private static HashMap<Activity, OnProductAddedListener> mOnProductAddedListeners = new HashMap<Activity, OnProductAddedListener>();
	/**
	 * Number of downloads running; read and written only inside runOnUiThread runnables, so it
	 * needs no locking.
	 */
	private int downloads = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getApplicationContext();
		theApp = this;
		super.onCreate(savedInstanceState);

		// The parent folder of the app's database path, with a trailing slash; it is set before
		// DSManager is created below.
		DataManager.DB_PATH = getDatabasePath("COSoccer2").getParent() + "/";
		try {
			// Falls back to an empty name if the package lookup fails.
			VersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			VersionName = "";
		}
		myAppVersion = VersionName;
		DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Reads the last fix only once, at start; it is not updated later by this class.
		myLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (myLocation == null)
			myLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// ProductData asks myDSManager for purchases while Init loads them, so it is set first.
		myDSManager = new DSManager();
		myDSManager.Init();
		myFavsDataManager = new FavsDataManager();
		myFavsDataManager.init();
		// Each manager is taken from myDSManager once Init has run, so every screen shares the
		// same instances.
		myProductDataMngr = myDSManager.GetProductDataManager();
		myFieldDataMngr = myDSManager.GetFieldDataManager();
		myAllTeamsDataMngr = myDSManager.GetAllTeamsDataManger();
		myWeatherDataImageMngr = myDSManager.GetWeatherImageDataManager();
		myStateDataImageMngr = myDSManager.GetStateImageDataManager();
		myProductDataImageMngr = myDSManager.GetProductImageDataManager();
		myDeviceOptions = myDSManager.GetDeviceOptionsDataManger().GetDeviceOptions();

		setContentView(R.layout.main);
		TabHost tabHost = getTabHost();
		// Tab order sets the indexes that setCurrentTab uses: Favs is 0, Leagues 1, Fields 2,
		// Stopwatch 3, More 4.
		addTab(tabHost, "Favs", R.drawable.ic_tab_favs, FavsTabActivityGroup.class);
		addTab(tabHost, "Leagues", R.drawable.ic_tab_leagues, LeaguesTabActivityGroup.class);
		addTab(tabHost, "Fields", R.drawable.ic_tab_fields, FieldsTabActivityGroup.class);
		addTab(tabHost, "Stopwatch", R.drawable.ic_tab_stopwatch, StopwatchTabActivityGroup.class);
		addTab(tabHost, "More", R.drawable.tab_more, MoreTabActivityGroup.class);
		// Each tab keeps its own title and buttons, so they are shown again on a switch.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				BaseActivityGroup group = CurrentGroup();
				group.SetTitle();
				group.SetTitleButtons();
			}
		});
		findViewById(R.id.nav_left_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Left title button steps back within the current tab's group, not across tabs.
				CurrentGroup().back();
			}
		});
		findViewById(R.id.nav_right_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Right title button passes edit to the current group.
				CurrentGroup().edit();
			}
		});

		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	}

	/**
	 * The tab's tag and label are both the name; its content is an Intent that starts the group
	 * activity.
	 */
	private void addTab(TabHost tabHost, String name, int iconId, Class<?> group) {
		tabHost.addTab(tabHost.newTabSpec(name)
				.setIndicator(name, getResources().getDrawable(iconId))
				.setContent(new Intent(this, group)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first one.
		myDSManager.LoadDBsOnResume();
	}

	@Override
	protected void onDestroy() {
		// Closes the data sets before the activity itself is destroyed.
		myDSManager.Close();
		super.onDestroy();
	}

	/** The back key walks back through the current tab's screens, whichever view has focus. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled by the group; other keys take the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return CurrentGroup().onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	/** Buys through DSManager, then tells the product screens and the Leagues list. */
	@Override
	public void AddPurchasedProduct(String itemId) {
		myDSManager.PurchaseProduct(itemId);
		// Iterates over a copy of the listeners, so a listener can register or remove one during
		// the callback without a ConcurrentModificationException.
		for (OnProductAddedListener listener : new ArrayList<OnProductAddedListener>(mOnProductAddedListeners.values()))
			listener.OnProductAdded(itemId);
		// Only one product list listener is kept, and it may be null when none is registered.
		if (mOnProductListChangedListener != null)
			mOnProductListChangedListener.onProductListChanged(itemId);
	}

	private static BaseActivityGroup CurrentGroup() {
		// Casts the current tab's activity, so a tab whose content is not a BaseActivityGroup
		// would throw ClassCastException here.
		return (BaseActivityGroup) theApp.getLocalActivityManager().getCurrentActivity();
	}

	public static LocalActivityManager GroupGetLocalActivityManager() {
		return CurrentGroup().getLocalActivityManager();
	}

	public static void GroupReplaceView(View view) {
		CurrentGroup().replaceView(view);
	}

	public static void GroupSetTitleButtons() {
		CurrentGroup().SetTitleButtons();
	}

	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public static void setOnFavsChangedListener(OnFavsChangedListener listener) {
		mOnFavsChangedListener = listener;
	}

	public static void setOnProductListChangedListener(OnProductListChangedListener listener) {
		mOnProductListChangedListener = listener;
	}

	public static void setOnProductAddedListener(Activity activity, OnProductAddedListener listener) {
		mOnProductAddedListeners.put(activity, listener);
	}

	public static void removeOnProductAddedListener(Activity activity) {
		mOnProductAddedListeners.remove(activity);
	}

	/** Miles from the current location, or "" while it is unknown. */
	public static String getDistanceStringFromLocation(Location loc) {
		if (myLocation == null)
			return "";
		// Divides metres by 1609.344 to get miles; a distance of 3218.688 m gives "2.0 miles".
		return String.format("%.1f miles", myLocation.distanceTo(loc) / 1609.344);
	}

	/** Shows the busy indicator while any download runs; called from worker threads. */
	public void StartDownload(String dataset) {
		// Posts to the UI thread because findViewById and setVisibility must run there.
		runOnUiThread(new Runnable() {
			public void run() {
				downloads++;
				findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
			}
		});
	}

	public void StopDownload() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Hides the indicator only when the last running download ends, and resets the
				// count to zero so an extra StopDownload cannot drive it negative; two starts and
				// one stop leave 1 and keep it visible, and the second stop hides it.
				if (--downloads <= 0) {
					downloads = 0;
					findViewById(R.id.download_progress).setVisibility(View.INVISIBLE);
				}
			}
		});
	}
}
