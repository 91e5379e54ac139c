/*
 * Exercises the methods the game's main activity exposes to Unity, run under Robolectric. Each
 * test gets a freshly set-up MainActivity and calls its methods either directly or by name through
 * the CallFunction* entry points, passing every argument as a string. It then checks the visible
 * effect: window attributes, shadowed system services, toasts, dialogs, started intents, or the
 * PluginNotify messages read back with unity(). Work the activity posts to the main thread shows
 * up only after idle() drains the main looper, so checks on toasts, dialogs and Unity messages
 * come after an idle() call.
 */
package com.beldaza.common;

import static com.beldaza.sanguo.MainActivityTest.idle;
import static com.beldaza.sanguo.MainActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.beldaza.sanguo.MainActivity;
import com.beldaza.sanguo.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
	/**
	 * KEEP_SCREEN_ON is already set once start-up finishes. A rejected call can therefore be shown
	 * to leave it on, and a clear followed by an add can be seen to flip it.
	 */
	private static final int KEEP_SCREEN_ON = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() runs create, start, post-create, resume and visible in turn, so the window and
		// its flags exist before any test body runs.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Reads the live attribute flags on every call, so each check sees the result of the latest
	 * ClearFlags or AddFlags.
	 */
	private int windowFlags() {
		return activity.getWindow().getAttributes().flags;
	}

	@Test
	public void callByNameConvertsArgumentsAndReturnsResults() {
		// The method name comes first and the result is converted to the requested return type.
		// Here that yields the package name and the manifest's version code 1.
		assertEquals("com.beldaza.sanguo", activity.CallFunctionReturnString("GetAppName"));
		assertEquals(1, activity.CallFunctionReturnInt("GetVersionCode"));
		assertFalse(activity.CallFunctionReturnBool("isFinishing"));
		// The string "0.25" is parsed to a float before the call, and the brightness reads back as
		// exactly 0.25, hence the zero tolerance.
		activity.CallFunctionNoReturn("SetScreenBrightness", "0.25");
		assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0f);

		// GetFreeMemory is expected to report availMem, so the shadowed activity manager is given
		// a known value first.
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 123456789L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(123456789L, activity.CallFunctionReturnLong("GetFreeMemory"));
	}

	@Test
	public void callByNameGivesTheTypesDefaultOnAnyFailure() {
		// Every failure yields the requested type's default. An unknown name gives "". An extra
		// argument to a no-argument method gives 0. Asking an int method for a float gives 0f.
		assertEquals("", activity.CallFunctionReturnString("NoSuchMethod"));
		assertEquals(0, activity.CallFunctionReturnInt("GetVersionCode", "extra"));
		assertEquals(0f, activity.CallFunctionReturnFloat("GetVersionCode"), 0f);
		// Asking for a long gives 0L even though GetFileVersionCode itself returns -1 for a
		// missing file; the conversion default wins.
		assertEquals(0L, activity.CallFunctionReturnLong("GetFileVersionCode", "x"));
		// "not a number" cannot be parsed as a flag, so ClearFlags never runs and KEEP_SCREEN_ON
		// stays set.
		activity.CallFunctionNoReturn("ClearFlags", "not a number");
		assertTrue((windowFlags() & KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void onlyLowercaseTrueConvertsToTrue() {
		// "True" converts to false. Only the exact lowercase "true" turns showWhenLocked on.
		activity.CallFunctionNoReturn("setShowWhenLocked", "True");
		assertFalse(shadowOf(activity).getShowWhenLocked());
		activity.CallFunctionNoReturn("setShowWhenLocked", "true");
		assertTrue(shadowOf(activity).getShowWhenLocked());
	}

	@Test
	public void windowFlagsCanBeClearedAndAdded() {
		// Flags travel as the decimal string of their int value and are parsed back before being
		// cleared or added.
		activity.CallFunctionNoReturn("ClearFlags", String.valueOf(KEEP_SCREEN_ON));
		assertEquals(0, windowFlags() & KEEP_SCREEN_ON);
		activity.CallFunctionNoReturn("AddFlags", String.valueOf(KEEP_SCREEN_ON));
		assertTrue((windowFlags() & KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void showHintToastsAndDropsAnEmptyHint() {
		// An empty hint shows no toast even after draining. A non-empty one appears only once
		// idle() has run.
		activity.ShowHint("");
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		activity.CallFunctionNoReturn("ShowHint", "Saved");
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageBoxesSendTheirCallbacksAndEmptyNamesSendNone() {
		// The arguments are title, message, the two button labels, then the Unity callback names
		// for each button. Pressing the negative button should send only OnNo.
		activity.CallFunctionNoReturn("MessageBoxTwo", "Quit", "Leave?", "Yes", "No", "OnYes", "OnNo");
		idle();
		AlertDialog two = (AlertDialog) ShadowDialog.getLatestDialog();
		two.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		activity.MessageBoxOne("Note", "Saved", "OK", "OnOk", "OnClosed");
		idle();
		// Cancelling the one-button box instead of pressing OK sends its second callback name,
		// OnClosed.
		ShadowDialog.getLatestDialog().cancel();

		// With empty callback names nothing is sent, so the final list holds exactly the two
		// earlier messages, in order.
		activity.MessageBoxOne("Note", "Saved", "OK", "", "");
		idle();
		AlertDialog silent = (AlertDialog) ShadowDialog.getLatestDialog();
		silent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("PluginNotify.OnNo()", "PluginNotify.OnClosed()"), unity());
	}

	@Test
	public void progressDialogsShowAndHide() {
		// Showing and hiding are each followed by idle() before the dialog state is read.
		activity.ShowProgressDialog("Wait", "Loading");
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		activity.HideProgressDialog();
		idle();
		assertFalse(progress.isShowing());

		activity.CallFunctionNoReturn("ShowQHProgressDialog", "Loading");
		idle();
		QHProgressDialog loading = (QHProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Window focus is delivered by hand, and only after that is the two-frame loading
		// animation checked as running.
		loading.onWindowFocusChanged(true);
		AnimationDrawable frames = (AnimationDrawable) loading.findViewById(R.id.loadingImageView).getBackground();
		assertEquals(2, frames.getNumberOfFrames());
		assertTrue(frames.isRunning());
		activity.HideQHProgressDialog();
		idle();
		assertFalse(loading.isShowing());
	}

	@Test
	public void deviceFacts() {
		// The expected value is the lowercase hex MD5 digest of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", activity.CallFunctionReturnString("getMd5", "abc"));
		// Robolectric's default active network is mobile and no APN is reported, so GetCurrentApn
		// gives "".
		assertEquals(ConnectivityManager.TYPE_MOBILE, activity.CallFunctionReturnInt("GetNetworkType"));
		assertEquals("", activity.GetCurrentApn());
		assertEquals(Build.MANUFACTURER, activity.GetManufacturer());
		assertEquals(Build.MODEL, activity.GetMachineModel());
		assertTrue(activity.GetExternalStorageDirectory().startsWith("/"));
		// With no active network, GetNetworkType returns -1.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(-1, activity.GetNetworkType());
	}

	@Test
	public void packageFacts() {
		assertEquals("1.0", activity.CallFunctionReturnString("GetVersionName"));
		// The archive at target/resources.ap_ is read by absolute path and is expected to report
		// version code 1. A path with no file gives -1.
		String apk = new File("target/resources.ap_").getAbsolutePath();
		assertEquals(1, activity.CallFunctionReturnInt("GetFileVersionCode", apk));
		assertEquals(-1, activity.GetFileVersionCode("/no/such.apk"));

		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
		game.processName = "com.beldaza.sanguo";
		ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
		push.processName = "com.beldaza.sanguo:push";
		// Process names are joined with '+' in the order the shadowed manager lists them.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(game, push));
		assertEquals("com.beldaza.sanguo+com.beldaza.sanguo:push", activity.CallFunctionReturnString("queryAllRunningAppInfo"));
	}

	@Test
	public void systemScreensAreStarted() {
		activity.CallFunctionNoReturn("OpenApnSettings");
		assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// The path becomes a file: URI, and the intent is typed as an Android package archive.
		// That intent is read only after idle().
		activity.CallFunctionNoReturn("InstallApplication", "/sdcard/update.apk");
		idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file:///sdcard/update.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
