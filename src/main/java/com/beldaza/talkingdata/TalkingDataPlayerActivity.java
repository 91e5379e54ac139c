/*
 * Base activity that, in onCreate, reads the application label, the package version code and four
 * manifest meta-data values into public fields for subclasses. readMetaData is also used by
 * subclasses for their own keys. Most other public methods only log their arguments or do nothing,
 * giving callers fixed entry points. It also offers a modal alert helper and a clipboard writer
 * that can run on threads with or without a Looper.
 */
package com.beldaza.talkingdata;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.beldaza.common.CommonActivity;

public class TalkingDataPlayerActivity extends CommonActivity
{	
	public String applicationName;	// Application name. defined in the AndroidManifest.xml, <application><label>
	public int packageVersionCode;	// Package version code. AndroidManifest.xml, <manifest android:versionCode
		
	public final String TALKINGDATA_APPID_METANAME = "com.qh.talkingdata.appid";					// APP ID. meta-data name of AndroidManifest.xml, <application>
	public final String TALKINGDATA_CHANNELID_METANAME = "com.qh.talkingdata.channelid";			// TalkingData Channel ID. meta-data name of AndroidManifest.xml, <application>
	/**
	 * Filled in onCreate from the two meta-data keys above; null when a key is absent, "" when the
	 * lookup throws.
	 */
	public String tdAppId, tdchannelId;
	
	public final String TALKINGAD_APPID_METANAME = "com.qh.talkingad.appid";						// TalkingData Ad Tracking APP ID. meta-data name of AndroidManifest.xml, <application>
	public final String TALKINGAD_CHANNELID_METANAME = "com.qh.talkingad.channelid";			// TalkingData Ad Tracking Channel ID. meta-data name of AndroidManifest.xml, <application>
	/**
	 * Filled the same way as the pair above, from the ad-tracking keys.
	 */
	public String tdadAppId, tdadChannelId;
	
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);	
		Log.i("Sg", "MainActivity.onCreate start.");						
						
		// Set before any meta-data read, so it is available to a subclass once super.onCreate
		// returns.
		applicationName = getApplicationName();
		
		packageVersionCode = readVersionCode();
		Log.i("Sg", "Package version code: "+ packageVersionCode);
		
		tdAppId = readMetaData(TALKINGDATA_APPID_METANAME);
		tdchannelId = readMetaData(TALKINGDATA_CHANNELID_METANAME);
		Log.i("Sg", "TalkingData appId: "+ tdAppId +", channelId: "+ tdchannelId);
		
		tdadAppId = readMetaData(TALKINGAD_APPID_METANAME);
		tdadChannelId = readMetaData(TALKINGAD_CHANNELID_METANAME);		
		Log.i("Sg", "TalkingData Ad tracking init. appId: "+ tdadAppId +", channelId: "+ tdadChannelId);
		
		Log.i("Sg", "MainActivity.onCreate end.");				
	}
	
	public void onResume()
	{
		super.onResume();
	}
	
	public void onPause()
	{
		super.onPause();		
	}
	
	public void setRoleData(String accountId, String gameServerId, String playerServerId, 
							String serverId,  String playerLevel)
	{
		Log.i("Sg", "setRoleData "+ accountId +", "+ gameServerId +", "+ playerServerId +", "+ serverId +", "+ playerLevel);	
	}
	
	/**
	 * Empty hooks: callers can call them, but they record nothing.
	 */
	public void onLogLoginSucced(String accountId, String serverId)
	{
	}
	
	public void onLogRegSucced(String accountId, String iapId)
	{
	}
	public void onLogData(String a, String b)
	{
	}
	public void onLogChargeRequest(String payCode, String chargeId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String payMethod)
	{
	}
	
	public void onLogChargeSuccess(String payCode) 
	{		
	}
	
	/**
	 * Shows a dialog that cannot be dismissed by back or an outside tap; only OK closes it, and no
	 * listener runs.
	 */
	public static void alert(TalkingDataPlayerActivity activity, String title, String message) 
	{
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
	}	

	/**
	 * Starts at "" so any exception, such as a missing meta-data bundle, returns an empty string
	 * rather than throwing.
	 */
	public String readMetaData(String name)
	{					
		String metaData = "";		

		try 
		{		 					
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString gives null for a key that is not present, so a caller can get null
			// as well as "".
			metaData = appInfo.metaData.getString(name);
			Log.i("Sg", "MainActivity.readMetaData "+ name +", "+ metaData);					
		} 
		catch (Exception e) 
		{															
			Log.e("Sg", "Read meta-data fail. name: "+ name);
			e.printStackTrace();			
		} 		
				
		return metaData;
	}

	/**
	 * Returns 0 when the package lookup fails, so 0 means the code is unknown.
	 */
	private int readVersionCode()
	{					
		int code = 0;		
		
		try
		{							
			PackageManager packageManager = getPackageManager();
			 PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
	             
			Log.i("Sg", "Version code: "+ packageInfo.versionCode);					
			
			code = packageInfo.versionCode;
		} 
		catch (Exception e) 
		{															
			Log.e("Sg", "Read version code fail. "+ e.getMessage());
			e.printStackTrace();	
		} 
		return code;
	}

	/**
	 * Returns the label of the application entry in the manifest, obtained through the application
	 * context's PackageManager.
	 */
	public String getApplicationName() 
	{
	    PackageManager packageManager = null;
	    ApplicationInfo applicationInfo = null;
	    try 
	    {
	        packageManager = getApplicationContext().getPackageManager();
	        applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {	        	        
	    }
	    
	    String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
	    Log.i("Sg", "Application name: "+ applicationName);	    
	    
	    return applicationName;
	}		
	
	// for Unity3d.
	
	public void tdat_onRegister(String accountId) 
	{				
		// Like the other tdat_ methods below, this only logs its arguments.
		Log.i("Sg", "MainActivity.tdat_onRegister "+ accountId);		
	}

	public void tdat_onLogin(String accountId) 
	{		
		Log.i("Sg", "MainActivity.tdat_onLogin "+ accountId);		
	}

	public void tdat_createOrder(String accountId, String orderId, int total, String currencyType, String category, String productName, int price, int amount)
	{
		Log.i("Sg", "MainActivity.tdat_createOrder "+ accountId +", "+ orderId +", "+ total +", "+ currencyType +", "+ category +", "+ productName +", "+ price +", "+ amount);		
	}

	public void tdat_onOrderPaySucc(String account, String orderid, int productCount, String currencyType, String extra) 
	{
		Log.i("Sg", "MainActivity.tdat_onOrderPaySucc "+ account +", "+ orderid +", "+ productCount +", "+ currencyType +", "+ extra);		
	}
	
	public void tdat_onCreateRole(String roleName) 
	{			
		Log.i("Sg", "MainActivity.tdat_onCreateRole "+ roleName);                		
	}

	public void tdat_onPay(String account, String orderId, int money, String currencyType, String extra)
	{		
		Log.i("Sg", "MainActivity.tdat_onPay "+ account +", "+ orderId +", "+ money +", "+ currencyType +", "+ extra);                			
	}

	public void tdat_onCustEvent(int count) 
	{							
		Log.i("Sg", "MainActivity.tdat_onCustEvent "+ count);                             
	}
	
	/**
	 * Static, so it holds whichever clipboard manager the latest AddToClipBoard call fetched.
	 */
	public static ClipboardManager clipboard = null;
	/**
	 * Returns Build.VERSION.SDK_INT, for example 10 on an API 10 device.
	 */
	public static int getAndroidSDKVersion() 
	{  
	    int version = 0;  
	    try 
	    {
	        version = Build.VERSION.SDK_INT;  
	    } 
	    catch (NumberFormatException e) 
	    {  
	        Log.d("error", e.toString());  
	    }  
	    return version;  
	}

	@SuppressLint("NewApi")
	public void AddToClipBoard(final String inputStr) 
	{ 
	    // Prepare is called only when this thread has no Looper, because preparing a thread that
	    // already has one throws.
	    boolean preparedHere = Looper.myLooper() == null;
	    if (preparedHere) 
	    {
	        Looper.prepare();  
	    }  
	    int sdkVersion = getAndroidSDKVersion();  
	    // Below API 11 the plain-text setText call is used; from API 11 the text is wrapped in an
	    // unlabelled ClipData and set as the primary clip.
	    if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) 
	    {  
	        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
	        clipboard.setText(inputStr);  
	    } 
	    else 
	    {  
	        clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);  
	        ClipData   cd = ClipData.newPlainText(null, inputStr);  
	        clipboard.setPrimaryClip(cd);  
	    }  
	     
	    // Quits only the looper that this call prepared; the main looper can never quit.
	    if (preparedHere) 
	    {
	        Looper.myLooper().quit();  
	    }  
	}
}
