/*
 * Prints a walkthrough of one game session and asserts nothing, so it fails only if a step throws.
 * The launcher activity is found through the package manager's launch intent and set up. It is
 * then driven with the by-name calls a Unity script would make: app info, login, a purchase and
 * exit. Local notifications are scheduled and shown through the notification plugin. Each step's
 * result, alarm and notification counts, and finally every message Unity was sent are printed.
 */
package com.beldaza.sanguo;

import static com.beldaza.sanguo.MainActivityTest.idle;
import static com.beldaza.sanguo.MainActivityTest.unity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldaza.common.CommonActivity;
import com.ixronix.localnotification.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game as Android does (the manifest's launcher activity) and plays Unity's part:
 * calls by name, as Unity scripts do, printing what comes back and what Unity is sent.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher is known only by class name, so it is loaded and narrowed to Activity. The
		// cast to CommonActivity on the next line then requires that launcher to extend it.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the launch intent gives the activity the same intent a real launch would.
		CommonActivity game = (CommonActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Launcher: " + launcher.getName());

		System.out.println("GetAppName -> " + game.CallFunctionReturnString("GetAppName"));
		System.out.println("GetVersionName -> " + game.CallFunctionReturnString("GetVersionName"));
		System.out.println("getMd5(sanguo) -> " + game.CallFunctionReturnString("getMd5", "sanguo"));
		game.CallFunctionNoReturn("Login");
		// idle() delivers the SDK's queued login answer, so GetLoginData has an id and token to
		// print.
		idle();
		System.out.println("GetLoginData -> " + game.CallFunctionReturnString("GetLoginData"));
		// 600 fen is 6 yuan. The SDK's unpaid answer waits in the queue until idle().
		game.CallFunctionNoReturn("BuyItemWithInfo", "ORDER-1", "7", "Gem", "600", "http://localhost/notify", "extra");
		idle();
		game.CallFunctionNoReturn("SDKExit");

		// A delay of 3600000 ms with type 2 sets one repeating alarm, which the alarm count then
		// shows.
		Plugin.ScheduleLocalNotification("Energy full", "Troops ready", "Your army awaits", 3600000, 2);
		System.out.println("Alarms set: " + shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		Plugin.NotificationTest();
		System.out.println("Notifications shown: " + shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		for (String message : unity()) {
			System.out.println("Unity was sent: " + message);
		}
	}
}
