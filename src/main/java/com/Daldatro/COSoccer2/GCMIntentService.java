/*
 * Receives push callbacks from GCM. It keeps the registration id on COSoccer2App and turns each
 * incoming message into a status-bar notification with a custom layout. onMessage reads the
 * "message" and optional "sendtime" extras and hands them to generateNotification. That method
 * fills the RemoteViews with the text and the send time, then posts a notification that opens
 * COSoccer2App. The remaining callbacks only log.
 */
package com.Daldatro.COSoccer2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	private static final String TAG = "GCMIntentService";
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Stored in a static field of COSoccer2App; a later registration overwrites the earlier
		// id.
		COSoccer2App.myPushId = registrationId;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");

		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
        String message = intent.getExtras().getString("message");
        String sendtimeStr = intent.getExtras().getString("sendtime");
        Date dt = new Date();
        // sendtime is parsed as epoch milliseconds in text form; when the extra is absent, dt
        // stays at the moment of receipt.
        if(sendtimeStr != null){
        	dt = new Date(Long.parseLong(sendtimeStr));
        }
        generateNotification(context, message, dt);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Static counter used as the notification id. Incrementing it on every post gives each message
	 * its own id, so a new notification does not replace an earlier one while the class stays
	 * loaded.
	 */
	private static int notifyid = 0;
	private void generateNotification(Context context, String message, Date messageDate) {
		new PreFroyoNotificationStyleDiscover(context);
        int icon = R.drawable.icon_notify;
        RemoteViews contentView = new RemoteViews("com.Daldatro.COSoccer2",
				R.layout.custom_notification_layout);
        contentView.setImageViewResource(R.id.image, icon);
        int idx = message.indexOf(':');
        // idx>0 needs a non-empty prefix. "Goal:2-1" shows a bold "Goal" followed by "-2-1", while
        // ":x" or text with no colon takes the plain branch. Either way the message goes through
        // Html.fromHtml, so tags in it are rendered.
        if(idx>0){
        	// text before the first ':' is shown in bold
        	contentView.setTextViewText(R.id.text, Html.fromHtml("<b>"+message.substring(0, idx)+"</b>-"+message.substring(idx+1)));
        }else{
        	contentView.setTextViewText(R.id.text, Html.fromHtml(message));
        }
        // "h:mma" formats e.g. 3:05 in the afternoon as "3:05PM", lowercased to "3:05pm"; "M/d"
        // writes month and day with no leading zeros, e.g. "12/3".
        SimpleDateFormat dft = new SimpleDateFormat("h:mma");
        contentView.setTextViewText(R.id.dttime, dft.format(messageDate).toLowerCase());
        SimpleDateFormat dfd = new SimpleDateFormat("M/d");
        contentView.setTextViewText(R.id.dtdate, dfd.format(messageDate).toLowerCase());

		// when is the posting time, not messageDate, so the notification's own timestamp can
		// differ from the send time shown in the layout.
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
        notification.contentView = contentView;
		Intent notificationIntent = new Intent(context, COSoccer2App.class);
		 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				 | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// set intent so it does not start a new activity
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		// AUTO_CANCEL removes the notification once the user taps it and contentIntent fires.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = intent;
		notificationManager.notify(notifyid++, notification);
	}
	
}
