/*
 * Posts a notification that opens MainActivity with the custom content string as an extra.
 * showNotification builds each notification into shared static fields, and applyDefaults then sets
 * auto-cancel and sound on whichever notification was just built. The method is synchronized so
 * that calls cannot interleave on those fields. A counter serves both as the notification id and
 * as the PendingIntent request code, so each call posts a separate notification with its own
 * intent.
 */
package com.solraDor.utils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.solraDor.R;
import com.solraDor.constants.ExtraKeys;
import com.solraDor.module.main.MainActivity;

public class NotificationHelper {

	private static NotificationHelper instance = null;
	private static RemoteViews remoteViews;
	private static Notification notification;

	private static Intent intent;

	private static NotificationCompat.Builder builder;

	private static int notificationId = 0;

	private NotificationHelper(Context context) {
	}

	public static synchronized NotificationHelper showNotification(Context context, String text, String customContentString) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}

		Log.i("czy", "customContentStringcustomContentString" + customContentString);

		// The first call uses id 1 and the second id 2. Reusing an id would replace the earlier
		// notification and, under FLAG_UPDATE_CURRENT, the extras of its pending intent.
		notificationId++;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Bundle bundle = new Bundle();
		bundle.putString(ExtraKeys.CUSTOM_CONTENT, customContentString);

		intent = new Intent(context, MainActivity.class);
		intent.putExtras(bundle);

		// From JELLY_BEAN on, NotificationCompat builds a big-text notification with a back stack;
		// older versions fill the custom RemoteViews layout instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			builder = new NotificationCompat.Builder(context);

			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.bigText(text);

			builder.setStyle(style);
			builder.setContentTitle("消息").setContentText(text).setTicker("消息")
					.setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true);

			// addParentStack adds MainActivity's declared parent activities, so pressing Back
			// after opening the notification walks up that stack instead of leaving the app.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(intent);
			PendingIntent resultPendingIntent = stackBuilder
					.getPendingIntent(notificationId,
							PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(resultPendingIntent);
			notification = builder.build();
			// Must run after builder.build(), because applyDefaults writes to the notification
			// field; it replaces the flags with FLAG_AUTO_CANCEL and the defaults with sound only.
			applyDefaults();
			notificationManager.notify(notificationId, notification);
		} else {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder);
			notification = new Notification(R.mipmap.ic_launcher, "消息", when);
			remoteViews.setTextViewText(R.id.notification_text, text);

			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.contentIntent = contentIntent;
			applyDefaults();

			notification.contentView = remoteViews;
			notificationManager.notify(notificationId, notification);
		}

		return instance;
	}

	private static void applyDefaults() {
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
	}
}
