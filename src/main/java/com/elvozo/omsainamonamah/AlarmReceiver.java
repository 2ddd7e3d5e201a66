/*
 * Reacts to a broadcast that carries extras by showing a toast, playing the device's default
 * alarm-type sound and opening a dialog to stop it. A phone-state listener registered in onReceive
 * stops the ringtone when a call rings, and the dialog's dismiss handler unregisters it. The
 * ringtone, dialog, context and listener are kept in fields so these separate callbacks can reach
 * them. A second routine vibrates, posts a notification that opens MoreFeaturesActivity and
 * cancels the matching pending alarm broadcast.
 */
package com.elvozo.omsainamonamah;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver {
	Ringtone ringtone;
	Context mctx;
	/**
	 * Shared by every receiver instance and incremented before each notification, so each
	 * notification gets its own notification id and PendingIntent request code.
	 */
	static int id = 0;
	Dialog cusDialog;
	PhoneStateListener callListener;
	/**
	 * Call-state codes set by the listener are 1 for idle, 2 for off-hook and 3 for ringing, with
	 * 0 before any callback; prevCallState holds the value from before the latest change.
	 */
	int callState = 0;
	int prevCallState = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		mctx = context;
		Bundle bundle = intent.getExtras();
		// A broadcast without extras does nothing: it plays no sound and opens no dialog or
		// listener.
		if (bundle != null) {
			bundle.getString(TelephonyManager.EXTRA_STATE);
			Toast.makeText(context, "Alarm received!", Toast.LENGTH_LONG).show();
			startAlarm(context);
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Registered on every broadcast; unregistered when the alarm's dialog closes.
			callListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {

					switch (state) {
					case TelephonyManager.CALL_STATE_RINGING:
						prevCallState = callState;
						callState = 3;

						// silence the alarm when a call comes in
						if (ringtone != null) {
							ringtone.stop();
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						prevCallState = callState;
						callState = 2;

						break;
					case TelephonyManager.CALL_STATE_IDLE:
						prevCallState = callState;
						callState = 1;
						break;
					}

					if (prevCallState == 2 && callState == 1) {
					}
				}
			};
			telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	private void startAlarm(Context context) {
		Uri alert = null;
		alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

		// Tries the alarm default first, then the notification default, then the ringtone default,
		// and keeps the first Uri that is not null.
		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}
		ringtone = RingtoneManager.getRingtone(context, alert);
		// The stop dialog opens only when a ringtone was obtained and started.
		if (ringtone != null) {
			ringtone.play();
			dialog(ringtone);
		}

	}

	private void sendNotification(Context context, Intent intent) {

		// vibrate(2000) runs the vibrator for two seconds.
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(2000);

		id++;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "A new notification";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(context, MoreFeaturesActivity.class);
		// Using id as the request code with FLAG_CANCEL_CURRENT gives each notification its own
		// PendingIntent and replaces any earlier one with the same code.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		CharSequence contentTitle = "This is the title";
		CharSequence contentText = "Notified";
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.number += 1;

		notificationManager.notify(id, notification);

		// AlarmManager.cancel removes alarms whose PendingIntent matches this one, so it takes
		// effect only if the alarm was set with request code 1234567 and an equal intent.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1234567, intent, 0);
		AlarmManager amg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		amg.cancel(sender);
	}

	/**
	 * Builds a centered dialog with no title from mctx, so onReceive must have set mctx before
	 * this runs.
	 */
	public void dialog(final Ringtone rng) {
		// custom dialog
		cusDialog = new Dialog(mctx);
		cusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cusDialog.getWindow().setGravity(Gravity.CENTER);

		cusDialog.setCancelable(true);
		cusDialog.setContentView(R.layout.xxxxxxxxxxxxxxx);

		Button stopButton = cusDialog.findViewById(R.id.button1);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss triggers onDismiss below, which stops rng again and unregisters the call
				// listener.
				cusDialog.dismiss();
				rng.stop();
			}
		});
		// However the dialog closes, by its button or by back, the tone stops with it.
		cusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				rng.stop();
				((TelephonyManager) mctx.getSystemService(Context.TELEPHONY_SERVICE)).listen(
						callListener, PhoneStateListener.LISTEN_NONE);
			}
		});
		cusDialog.show();
	}

}
