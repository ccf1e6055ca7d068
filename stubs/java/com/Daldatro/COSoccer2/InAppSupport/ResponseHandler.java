/*
 * Stand-in for the billing response dispatcher. It hands the store's answers to the registered
 * PurchaseObserver; with no store behind it here, only a test's own call produces an answer.
 */
package com.Daldatro.COSoccer2.InAppSupport;

public class ResponseHandler {
	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sObserver == observer) sObserver = null;
	}

	public static synchronized void checkBillingSupportedResponse(final boolean supported) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) observer.post(() -> observer.onBillingSupported(supported));
	}

	public static synchronized void purchaseResponse(final Consts.PurchaseState state, final String itemId) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) observer.post(() -> observer.onPurchaseStateChange(state, itemId, 1, System.currentTimeMillis(), null));
	}
}
