/*
 * Stand-in for the push client's registrar. No push service can be reached, so a registration
 * request goes nowhere; the id arrives only as a registration intent delivered to the service.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	public static void register(Context context, String... senderIds) {
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}
}
