/*
 * Stand-in for the store's billing service, which is not rebuilt here. The service can never be
 * reached: it reports no billing support and completes no purchase or restore. Only a test's own
 * call to ResponseHandler reports billing support or a purchased item.
 */
package com.Daldatro.COSoccer2.InAppSupport;

import android.content.Context;

public class BillingService {

	public class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public class RestoreTransactions {
	}

	public void setContext(Context context) {
	}

	/** The request can't be sent, so the caller shows that billing can't be reached. */
	public boolean checkBillingSupported() {
		return false;
	}

	/** Nothing is sent and nothing is bought. */
	public boolean requestPurchase(String productId, String developerPayload) {
		return false;
	}

	public boolean restoreTransactions() {
		return false;
	}

	public void unbind() {
	}
}
