/*
 * Schedules a local notification through AlarmManager and shows it when the alarm's broadcast
 * reaches this receiver. SetAlarm packs title and content into a broadcast intent held as a
 * pending intent with request code 100. onReceive reads those extras back and hands them to
 * notifyUser, which posts a notification that opens AppActivity. CancelAlarm rebuilds an equal
 * intent so the system finds and cancels that same pending broadcast.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;

public class SimplePushNotification extends BroadcastReceiver {

	/**
	 * receive the broadcast message and start the notification
	 */

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra("content");
		String title = intent.getStringExtra("title");
		notifyUser(context, title, content);
	}

	@SuppressLint("NewApi")
	public void SetAlarm(Context context, int TimeInSecond, String content,
			String title) {

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent i = new Intent("android.media.action.DISPLAY_NOTIFICATION");
		i.putExtra("content", content);
		i.putExtra("title", title);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// With a fixed request code and FLAG_UPDATE_CURRENT, calling SetAlarm again updates the
		// extras of the existing pending intent rather than adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 100, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar cal = Calendar.getInstance();
		// First firing is TimeInSecond from now; for example, 3600 schedules it one hour ahead and
		// also gives a repeat interval of 3,600,000 ms.
		cal.add(Calendar.SECOND, TimeInSecond);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
			// the repeat interval is given in milliseconds
			am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					cal.getTimeInMillis(), TimeInSecond * 1000L, pi);
		} else {
			// On older platforms the alarm fires once and does not repeat.
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		}

	}

	public void CancelAlarm(Context context) {
		// must match the PendingIntent created in SetAlarm
		Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Intent matching ignores extras, so the same action, category and request code are enough
		// to find the alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 100, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	public void notifyUser(Context context, String title, String content) {

		Intent notificationIntent = new Intent(context, AppActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds AppActivity's declared parent activities, so Back from the opened activity follows
		// that stack.
		stackBuilder.addParentStack(AppActivity.class);
		stackBuilder.addNextIntent(notificationIntent);
		PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		int iconResourceId = context.getResources().getIdentifier( "icon", "drawable", context.getPackageName());
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		Notification notification = mBuilder.setContentTitle(title)
				.setContentText(content)
				.setTicker("PokerES say hello! Let's check it out")
		    	.setSmallIcon(iconResourceId)
		    	.setContentIntent(contentIntent)
		    	.build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new notification replace the previous one.
		notificationManager.notify(0, notification);
	}

}
