package com.Daldatro.COSoccer2;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Finds the text colour and size that the system uses for notification text, so that a custom
 * notification layout can match them. Found once and kept for later notifications.
 */
public class PreFroyoNotificationStyleDiscover {
	public static Integer notification_text_color = null;
	public static float notification_text_size;

	public PreFroyoNotificationStyleDiscover(Context context) {
		if (notification_text_color != null)
			return;
		TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_EventContent,
				new int[] { android.R.attr.textSize, android.R.attr.textColor });
		notification_text_size = a.getDimension(0, 14);
		notification_text_color = a.getColor(1, 0xFF000000);
		a.recycle();
	}
}
