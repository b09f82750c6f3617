/*
 * Builds an auto-cancelling notification from the broadcast's ticker, title and text extras and
 * posts it under the extra "id".
 */
package com.u9.sdk.plugin.me;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the "game_receiver" broadcast that MEPush schedules and shows its notification under
 * the push's id, which MEPush.cancel removes.
 */
public class MEPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A broadcast with no extras posts nothing.
		if (bundle == null) return;
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setTicker(bundle.getString("ticker"))
				.setContentTitle(bundle.getString("title"))
				.setContentText(bundle.getString("text"))
				.setAutoCancel(true)
				.build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing id reads as 0, and posting again with the same id replaces the earlier
		// notification.
		notificationManager.notify(bundle.getInt("id"), notification);
	}
}
