/*
 * Posts one notification each time the service is started, then stops. The ticker, title and text
 * come from the intent extras that NotificationServices puts on its alarm intent. The notification
 * is built with whichever API the device's SDK level allows. It is posted under a fixed id, so a
 * new post replaces the one still shown. Tapping it opens the current Unity activity, or the
 * launch activity when none is left. Failures are caught and logged rather than thrown, and
 * getAppIcon supplies the small icon by drawable name.
 */
package com.ixronix.localnotification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.UUID;

public class NotificationService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// success and ex carry the outcome out of the try block, so one log line after it reports
		// any failure.
		boolean success = false;
		Exception ex = null;

		try {

			// The system can pass a null intent when it restarts a sticky service; there are no
			// extras then, so this returns before posting anything and before stopSelf.
			if(null == intent){
				Log.w("Sg", "Intent is null!");
				return super.onStartCommand(intent, flags, startId);
			}

			// Get notification manager
			Object nsh = getSystemService(Context.NOTIFICATION_SERVICE);

			// Throwing sends control to the catch below, which logs the error and still lets the
			// service stop itself.
			if((null == nsh) || !(nsh instanceof NotificationManager)){
				throw new Exception("NotificationManager is null.");
			}

			NotificationManager notificationManager = (NotificationManager) nsh;

			// getExtra info
			CharSequence tickerText = intent.getStringExtra("tickerText");
			// The keys match the extras set by NotificationServices; a missing key yields null.
			CharSequence contentTitle = intent.getStringExtra("contentTitle");
			CharSequence contentText = intent.getStringExtra("contentText");

			// New Notification info
			Context context = getApplicationContext();
			if(null == context){
				throw new Exception("context is null.");
			}

			// The activity the notification opens: the current one, or the app's launcher when the
			// app was closed and no activity is left
			Intent l_target = (null != UnityPlayer.currentActivity)
					? new Intent(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getClass())
					: getPackageManager().getLaunchIntentForPackage(getPackageName());

			// Get icon
			int icon_id = getAppIcon(context);

			// number is the count shown with the notification; notification_id stays 1, so each
			// post replaces the previous one from this service instead of stacking.
			int number = 1;
			int notification_id = 1;

			// New Notification Intent
			int sdk_int = Build.VERSION.SDK_INT;
			// build() and setPriority exist from API 16; API 11 to 15 use getNotification();
			// anything older sets fields directly and reaches setLatestEventInfo through
			// reflection.
			if(sdk_int >= android.os.Build.VERSION_CODES.JELLY_BEAN){

				Log.i("Sg", "Set notification for Android API " + sdk_int + " " + tickerText);

				// New pending Intent
				l_target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// A random request code keeps this PendingIntent from matching one made by an
				// earlier post. SINGLE_TOP, added just above, reuses the activity when it is
				// already on top.
				PendingIntent l_contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), l_target, 0);

				Notification notification = new Notification.Builder(context)
						.setSmallIcon(icon_id)
						.setTicker(tickerText)
						.setContentTitle(contentTitle)
						.setContentText(contentText)
						.setPriority(Notification.PRIORITY_MAX)
						.setContentIntent(l_contentIntent)
						.setNumber(number)
						.build();

				// FLAG_AUTO_CANCEL removes the notification once the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// Issue the notification
				notificationManager.notify(notification_id, notification);

				success = true;
			}
			else if((sdk_int < android.os.Build.VERSION_CODES.JELLY_BEAN) && (sdk_int >= android.os.Build.VERSION_CODES.HONEYCOMB)){
				// New pending Intent
				PendingIntent l_contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), l_target, 0);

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

				success = true;
			}
			else{
				// New pending Intent
				PendingIntent l_contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), l_target, 0);

				// Pre-Honeycomb path: when is the timestamp the notification shows.
				Notification notification = new Notification();
				notification.icon = icon_id;
				notification.tickerText = tickerText;
				notification.when = System.currentTimeMillis();
				notification.number = number;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// Title, text and intent; setLatestEventInfo is gone from the SDK this builds against
				Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class)
						.invoke(notification, context, contentTitle, contentText, l_contentIntent);

				// Issue the notification
				notificationManager.notify(notification_id, notification);

				success = true;
			}
		}
		catch(Exception e){
			// Any exception in the try, including a reflection failure in the oldest branch, ends
			// up here.
			ex = e;
			success = false;
		}

		// A failure is only logged; whoever started the service gets no result back.
		if(!success){
			String msg = "Notify fail!";

			if(null != ex){
				msg += " " + ex.toString();
			}

			Log.e("Sg", msg);
		}

		// One notification per start, so the service stops once it is posted
		stopSelf(startId);

		// The superclass supplies the restart mode; if that call throws, 0
		// (START_STICKY_COMPATIBILITY) is returned instead.
		int ret = 0;
		try{
			ret = super.onStartCommand(intent, flags, startId);
		}
		catch(Exception e){
			ret = 0;
		}

		return ret;
	}

	/**
	 * Binding is not supported; the service is only ever started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 获得App的最小图标
	 */
	public static int getAppIcon(Context context) {
		// Looks up the drawable named ic_launcher.
		return getAppIcon(context, "ic_launcher");
	}

	/**
	 * Resolves a drawable by name in the app's own package. It returns 0 when the context or its
	 * resources are null, or when getIdentifier finds no such drawable. The do/while(false) lets
	 * each break jump to the single return.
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
