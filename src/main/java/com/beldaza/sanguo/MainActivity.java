/*
 * Connects a game client to a payment and account SDK object held in out, and reports each result
 * back by calling UnitySendMessage. onCreate asks out to launch, and on success to init; init
 * success arrives in callback.initback, which sets isinit. Login and BuyItemWithInfo check isinit:
 * they call out on the UI thread when it is set, and otherwise only retry init. A purchase stores
 * its order id in lastPaymentOrder, and callback.payback reads it to build the PayReturn message.
 * Every lifecycle override forwards its event to out, so out must be assigned in onCreate before
 * anything else uses it.
 */
package com.beldaza.sanguo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beldaza.talkingdata.TalkingDataPlayerActivity;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

public class MainActivity extends TalkingDataPlayerActivity 
{
	/**
	 * Log tag shared with the parent class, which logs under the same literal.
	 */
	private static final String TAG = "Sg";
	/**
	 * Static, so the login result written by loginback is seen by every instance; it stays null
	 * until the first successful login.
	 */
	private static String mAccessToken;
	private static String mId;

	private OutFace out;
	/**
	 * Set only by callback.initback when the result is "0"; no code here resets it to false.
	 */
	private boolean isinit;
	/**
	 * Set by the outInitLaunch callback; SDKExit uses it to choose between the SDK quit dialog and
	 * a game-side confirm.
	 */
	private boolean hasExitBox;
	/**
	 * Only the most recent purchase is kept, so a second BuyItemWithInfo before payback replaces
	 * the first order id.
	 */
	private String lastPaymentOrder;
	
	public final String PAY_CALLBACK_URL_METANAME = "com.qh.paycallbackurl";
	public String payCallbackUrl;
	
	private String cpid = "YOUR_CP_ID";	
	private String gameid = "YOUR_GAME_ID";
	private String gamekey = "YOUR_GAME_KEY";	
	private String gamename = "fkdxq";

	// ---------- Override Method Start ----------

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Read after super.onCreate; a key missing from the manifest gives null and a failed
		// lookup gives "", and BuyItemWithInfo treats both as unset.
		payCallbackUrl = readMetaData(PAY_CALLBACK_URL_METANAME);
		
		out = OutFace.getInstance(MainActivity.this);

		// 如果想打中间log，设为true
		out.setDebug(true);

		// Init is only requested after launch reports 0, so a failed launch leaves isinit false
		// until Login or BuyItemWithInfo retries init.
		out.outInitLaunch(MainActivity.this, true, new CallBackListener() 
		{
			@Override
			public void callback(int result, boolean isHasExitBox) 
			{
				MainActivity.this.hasExitBox = isHasExitBox;
				if (result == 0) 
				{
					Log.i(TAG, "SDK init launch succeed");

					out.init(cpid, gameid, gamekey, gamename); // 外网参数
				} 
				else 
				{
					Log.w(TAG, "SDK init launch failed");
				}
			}
		});

		// Hands over callback, whose methods are the only code here that sets isinit, the static
		// login fields and the PayReturn message.
		out.callBack(callback, gamekey);
		out.outOnCreate(this);
	}

	/**
	 * Each lifecycle override calls super first and then forwards the same event to out.
	 */
	@Override
	protected void onStart() 
	{
		super.onStart();
		out.outOnStart(this);
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		out.outRestart(this);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		out.outOnResume(this);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		out.outOnPause(this);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		out.outOnStop(this);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		out.outDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		out.outNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		out.outActivityResult(this, requestCode, resultCode, data);
	}
	// ---------- Override Method End ----------

	public void setAppinfo(String string) 
	{
		// Log-only; the argument is ignored.
		Log.i(TAG, "setAppInfo Zhishang");
	}

	public void setAppinfoConfig(boolean empty, boolean sureInfo) 
	{
		Log.i(TAG, "setAppinfoConfig Zhishang");
	}

	/*
	 * 登录，包含初始化失败重新初始化
	 */
	public void Login() 
	{
		Log.i(TAG, "Start Login Zhishang");
		
		// Before init succeeds this call does not log in at all; it only asks for init again, so
		// the caller has to call Login again later.
		if(isinit) 
		{
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					out.login(MainActivity.this, "myself", gamekey); // 外网
				}
			});
		} 
		else 
		{
			out.init(cpid, gameid, gamekey, gamename); // 外网参数
		}
	}

	public void ReLogin() {
		Log.i(TAG, "Start ReLogin Zhishang");
	}

	public void Logout() {
		Log.i(TAG, "Start Logout Zhishang");
	}

	/**
	 * Returns "id:token"; before any successful login both fields are null, so the result is the
	 * text "null:null".
	 */
	public String GetLoginData() 
	{
		return mId + ":" + mAccessToken;
	}
	
	/**
	 *  支付, 结果通过PayReturn返回, 0:成功, 1:失败. 
	   @param paymentOrder - 订单ID
	   @param goodsId - 道具 ID
	   @param goodsName -  道具名称
	   @param amount -  充值的金额，单位：分
	   @param notifyURL - 充值回调地址
	   @param ExtraInfo -  透传信息 
	 */
	
	public void BuyItemWithInfo(final String paymentOrder, int goodsId, String goodsName, int amount, String notifyURL, final String ExtraInfo) 
	{
		Log.i(TAG, "BuyItemWithInfo(" + paymentOrder + ", " + goodsId + ", " + goodsName + ", " + amount + ", " + notifyURL + 
					", " + ExtraInfo);
		
		String callBackUrl = notifyURL;
		// A non-blank manifest value overrides notifyURL; a value of only spaces is treated as
		// unset.
		if(payCallbackUrl != null && !payCallbackUrl.trim().isEmpty()) {
			callBackUrl = payCallbackUrl;
			Log.i(TAG, "callBackUrl using meta-data defined. " + payCallbackUrl);
		}
		
		final String url = callBackUrl;
		// Integer division drops fractions: 1050 fen becomes 10 yuan, and 99 becomes 0.
		final int yuan = amount / 100;
		// Stored even when init is still pending, so a later payback reports this order.
		lastPaymentOrder = paymentOrder;
		
		if(isinit)
		{	
			runOnUiThread(new Runnable() {
				public void run() 
				{
					out.pay(MainActivity.this, paymentOrder, url, Integer.toString(yuan), "元宝", ExtraInfo, gamekey); //外网参数
				}
			});
		}
		else
		{
			out.init(cpid, gameid, gamekey, gamename); // 外网参数
		}
	}
	
	public void SDKExit()
	{
		Log.i(TAG, "Start SDK Exit");
		
		// The exit-box choice comes from the launch callback; if launch never answered, it is
		// false and the game side is asked to confirm.
		if(hasExitBox)
		{
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					out.outQuit(MainActivity.this);
				}
			});
		}
		else
		{
			UnitySendMessage("QuitGameConfirm", "");
		}
	}
	
	//---------- Callback interface ----------

	public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() 
	{

		@Override
		public void initback(String result) // 初始化结果, 0:成功，其他:失败
		{
			Log.i(TAG, "initback ----> " + result);
			
			// Only the exact string "0" counts as success; any other value, including null, leaves
			// isinit false.
			if ("0".equals(result)) 
			{
				isinit = true;
				Log.i(TAG, "SDK init succeed."); 
			}
			else 
			{
				Log.w(TAG, "SDK初始化失败");
			}
		}

		/**
		 * 登录回调结果
		 */
		@Override
		public void loginback(String accessToken, String id, String code, String msg) 
		{
			Log.i(TAG, "loginback ----> " + id + " = " +code + " = " + msg);
		
			// 0登录成功，2账号登出
			if ("0".equals(code)) 
			{
				// The id and token are stored before LoginSuccess is sent, so GetLoginData already
				// returns them when the game reacts to that message.
				mId = id;
				mAccessToken = accessToken;
				UnitySendMessage("LoginSuccess", "");
				Log.i(TAG, "LoginSuccess");

			} 
			else if ("2".equals(code)) 
			{
				Log.i(TAG, "Logout");
			} 
			else 
			{
				UnitySendMessage("LoginFailed", "");
				Log.i(TAG, "LoginFaild");
			}
		}

		/**
		 * 支付回调结果
		   @params msg 返回信息提示
		   @params code 0支付成功, 其他失败
		   @params sum 支付的金额
		   @params customstring 用户透传参数
		 */
		@Override
		public void payback(String msg, String code, String sum,
				String consumptionCode, String orderid, String customstring) 
		{
			Log.i(TAG, "payback ----> " + msg + " = " + code + " = " + sum + "="
					+ consumptionCode + " = " + orderid + " = " + customstring);
		
			if ("0".equals(code)) // 成功
			{
				// The message has the form status$order::, for example order "A7" on success gives
				// "0$A7::"; it uses the stored order, not the orderid argument.
				String finalParam = "0" + "$" + lastPaymentOrder + "::";
				UnitySendMessage("PayReturn", finalParam); // 成功
				Log.i(TAG, "PayReturn = " + finalParam);		
				
				// Cleared after each reply, so a second payback without a new purchase reports
				// "$::" with an empty order.
				lastPaymentOrder = "";
			} 
			else // 失败
			{
				String finalParam = "1" + "$" + lastPaymentOrder + "::";
				UnitySendMessage("PayReturn", finalParam);
				Log.i(TAG, "PayReturn = " + finalParam);
				
				lastPaymentOrder = "";
			}
		}

		/**
		 * 查询回调结果
		 */
		@Override
		public void queryback(String code, String money,
				String consumptionCode, String customstring) {
			Log.i(TAG, "queryback ----> " + code + " = " + money + "="
					+ consumptionCode + " = " + customstring);
		}

	};
	
	/* 日志上报接口, 将角色信息拼成json字符串后上报 */

	public void SubmitData(String ingot, String serverId, String serverName,
			String playerId, String playerName, String factionName, String vipLevel,
			String playerLevel, String experience, String coin, String payment,
			String roleCTime, String sceneValue) 
	{
		// Builds a JSON object by hand: each value is wrapped in quotes as given, and the keys
		// follow their own order, not the parameter order.
		StringBuilder sb = new StringBuilder("{");		
		
		sb.append("\"ingot\":").append("\"" + ingot + "\",");
		sb.append("\"playerId\":").append("\"" + playerId + "\",");
		sb.append("\"factionName\":").append("\"" + factionName + "\",");
		sb.append("\"vipLevel\":").append("\"" + vipLevel + "\",");
		sb.append("\"serverName\":").append("\"" + serverName + "\",");
		sb.append("\"playerLevel\":").append("\"" + playerLevel + "\",");
		sb.append("\"serverId\":").append("\"" + serverId + "\",");
		sb.append("\"playerName\":").append("\"" + playerName + "\",");
		// campId, roleSex and careerId are fixed values, not taken from any parameter.
		sb.append("\"campId\":").append("\"\",");
		sb.append("\"roleSex\":").append("\"0\",");
		sb.append("\"careerId\":").append("\"0\",");
		sb.append("\"experience\":").append("\"" + experience + "\",");
		sb.append("\"coin\":").append("\"" + coin + "\",");
		sb.append("\"payment\":").append("\"" + payment + "\",");
		sb.append("\"roleCTime\":").append("\"" + roleCTime + "\",");
		sb.append("\"sceneValue\":").append("\"" + sceneValue + "\"");
		
		sb.append("}");
		
		Log.i(TAG, "SubmitData " + sb.toString());

		// The SDK call is posted to the UI thread; sb is not changed after this point, so the
		// posted string matches the one logged.
		runOnUiThread(new Runnable() {
			public void run() {
				out.outInGame(sb.toString());
			}
		});		
	}
}
