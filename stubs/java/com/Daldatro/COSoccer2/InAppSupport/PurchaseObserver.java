/*
 * Stand-in for the billing observer base: the callbacks an activity overrides, run on its handler.
 */
package com.Daldatro.COSoccer2.InAppSupport;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {
	private final Handler mHandler;

	/**
	 * This stub ignores the activity, which the billing sample's observer keeps for launching buy
	 * pages.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	void post(Runnable r) {
		mHandler.post(r);
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
