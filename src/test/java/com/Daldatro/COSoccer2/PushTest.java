/*
 * Feeds push-messaging intents straight to GCMIntentService. A registration intent stores the ID
 * that the next version check must send to the server. A message intent must become an
 * auto-cancelling notification that shows the team in bold with the send time. The default time
 * zone is fixed for that test so the time text does not depend on the machine.
 */
package com.Daldatro.COSoccer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {
	@Test
	public void registrationIdGoesWithTheNextVersionCheck() {
		startApp();
		// A registration intent carrying registration_id stores it in the shared myPushId.
		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-test")).handleIntent();
		assertEquals("APA91-test", COSoccer2App.myPushId);
		tab(4);
		clickRow(top(), "Information & Help");
		top().findViewById(R.id.info_updatebtn).performClick();
		// The manual update sends a version check for the app's dataset. The log must show the
		// device ID and the stored push ID in that request.
		waitFor("a version check with the id", () -> serverLog().contains("DS=COSoccer2&D=5f3a9c1b7d4e2a60") && serverLog().contains("&PUSH=APA91-test"));
	}

	@Test
	public void messageBecomesANotificationWithTheTeamInBold() {
		TimeZone zone = TimeZone.getDefault();
		// The send time is formatted in the default zone, so it is set to UTC for a fixed result.
		// The finally block restores the previous zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			startApp();
			Robolectric.buildIntentService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
					.putExtra("message", "Rapids: game moved to Field 2").putExtra("sendtime", "1915887900000")).handleIntent();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			View shown = n.contentView.apply(app, new FrameLayout(app));
			Spanned text = (Spanned) ((TextView) shown.findViewById(R.id.text)).getText();
			// The text before the colon is the team. It is shown in bold, followed by "-" and the
			// rest of the message.
			assertEquals("Rapids- game moved to Field 2", text.toString());
			StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
			assertEquals("Rapids", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
			// sendtime is epoch milliseconds, shown as a 12-hour time and a month/day date.
			assertEquals("3:05pm", ((TextView) shown.findViewById(R.id.dttime)).getText().toString());
			assertEquals("9/17", ((TextView) shown.findViewById(R.id.dtdate)).getText().toString());
			// Auto-cancel removes the notification once the user taps it.
			assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
