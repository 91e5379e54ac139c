/*
 * Tests the local-notification plugin. The static Plugin methods schedule, replace and cancel a
 * single alarm through AlarmManager. When fired, the alarm's saved intent starts
 * NotificationService, which posts the notification. Each test first sets up the plugin package's
 * own MainActivity, which becomes UnityPlayer.currentActivity, and keeps shadows of the alarm and
 * notification managers for inspection. fireAlarm() plays the system's part by taking the next
 * alarm's pending intent and starting the service with it.
 */
package com.ixronix.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldaza.sanguo.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	/**
	 * This is the plugin package's MainActivity, not the game's. The game's appears fully
	 * qualified where the launcher is checked.
	 */
	private MainActivity host;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void start() {
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Fires the standing alarm as Android would: the service is started with the alarm's intent. */
	private Notification fireAlarm() {
		// The intent saved in the alarm's PendingIntent is what the system would deliver, so the
		// service gets whatever the schedule call put there.
		Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		Robolectric.buildService(NotificationService.class, intent).create().get().onStartCommand(intent, 0, 1);
		// The scheduled notification is read back under id 1.
		return notifications.getNotification(1);
	}

	@Test
	public void hostActivityBecomesUnitysCurrentActivity() {
		assertSame(host, UnityPlayer.currentActivity);
	}

	@Test
	public void aNewScheduleReplacesTheAlarmAndPostsItsOwnTexts() {
		Plugin.ScheduleLocalNotification("Energy full", "Troops ready", "Your army awaits", 3600000, 2);
		// Type 2 in this call repeats every day, 86400000 ms, whatever the 3600000 ms delay.
		assertEquals(86400000L, alarms.peekNextScheduledAlarm().interval);
		// The second schedule replaces the first rather than adding an alarm. Its second and third
		// texts become the title and text.
		Plugin.ScheduleLocalNotification2("Harvest", "Farm", "Crops are ripe", 60000, 0, 0);
		assertEquals(1, alarms.getScheduledAlarms().size());

		Notification posted = fireAlarm();
		assertEquals("Farm", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Crops are ripe", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Scheduled notifications use ic_launcher, whereas NotificationTest uses app_icon.
		assertEquals(R.drawable.ic_launcher, posted.getSmallIcon().getResId());
	}

	@Test
	public void alarmAfterTheAppIsClosedStillPostsAndOpensTheLauncher() {
		Plugin.ScheduleLocalNotification2("Harvest", "Farm", "Crops are ripe", 60000, 0, 0);
		UnityPlayer.currentActivity = null; // the process was killed, so no activity is left

		Notification posted = fireAlarm();
		assertEquals("Farm", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// With no current activity the service still posts, and the notification opens the game's
		// launcher activity.
		assertEquals(com.beldaza.sanguo.MainActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void scheduleTypesSetTheirAlarmsAndUnknownOrNullSetNone() {
		// Type 9 is unknown and a null first text is rejected, so neither call sets an alarm.
		Plugin.ScheduleLocalNotification2("a", "b", "c", 5000, 777, 9);
		Plugin.ScheduleLocalNotification2(null, "b", "c", 5000, 777, 0);
		assertNull(alarms.peekNextScheduledAlarm());

		Plugin.ScheduleLocalNotification2("a", "b", "c", 5000, 777, 1);
		ShadowAlarmManager.ScheduledAlarm sinceBoot = alarms.peekNextScheduledAlarm();
		// Type 1 counts from boot, with the trigger at the delay itself, 5000, rather than now
		// plus the delay.
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, sinceBoot.type);
		assertEquals(5000L, sinceBoot.triggerAtTime);

		// Type 0 fires once at wall-clock now plus 5000 ms, so the trigger is bracketed by times
		// read before and after the call.
		long before = System.currentTimeMillis();
		Plugin.ScheduleLocalNotification2("a", "b", "c", 5000, 777, 0);
		ShadowAlarmManager.ScheduledAlarm once = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, once.type);
		assertTrue(once.triggerAtTime >= before + 5000 && once.triggerAtTime <= System.currentTimeMillis() + 5000);
		assertEquals(0L, once.interval);

		Plugin.ScheduleLocalNotification2("a", "b", "c", 5000, 777, 2);
		// Here type 2 repeats at the 777 ms given in the fifth argument.
		assertEquals(777L, alarms.peekNextScheduledAlarm().interval);
	}

	@Test
	public void cancelRemovesTheAlarm() {
		Plugin.ScheduleLocalNotification("Energy full", "Troops ready", "Your army awaits", 3600000, 2);
		Plugin.CancelLocalNotification("Energy full", "Troops ready", "Your army awaits");
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void notifyNowPostsWithTheAppIcon() {
		Plugin.NotificationTest();
		// NotificationTest posts at once under id 20 with fixed texts and no alarm.
		Notification posted = notifications.getNotification(20);
		assertEquals("Title", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Content", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.app_icon, posted.getSmallIcon().getResId());
	}

	@Test
	public void serviceGivenANullIntentPostsNothing() {
		// A null intent carries nothing to build from, so no notification is posted.
		Robolectric.buildService(NotificationService.class).create().get().onStartCommand(null, 0, 1);
		assertEquals(0, notifications.getAllNotifications().size());
	}
}
