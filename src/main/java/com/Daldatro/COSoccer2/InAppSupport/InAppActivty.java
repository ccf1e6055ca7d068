/*
 * Lets a tab activity make in-app purchases through the Market billing service. onCreate builds
 * the billing service and a purchase observer, registers the observer with ResponseHandler and
 * asks whether billing is supported. The observer's callbacks set the shared CanMakePurchases flag
 * and call the empty hooks OnBillingSupported and AddPurchasedProduct, which subclasses override
 * to react. RequestPurchase and RestorePurchases forward to the service only after that flag is
 * set, so they need onCreate to have run first. ShowPopups controls whether the two alert dialogs
 * appear.
 */
package com.Daldatro.COSoccer2.InAppSupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

//
// Base tab activity that connects to the Market billing service and forwards
// purchase events to subclasses.
//
public class InAppActivty extends TabActivity {
	/**
	 * Created in onCreate and null before it, so onDestroy checks for null before unbinding.
	 */
	private BillingService mBillingService = null;
	private Handler mHandler;
	/**
	 * Set to true only by the observer when billing is reported as supported; nothing here sets it
	 * back, and both request methods return false while it is false.
	 */
	public boolean CanMakePurchases = false;
	private COSoccer2PurchaseObserver mCOSoccerPurchaseObserver;
	/**
	 * A subclass can set this to false to suppress both the can't-connect and not-supported
	 * dialogs.
	 */
	protected boolean ShowPopups = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Handler is bound to the thread running onCreate, the UI thread, and is handed to the
		// observer with this activity.
		mHandler = new Handler();
		mCOSoccerPurchaseObserver = new COSoccer2PurchaseObserver(mHandler);

		mBillingService = new BillingService();
		mBillingService.setContext(this);
		
		Log.d("InAppActivity", "Registering Purchase Ovserver");

		// Registration is repeated in onStart and undone only in onDestroy.
		ResponseHandler.register(mCOSoccerPurchaseObserver);

		// When the check fails, the dialog is shown and CanMakePurchases keeps its false value.
		if (!mBillingService.checkBillingSupported()) {
			ShowCantConnect(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ResponseHandler.register(mCOSoccerPurchaseObserver);		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBillingService != null) {
			mBillingService.unbind();
		}
		ResponseHandler.unregister(mCOSoccerPurchaseObserver);
	}
	
	/**
	 * Returns false without contacting the service until billing support has been confirmed;
	 * otherwise it returns whatever the service's requestPurchase returns.
	 */
	public boolean RequestPurchase(String testProductID, String devPayload) {
		boolean retVal = false;
		if (CanMakePurchases) {
			retVal = mBillingService.requestPurchase(testProductID, devPayload);
		}
		
		return retVal;
	}
	
	/**
	 * Same gate as RequestPurchase: returns false, doing nothing, until CanMakePurchases is true.
	 */
	public boolean RestorePurchases() {
		boolean retVal = false;
		if (CanMakePurchases) {
			retVal = mBillingService.restoreTransactions();
		}

		return retVal;
	}

	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Market purchases
	 * events occur.
	 */
	public class COSoccer2PurchaseObserver extends PurchaseObserver {
		public COSoccer2PurchaseObserver(Handler handler) {
			super(InAppActivty.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i("PurchaseObserver", "supported: " + supported);
			if (supported) {
				CanMakePurchases = true;
			} else {
				ShowBillingNotSupported();
			}
			OnBillingSupported( supported );
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			Log.i("PurchaseObserver", "onPurchaseStateChange() itemId: "
					+ itemId + " " + purchaseState);

			// Only the PURCHASED state reaches the subclass; every other state is only logged, and
			// quantity, time and payload are not used.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				AddPurchasedProduct(itemId);
			}
		}
		
		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			// Every response code is only logged; the purchased item is reported later through
			// onPurchaseStateChange.
			Log.d("PurchaseObserver", request.mProductId + ": " + responseCode);
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i("PurchaseObserver", "purchase was successfully sent to server");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i("PurchaseObserver", "user canceled purchase");
			} else {
				Log.i("PurchaseObserver", "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d("PurchaseObserver", "completed RestoreTransactions request");
			} else {
				Log.d("PurchaseObserver", "RestoreTransactions error: " + responseCode);
			}
		}
	}
	
	/**
	 * Empty hook, called for both true and false results after the observer has handled them.
	 */
	protected void OnBillingSupported( boolean supported ) {
		
	}
	
	/**
	 * Empty hook, called with the item id each time a purchase state change reports PURCHASED.
	 */
	protected void AddPurchasedProduct( String itemId ) {
		
	}
	
	/**
	 * The button's listener does nothing, so pressing OK just closes the dialog.
	 */
	protected void ShowCantConnect( Activity theApp ) {
		if (ShowPopups) {
			AlertDialog alertDialog = new AlertDialog.Builder(theApp).create();
			alertDialog.setTitle("Can't connect to Market");
			alertDialog.setMessage("This app cannot connect to Market.  Your version of Market may be out of date.  You can continue to use this app but you won't be able to make purchases.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					;
				}
			});
			alertDialog.show();
		}
	}
	
	public void ShowBillingNotSupported() {
		if (ShowPopups) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Can't make purchases");
			alertDialog.setMessage("The Market billing service is not available at this time.  You can continue to use this app but you won't be able to make purchases.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					;
				}
			});
			alertDialog.show();
		}
	}

}
