/*
 * Tests the game's MainActivity against the login/pay SDK and Unity messaging, and holds static
 * helpers that other test classes import. unity() lists what Unity was sent, read from log entries
 * tagged UnityPlayer. log() joins one tag's lines, and idle() runs queued main-thread work. The
 * SDK answers init, login and pay by posting to the main looper, so a test calls idle() before
 * reading Unity messages. Requests that only log, such as the pay request itself, can be checked
 * at once.
 */
package com.beldaza.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What Unity was sent, as the Unity stand-in logs it. */
	public static List<String> unity() {
		// Messages keep their logging order, so a test can compare the whole sequence with one
		// list.
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			sent.add(item.msg);
		}
		return sent;
	}

	public static String log(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Every line, the last included, ends in a newline, so exact comparisons must include
			// the trailing one.
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	public static void idle() {
		// Runs every task already posted to the main looper, including SDK answers and any dialog
		// or toast the activity posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startKeepsScreenOnAndReadsTheManifest() {
		// After setup(), these fields hold the values read from the manifest during start-up, and
		// the SDK's successful init has been logged under tag Sg.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("Sanguo", activity.applicationName);
		assertEquals(1, activity.packageVersionCode);
		assertEquals("YOUR_TALKINGDATA_APP_ID", activity.tdAppId);
		assertEquals("YOUR_TALKINGAD_CHANNEL_ID", activity.tdadChannelId);
		assertEquals("", activity.payCallbackUrl);
		assertTrue(log("Sg").contains("SDK init succeed."));
	}

	@Test
	public void beforeTheSdkIsReadyLoginAndPayOnlyRetryInit() {
		// With only create() run, the SDK is expected not to be ready. Login and BuyItemWithInfo
		// each send init again, which gives two identical init lines and nothing for Unity even
		// after idle().
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class).create().get();
		// Clearing the log drops earlier lines, so only the two retries are compared.
		ShadowLog.clear();
		fresh.Login();
		fresh.BuyItemWithInfo("A0", 1, "Gem", 100, "http://game/notify", "x");
		assertEquals("init YOUR_CP_ID YOUR_GAME_ID fkdxq\ninit YOUR_CP_ID YOUR_GAME_ID fkdxq\n", log("OutFace"));
		idle();
		assertEquals(Arrays.asList(), unity());
	}

	@Test
	public void loginSendsSuccessAndStoresIdAndToken() {
		activity.CallFunctionNoReturn("Login");
		idle();
		assertEquals(Arrays.asList("PluginNotify.LoginSuccess()"), unity());
		// The SDK hands out numeric ids counting up from 1001 and random UUID tokens. Login data
		// joins them with a colon, hence the pattern rather than a fixed value.
		assertTrue(activity.CallFunctionReturnString("GetLoginData").matches("\\d+:[0-9a-f-]{36}"));
	}

	@Test
	public void loginbackCodeTwoOnlyLogsAndOtherCodesFail() {
		// Code "2" is only logged, while "5" sends LoginFailed. Neither stores the given id and
		// token.
		activity.callback.loginback("tok", "9", "2", "logged out");
		activity.callback.loginback("tok", "9", "5", "denied");
		assertEquals(Arrays.asList("PluginNotify.LoginFailed()"), unity());
		assertFalse(activity.GetLoginData().equals("9:tok"));
	}

	@Test
	public void payConvertsFenToYuanAndReportsUnpaid() {
		// The price is in fen: integer division turns 650 into 6 yuan and drops the 50. The goods
		// name sent is the fixed 元宝, not "Gem".
		activity.CallFunctionNoReturn("BuyItemWithInfo", "A1", "7", "Gem", "650", "http://game/notify", "extra");
		assertTrue(log("OutFace").contains("pay A1 http://game/notify 6 元宝 extra"));
		idle();
		// The SDK answers unpaid with code "1", and Unity receives it as code$order:: with the
		// order A1.
		assertEquals(Arrays.asList("PluginNotify.PayReturn(1$A1::)"), unity());
	}

	@Test
	public void manifestUrlOverridesAndPaybackClearsTheOrder() {
		// A non-empty manifest callback URL replaces the game's URL. 99 fen rounds down to 0.
		activity.payCallbackUrl = "http://meta/pay";
		activity.BuyItemWithInfo("A2", 7, "Gem", 99, "http://game/notify", "x");
		assertTrue(log("OutFace").contains("pay A2 http://meta/pay 0 "));
		// A successful payment, answered as the SDK would.
		activity.callback.payback("ok", "0", "0", "", "A2", "x");
		idle();
		// A success for A2 comes first. The SDK's queued unpaid answer then arrives with an empty
		// order, which shows the activity cleared its order once paid.
		assertEquals(Arrays.asList("PluginNotify.PayReturn(0$A2::)", "PluginNotify.PayReturn(1$::)"), unity());
	}

	@Test
	public void exitWithoutAnSdkExitBoxAsksTheGame() {
		// The SDK reports no exit box of its own, so SDKExit asks the game with QuitGameConfirm
		// and the activity keeps running.
		activity.CallFunctionNoReturn("SDKExit");
		assertEquals(Arrays.asList("PluginNotify.QuitGameConfirm()"), unity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void submitDataHandsTheRoleJsonToTheSdk() {
		// Arguments are taken by position and renamed in the JSON. campId is left empty and
		// roleSex and careerId are fixed at "0". The expected key order is exactly what the SDK
		// receives.
		activity.CallFunctionNoReturn("SubmitData", "100", "s1", "East", "p1", "Liu", "Shu", "3", "20", "500", "80", "6",
				"1700000000", "city");
		assertTrue(log("OutFace").contains("outInGame {\"ingot\":\"100\",\"playerId\":\"p1\",\"factionName\":\"Shu\","
				+ "\"vipLevel\":\"3\",\"serverName\":\"East\",\"playerLevel\":\"20\",\"serverId\":\"s1\",\"playerName\":\"Liu\","
				+ "\"campId\":\"\",\"roleSex\":\"0\",\"careerId\":\"0\",\"experience\":\"500\",\"coin\":\"80\",\"payment\":\"6\","
				+ "\"roleCTime\":\"1700000000\",\"sceneValue\":\"city\"}"));
	}

	@Test
	public void analyticsHooksLogAndOnLogDoesNothing() {
		// These hooks are expected only to log their arguments under tag Sg, with no error line
		// and nothing sent to Unity.
		activity.CallFunctionNoReturn("tdat_onPay", "acc", "o1", "600", "CNY", "e");
		activity.CallFunctionNoReturn("setRoleData", "acc", "g1", "p1", "s1", "20");
		activity.CallFunctionNoReturn("onLogChargeRequest", "c", "o1", "6.0", "CNY", "60.0", "sdk");
		String sg = log("Sg");
		assertTrue(sg.contains("MainActivity.tdat_onPay acc, o1, 600, CNY, e"));
		assertTrue(sg.contains("setRoleData acc, g1, p1, s1, 20"));
		assertFalse(sg.contains("error"));
		assertEquals(Arrays.asList(), unity());
	}

	@Test
	public void clipboardTakesTheTextAndTheMainLooperKeepsRunning() throws Exception {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The first copy runs on the test's main thread.
		activity.AddToClipBoard("hello");
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// From Unity's own thread, which has no looper.
		Thread unityThread = new Thread(() -> activity.AddToClipBoard("from unity"));
		unityThread.start();
		unityThread.join();
		assertEquals("from unity", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// A toast that still appears after idle() shows the cross-thread clipboard call left the
		// main looper working.
		activity.ShowHint("still running");
		idle();
		assertEquals("still running", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readMetaDataGivesNullForAMissingKeyAndEmptyWhenTheLookupThrows() {
		assertNull(activity.readMetaData("no.such.key"));
		// Removing the package's meta-data bundle makes the lookup inside readMetaData fail, so it
		// falls back to "".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.beldaza.sanguo").applicationInfo.metaData = null;
		assertEquals("", activity.readMetaData("com.qh.talkingdata.appid"));
	}
}
