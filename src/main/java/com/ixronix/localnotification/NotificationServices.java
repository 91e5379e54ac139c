/*
 * Schedules and cancels the alarm that starts NotificationService, with the notification texts
 * carried as intent extras that the service reads back. Scheduling checks its arguments, fetches
 * AlarmManager, and registers one shared PendingIntent in the alarm mode chosen by repeatingType.
 * Cancelling rebuilds a matching PendingIntent and passes it to AlarmManager.cancel.
 */
package com.ixronix.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationServices {

	/**
	 * 1日间隔
	 */
	private static final long DAY = AlarmManager.INTERVAL_DAY;

	/**
	 * Fixes the interval at one day; it only matters when repeatingType is 2.
	 */
	public static void ScheduleLocalNotification(Activity context, String tickerText, String contentTitle, String contentText, long timeMillis, int repeatingType){
		// 间隔1日
		ScheduleLocalNotification2(context, tickerText, contentTitle, contentText,  timeMillis, DAY, repeatingType);
	}

	public static void ScheduleLocalNotification2(Activity context, String tickerText, String contentTitle, String contentText, long timeMillis, long interval, int repeatingType){

		// Any null argument is logged and nothing is scheduled.
		if((null == context) || (null == tickerText) || (null == contentTitle) || (null == contentText)){
			Log.w("Sg", "ScheduleLocalNotification fail. " + tickerText + ", " + contentTitle + ", " + contentText + ", " + timeMillis + ", " + repeatingType);
			return;
		}

		Log.i("Sg", "ScheduleLocalNotification " + tickerText + ", " + contentTitle + ", " + contentText + ", " + timeMillis + ", " + repeatingType);

		// Get alarm manager
		Object asm = context.getSystemService(Context.ALARM_SERVICE);

		if((null == asm) || !(asm instanceof AlarmManager)){
			Log.e("Sg", "AlarmManager is null.");
			return;
		}

		AlarmManager alarmManager = (AlarmManager) asm;

		// New Notification Intent
		Intent intent = new Intent();
		// An explicit component, so the alarm can only start NotificationService.
		intent.setClass(context, NotificationService.class);
		intent.putExtra("tickerText", tickerText);
		intent.putExtra("contentTitle", contentTitle);
		intent.putExtra("contentText", contentText);

		// Request code 0, with extras ignored by intent matching, means every call maps to the
		// same PendingIntent, so a new schedule replaces the previous alarm; FLAG_UPDATE_CURRENT
		// puts this call's texts into it.
		PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Set alarm
		switch(repeatingType){
		// timeMillis is a delay from now on the wall clock, e.g. 60000 fires one minute after this
		// call; RTC does not wake a sleeping device, so it fires at the next wake.
		case 0:
			// One time
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + timeMillis, pIntent);
			break;
			
		// Here timeMillis is read as a point on the since-boot clock, not a delay; 60000 means one
		// minute after boot, which on a device that has been up longer fires at once.
		case 1:
			// One time, measured in elapsed time since boot
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeMillis, pIntent);
			break;

		// The first alarm comes after the timeMillis delay, then one every interval milliseconds.
		case 2:
			// Repeating
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + timeMillis, interval, pIntent);
			break;

		// Other values schedule nothing, though the shared PendingIntent above has already been
		// created or updated.
		default:
			break;
		}
	}

	/**
	 * Matching ignores extras, so the texts only need to be non-null; this cancels whatever alarm
	 * the last schedule call set.
	 */
	public static void CancelLocalNotification(Activity context, String tickerText, String contentTitle, String contentText){
		if((null == context) || (null == tickerText) || (null == contentTitle) || (null == contentText)){
			Log.w("Sg", "CancelLocalNotification fail. " + tickerText + ", " + contentTitle + ", " + contentText);
			return;
		}

		// Get alarm manager
		Object asm = context.getSystemService(Context.ALARM_SERVICE);

		if((null == asm) || !(asm instanceof AlarmManager)){
			Log.e("Sg", "AlarmManager is null.");
			return;
		}

		AlarmManager alarmManager = (AlarmManager) asm;

		Intent intent = new Intent();
		intent.setClass(context, NotificationService.class);
		intent.putExtra("tickerText", tickerText);
		intent.putExtra("contentTitle", contentTitle);
		intent.putExtra("contentText", contentText);

		// Flags 0 return the existing shared PendingIntent when there is one.
		PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);

		alarmManager.cancel(pIntent);
	}
}
