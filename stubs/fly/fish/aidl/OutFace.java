package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the login/pay SDK, which no registry serves. Like such an SDK it answers later on
 * the main thread, never inside the call: launch answers 0 with no exit box of its own, init
 * answers "0", login answers code "0" with a fresh id and token, and pay always answers unpaid
 * (code "1") for the order and custom string it was given. Requests are logged under the tag
 * "OutFace"; the lifecycle calls do nothing.
 */
public class OutFace {
	private static final String TAG = "OutFace";
	private static OutFace instance;
	private static int logins;

	private final Handler main = new Handler(Looper.getMainLooper());
	private FlyFishSDK sdk;

	/**
	 * Receives the results of init, login, pay and query.
	 */
	public interface FlyFishSDK {
		void initback(String code);

		void loginback(String token, String id, String code, String msg);

		void payback(String msg, String code, String sum, String consumptionCode, String orderid, String customstring);

		void queryback(String code, String money, String consumptionCode, String customstring);
	}

	public static OutFace getInstance(Context context) {
		if (instance == null) {
			instance = new OutFace();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
	}

	public void callBack(FlyFishSDK sdk, String gamekey) {
		this.sdk = sdk;
	}

	public void outInitLaunch(Activity activity, boolean landscape, final CallBackListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.callback(0, false);
			}
		});
	}

	public void init(String cpid, String gameid, String gamekey, String gamename) {
		Log.i(TAG, "init " + cpid + " " + gameid + " " + gamename);
		main.post(new Runnable() {
			public void run() {
				sdk.initback("0");
			}
		});
	}

	public void login(Activity activity, String type, String gamekey) {
		final String id = String.valueOf(1000 + ++logins);
		final String token = UUID.randomUUID().toString();
		Log.i(TAG, "login " + type + " -> " + id);
		main.post(new Runnable() {
			public void run() {
				sdk.loginback(token, id, "0", "login ok");
			}
		});
	}

	public void pay(Activity activity, final String order, String url, final String money, String goods, final String custom, String gamekey) {
		Log.i(TAG, "pay " + order + " " + url + " " + money + " " + goods + " " + custom);
		main.post(new Runnable() {
			public void run() {
				sdk.payback("unpaid", "1", money, "", order, custom);
			}
		});
	}

	public void outQuit(Activity activity) {
		activity.finish();
	}

	public void outInGame(String roleJson) {
		Log.i(TAG, "outInGame " + roleJson);
	}

	public void outOnCreate(Activity activity) {
	}

	public void outOnStart(Activity activity) {
	}

	public void outRestart(Activity activity) {
	}

	public void outOnResume(Activity activity) {
	}

	public void outOnPause(Activity activity) {
	}

	public void outOnStop(Activity activity) {
	}

	public void outDestroy(Activity activity) {
	}

	public void outNewIntent(Activity activity, Intent intent) {
	}

	public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
