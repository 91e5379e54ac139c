/*
 * Static entry points called from Unity, each passing UnityPlayer.currentActivity on to
 * NotificationServices for scheduling and cancelling. test instead posts a notification at once,
 * with no alarm or service. It uses the same SDK-level branches as NotificationService but
 * notification id 20, so it does not replace the service's id-1 notification. Its icon lookup uses
 * the drawable name app_icon rather than ic_launcher.
 */
package com.ixronix.localnotification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.UUID;

public class Plugin {
	
	/**
	 * repeatingType 0 is a delay from now, 1 a time on the since-boot clock, 2 a daily repeat;
	 * other values schedule nothing.
	 */
	public static void ScheduleLocalNotification(String tickerText, String contentTitle, String contentText, long timeMillis, int repeatingType){
		NotificationServices.ScheduleLocalNotification(UnityPlayer.currentActivity, tickerText, contentTitle, contentText, timeMillis, repeatingType);
	}

	/**
	 * interval is in milliseconds and is used only when repeatingType is 2.
	 */
	public static void ScheduleLocalNotification2(String tickerText, String contentTitle, String contentText, long timeMillis, long interval, int repeatingType){
		NotificationServices.ScheduleLocalNotification2(UnityPlayer.currentActivity, tickerText, contentTitle, contentText, timeMillis, interval, repeatingType);
	}

	/**
	 * Clears the single scheduled alarm, since the texts play no part in matching.
	 */
	public static void CancelLocalNotification(String tickerText, String contentTitle, String contentText){
		NotificationServices.CancelLocalNotification(UnityPlayer.currentActivity, tickerText, contentTitle, contentText);
	}

	/**
	 * Posts a notification at once with fixed sample strings.
	 */
	public static void NotificationTest(){
		test("Text", "Title", "Content");
	}

	@SuppressLint("NewApi")
	public static void test(String tickerText, String contentTitle, String contentText) {
		// Nothing in this method is wrapped in try/catch, so any exception, including one from a
		// null currentActivity, reaches the caller.
		NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);

		// New Notification info
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		// Get icon
		int icon_id = getAppIcon(context);
		
		int number = 1;
		// Id 20 keeps this notification apart from the service's id 1, so the two can be shown
		// together.
		int notification_id = 20;
		
		// New Notification Intent
		int sdk_int = Build.VERSION.SDK_INT;
		// The same three-way split as the service: build() from API 16, getNotification() for API
		// 11 to 15, plain fields below that.
		if(sdk_int >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			
			Log.i("Sg", "Set notification for Android API " + sdk_int + " " + tickerText);
			
			// New pending Intent
			Intent l_intent = new Intent(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getClass());
			// setFlags replaces all intent flags with SINGLE_TOP, so an activity already on top is
			// reused.
			l_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// A random request code keeps each post's PendingIntent distinct from earlier ones.
			PendingIntent l_contentIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, UUID.randomUUID().hashCode(), l_intent, 0);

			Notification notification = new Notification.Builder(UnityPlayer.currentActivity)
					.setSmallIcon(icon_id)
					.setTicker(tickerText)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setPriority(Notification.PRIORITY_MAX)
					.setContentIntent(l_contentIntent)
					.setNumber(number)
					.build();
			
			// Auto-cancel removes the notification when it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Issue the notification
			notificationManager.notify(notification_id, notification);
		}
		else if((sdk_int < android.os.Build.VERSION_CODES.JELLY_BEAN) && (sdk_int >= android.os.Build.VERSION_CODES.HONEYCOMB)){
			// New pending Intent
			Intent l_intent = new Intent(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getClass());
			// This branch adds no SINGLE_TOP flag, so a tap follows the activity's own launch
			// mode.
			PendingIntent l_contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), l_intent, 0);

			Notification notification = new Notification.Builder(context)
					.setSmallIcon(icon_id)
					.setTicker(tickerText)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(l_contentIntent)
					.setNumber(number)
					.getNotification();
			
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Issue the notification
			notificationManager.notify(notification_id, notification);
		}
		else{
			// New pending Intent
			Intent l_intent = new Intent(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getClass());
			PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), l_intent, 0);

			// In this branch only the icon, ticker, time, number and flags are set on the
			// notification.
			Notification notification = new Notification();
			notification.icon = icon_id;
			notification.tickerText = tickerText;
			notification.when = System.currentTimeMillis();
			notification.number = number;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Issue the notification
			notificationManager.notify(notification_id, notification);
		}
	}

    	/**
	 * 获得App的最小图标
	 */
	public static int getAppIcon(Context context) {
		
		// Looks up the drawable named app_icon; 0 means it was not found.
		return getAppIcon(context, "app_icon");
	}

	/**
	 * Same lookup as NotificationService.getAppIcon: 0 on a null context, null resources or an
	 * unknown name, with do/while(false) so each break reaches the one return.
	 */
	public static int getAppIcon(Context context, String name) {
		int ret = 0;
		
		do {
			if (null == context) 
				break;

			Resources resources = context.getResources();
			if (null == resources) 
				break;

			ret = resources.getIdentifier(name, "drawable", context.getPackageName());
			Log.i("Sg", "Icon id("+name+"): " + ret);
		} while (false);


		return ret;
	}
}
