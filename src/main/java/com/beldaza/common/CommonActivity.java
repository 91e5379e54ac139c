/*
 * Unity player activity that gives game scripts a bridge to Android: device, network, package and
 * memory queries, toasts, dialogs and APK install, plus a reflective dispatcher that calls any
 * public method by name with string arguments. onCreate fetches the system services and keeps the
 * screen on, then calls the Initialize hook that subclasses override. UI methods post their work
 * to the main looper and report button presses back by sending a message to the PluginNotify game
 * object through UnitySendMessage. The CallFunctionReturn wrappers share CallFunction_impl, which
 * parses the strings into the target's primitive parameter types and turns failures into default
 * return values.
 */
package com.beldaza.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.List;

public class CommonActivity extends UnityPlayerActivity 
{
	/**
	 * Name of the Unity game object that UnitySendMessage targets.
	 */
	protected final static String GameObject 	= "PluginNotify";
	protected final static String LoginExit 	= "LoginExit";
	protected final static String LoginReturn 	= "LoginReturn";
	protected final static String LoginSuccess 	= "LoginSuccess";
	protected final static String LoginFaild 	= "LoginFailed";
	protected final static String PayReturn 	= "PayReturn";
	protected final static String Logout 		= "Logout";
	/**
	 * Content URI of the telephony provider's preferred APN row, queried by GetCurrentApn.
	 */
	protected final static Uri PREFERRED_APN_URI= Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * Set to this activity in onCreate; dialogs and toasts built inside posted runnables use it as
	 * their Context.
	 */
	public Context context;
	protected ActivityManager mActivityManager;
	protected ConnectivityManager mConnectivityManager;
	/**
	 * Created on the first ShowProgressDialog and reused after that; HideProgressDialog only hides
	 * it, so the shown code never resets it to null.
	 */
	protected ProgressDialog mProgressDialog;
	/**
	 * Unlike mProgressDialog, this is dismissed and cleared by HideQHProgressDialog, so each show
	 * that follows a hide builds a new dialog.
	 */
	protected QHProgressDialog mQHProgressDialog;
	
	protected Class<Build.VERSION> build_version_class = Build.VERSION.class;
	/**
	 * Read reflectively by GetManufacturer and GetMachineModel.
	 */
	protected Class<Build> build_class = Build.class;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These fields are set before Initialize runs, so a subclass override can already use
		// context and both managers; the network and memory methods read the managers and need
		// onCreate to have run first.
		context = this;
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Keeps the display on while this activity's window is visible.
		AddFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Initialize();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
		
	
	/**
	 * Hook for subclasses; empty here and called once at the end of onCreate.
	 */
	protected void Initialize() {
		
	}
	
	public void AddFlags(int flags) {
		getWindow().addFlags(flags);
	}
		
	public void ClearFlags(int flags) {
		getWindow().clearFlags(flags);
	}
	
	/**
	 * bright becomes the window's screenBrightness: 0 to 1 overrides the system level for this
	 * window only (0.5 is half), and a negative value returns to the user's setting.
	 */
	public void SetScreenBrightness(float bright) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = bright;
		getWindow().setAttributes(lp);
	}
	
	public void InitPlatform(int platform, int branch) {
		
	}
	
	public void ShowHint(final String hint) {
		// Null or empty hints are dropped without posting anything. Toast needs a thread with a
		// looper, so the call is posted to the main looper and may run after this method has
		// returned.
		if (hint != null && hint.length() > 0) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(context, hint, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Shows a one-button alert on the main thread. callOk and callCancel are method names passed
	 * to UnitySendMessage when the button is pressed or the dialog is cancelled by back or an
	 * outside touch; an empty string means no callback. The dialog is not stored, so nothing here
	 * can close it from code.
	 */
	public void MessageBoxOne(final String title, final String message, final String ok, final String callOk, final String callCancel) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!callOk.equals("")) {
							UnitySendMessage(callOk, "");
						}
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (!callCancel.equals("")) {
							UnitySendMessage(callCancel, "");
						}
					}
				});
				builder.show();
			}
		});
	}

	/**
	 *	@title			标题
	 *	@message		内容
	 *	@ok				确认按钮提示语
	 *	@cancel			取消按钮提示语
	 *	@callOk			确定回调
	 *	@callCancel		取消回调
	 */
	public void MessageBoxTwo(final String title, final String message, final String ok, final String cancel, final String callOk, final String callCancel) {
		// Same flow as MessageBoxOne with a negative button added; pressing it and cancelling the
		// dialog both send callCancel, so the script gets one callback for either way of
		// declining.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!callOk.equals("")) {
							UnitySendMessage(callOk, "");
						}
					}
				});
				builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!callCancel.equals("")) {
							UnitySendMessage(callCancel, "");
						}
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (!callCancel.equals("")) {
							UnitySendMessage(callCancel, "");
						}
					}
				});
				builder.show();
			}
		});
	}
	
	public void ShowProgressDialog(final String title, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// One dialog is reused across calls, with title and message reset each time.
				// setCancelable(false) keeps back presses from closing it, so it stays up until
				// HideProgressDialog runs.
				if (mProgressDialog == null)
					mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setTitle(title);
				mProgressDialog.setMessage(message);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		});
	}
	
	public void HideProgressDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// hide() keeps the dialog object for the next ShowProgressDialog; a hide posted
				// before any show does nothing.
				if (mProgressDialog != null)
					mProgressDialog.hide();
			}
		});
	}
	
	public void ShowQHProgressDialog(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// createDialog builds a dialog with the qh_progressdialog layout; the null check
				// after it keeps show() from running on a null result.
				if (mQHProgressDialog == null)
					mQHProgressDialog = QHProgressDialog.createDialog(context);
				
				if(mQHProgressDialog != null)
				{
					mQHProgressDialog.setCancelable(false);
					mQHProgressDialog.show();					
				}
				
				Log.i("Sg", "ShowQHProgressDialog!!");
			}
		});
	}
	
	public void HideQHProgressDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mQHProgressDialog != null)
				{
					// Dismissing and clearing the field means the next ShowQHProgressDialog
					// creates a fresh dialog through createDialog.
					mQHProgressDialog.dismiss();
					mQHProgressDialog = null;
					Log.i("Sg", "HideQHProgressDialog");
				}
			}
		});
	}
	
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes of str, 32 characters on success. Any
	 * exception, including one from a null str, is logged and leaves the builder empty, so an
	 * empty string is returned.
	 */
	public String getMd5(String str)  
    {  
        StringBuilder sb = new StringBuilder();  
        try {  
        	MessageDigest md = MessageDigest.getInstance("MD5");  
        	md.update(str.getBytes("UTF-8"));  
   
        	byte[] hash = md.digest();  
            for (byte b : hash) {  
                // b & 0xFF turns the signed byte into 0..255, so -1 becomes ff rather than
                // ffffffff; a single digit such as a for 10 is padded to 0a so every byte takes
                // exactly two characters.
                String s = Integer.toHexString(b & 0xFF);  
                if (s.length() == 1) sb.append("0");  
                sb.append(s);  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return sb.toString();  
    } 
	
	/**
	 * Returns a ConnectivityManager TYPE_ constant for the active network, such as TYPE_WIFI or
	 * TYPE_MOBILE, or -1 when there is no active network.
	 */
	public int GetNetworkType() {
		NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
		    return -1;
		}
		int currentNetworkType = networkInfo.getType();
		return currentNetworkType;
	}
	
	public String GetCurrentApn() {
		// The APN is only looked up on mobile data; Wi-Fi, no network, a null cursor or an empty
		// cursor all give an empty string.
		if (GetNetworkType() == ConnectivityManager.TYPE_MOBILE) {
			ContentResolver cr = getContentResolver();
			final Cursor cursor = cr.query(PREFERRED_APN_URI, null, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						return cursor.getString(cursor.getColumnIndex("apn"));
					}
				} finally {
					// The finally block closes the cursor even when the return above leaves the
					// method.
					cursor.close();
				}
			}
		}
		return "";
	}
	
	public void OpenApnSettings() {
		Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
		context.startActivity(intent);
	}
	
	/**
	 * Read by reflection from the static field.
	 */
	public String GetManufacturer() {
		String str = "";
		try {
			// A missing or inaccessible field is logged and the method returns an empty string;
			// GetMachineModel below does the same for MODEL.
			Field manu_field = build_class.getField("MANUFACTURER");
			str = (String) manu_field.get(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public String GetMachineModel() {
		String str = "";
		try {
			Field modelField = build_class.getField("MODEL");
			str = (String) modelField.get(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Absolute path of the primary external storage root; any exception yields an empty string.
	 */
	public String GetExternalStorageDirectory() {
		String path = "";
		try {
			File sdDir = Environment.getExternalStorageDirectory();
			path = sdDir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		}
		return path;
	}
	
	/**
	 * Returns the package name from PackageInfo, not a display label; empty if the package cannot
	 * be found.
	 */
	public String GetAppName() {
	     PackageInfo pinfo = null;
	     try {
	    	 pinfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
	     } catch (PackageManager.NameNotFoundException e) {
	    	 pinfo = null;
	    	 e.printStackTrace();
	     }
	     return pinfo == null ? "" : pinfo.packageName;
	}
	
	/**
	 * Version code of this installed package, or -1 if its PackageInfo cannot be read;
	 * GetVersionName below returns an empty string in the same case.
	 */
	public int GetVersionCode() {
		PackageInfo pinfo = null;
	    try {
	    	pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    	pinfo = null;
	    	e.printStackTrace();
	    }
	    return pinfo == null ? -1 : pinfo.versionCode;
	}
	
	public String GetVersionName() {
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			pinfo = null;
			e.printStackTrace();
		}
		return pinfo == null ? "" : pinfo.versionName;
	}

	/**
	 * Parses the APK archive at path without installing it; a missing or unparsable file gives a
	 * null PackageInfo and so -1, as does any exception.
	 */
	public int GetFileVersionCode(String path) {
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
		} catch (Exception e) {
			pinfo = null;
			e.printStackTrace();
		}
		return pinfo == null ? -1 : pinfo.versionCode;
	}
	
	/**
	 * Opens the file at path with an ACTION_VIEW intent typed as a package archive, so the system
	 * installer handles it; the work is posted to the main looper and failures are only logged.
	 */
	public void InstallApplication(final String path) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * getTotalPrivateDirty reports kilobytes for this process, so multiplying by 1024 gives bytes;
	 * the array has one entry because one pid is passed.
	 */
	public long GetUsedMemory() {
		Debug.MemoryInfo[] mm = mActivityManager.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
		return mm[0].getTotalPrivateDirty() * 1024;
	}
	
	public long GetFreeMemory() {
		// 注意单位是 byte
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mi);
		// availMem is the device-wide available memory, not this process's usage.
		return mi.availMem;
	}
	
	/**
	 * 返回进程列表
	 * */
	public String queryAllRunningAppInfo() {
		// Joins process names with a plus sign: for processes a and b the result is a+b, and an
		// empty list gives an empty string. flag suppresses the separator before the first name.
		String result = "";
		List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
		boolean flag = true;
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
			if (!flag)
				result += "+";
			flag = false;
			result += appProcessInfo.processName;
		}
		return result;
	}
	
	/**
	 * Runs a method by name and discards its result; errors are logged inside CallFunction_impl.
	 */
	public void CallFunctionNoReturn(String function, String... paramValues) {
		CallFunction_impl(function, paramValues);
	}
	
	/**
	 * A result that is not a String throws ClassCastException, which is caught; a null result,
	 * from a void method or a failed call, also gives an empty string.
	 */
	public String CallFunctionReturnString(String function, String... paramValues) {
		
		String result = "";
		try {
			result = (String) CallFunction_impl(function, paramValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result == null ? "" : result;
	}
	
	/**
	 * Same pattern as the String wrapper: a null result fails on unboxing and a result of another
	 * boxed type fails the cast, and both are caught so false is returned. The int, float and long
	 * wrappers below behave alike with zero; for example a method returning long called through
	 * CallFunctionReturnInt gives 0.
	 */
	public boolean CallFunctionReturnBool(String function, String... paramValues)
	{
		boolean bReturn = false;
		try {
			bReturn = (Boolean)CallFunction_impl(function, paramValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bReturn;
	}
	
	public int CallFunctionReturnInt(String function, String... paramValues)
	{
		int iReturn = 0;
		try{
			iReturn = (Integer)CallFunction_impl(function, paramValues);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return iReturn;
	}
	
	public float CallFunctionReturnFloat(String function, String... paramValues) {
		float fReturn = 0.0f;
		try{
			fReturn = (Float)CallFunction_impl(function, paramValues);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return fReturn;
	}
	
	public long CallFunctionReturnLong(String function, String... paramValues) {
		long lReturn = 0;
		try{
			lReturn = (Long)CallFunction_impl(function, paramValues);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return lReturn;
	}
	
	/**
	 * Resolves function against this object's public methods, inherited ones included, converts
	 * each string argument to the matching parameter type and invokes it. Any failure is logged
	 * and yields null.
	 */
	protected Object CallFunction_impl(String function, String... paramValues)
	{
		Object result_obj = null;
		
		try
		{
			StringBuilder sb = new StringBuilder();
			sb.append("CallFunction ").append(function).append("(");
			boolean isFirst = true;
			for (String s : paramValues)
			{
				if(isFirst) {
					sb.append(s);
					isFirst = false;
				}
				else
					sb.append(", ").append(s) ;
			}
			sb.append(")");
			
			Log.i("Sg", sb.toString());
			
			// Only the first public method whose name matches is used; parameter types are not
			// compared when choosing it.
			Method[] methods = this.getClass().getMethods();
			
			Method method = null;
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(function)) {
					method = methods[i];
					break;
				}
			}
			// An unknown name logs every public method name, then throws into the generic catch
			// below, so the result is null.
			if (method == null) 
			{
				Logger("Method " + function + " not found.");
				
				Logger("====================method start==========================");
				for (int i = 0; i < methods.length; i++) 
				{
					Logger("======" + methods[i].getName()+"========");
				}
				
				Logger("====================method end==========================");

				throw new Exception("function '" + function + "' is not find");
			}
			
			Type[] paramTypes = method.getGenericParameterTypes();
			// The argument count must equal the parameter count exactly.
			if (paramValues.length != paramTypes.length) 
			{
				throw new Exception("function param count is error  need = "+paramTypes.length+"  real = "+paramValues.length);
			}

			Object[] param_objects = new Object[paramValues.length];

			// int, float, double and long parameters are parsed, and a bad number throws
			// NumberFormatException, caught below; for example SetScreenBrightness with "0.5"
			// receives 0.5f. A boolean is true only for the exact text true, so True or 1 give
			// false. Any other type gets the raw string, which suits String parameters; a boxed or
			// object parameter fails in invoke with IllegalArgumentException.
			for (int i = 0; i < paramValues.length; i++) 
			{
				if(paramTypes[i].equals(int.class)) 
				{
					param_objects[i] = Integer.parseInt(paramValues[i]);
				} 
				else if(paramTypes[i].equals(float.class)) 
				{
					param_objects[i] = Float.parseFloat(paramValues[i]);
				} 
				else if(paramTypes[i].equals(double.class))
				{
					param_objects[i] = Double.parseDouble(paramValues[i]);
				}
				else if(paramTypes[i].equals(long.class))
				{
					param_objects[i] = Long.parseLong(paramValues[i]);
				}
				else if(paramTypes[i].equals(boolean.class))
				{
					param_objects[i] = paramValues[i].equals("true");
				}				
				else
				{
					param_objects[i] = paramValues[i];
				}
			}
			
			// Each arity from 0 through 16 has its own invoke call; with more than 16 arguments no
			// branch runs and null is returned.
			if(param_objects.length == 0)
			{
				result_obj = method.invoke(this);
			}
			else if(param_objects.length == 1)
			{
				result_obj = method.invoke(this, param_objects[0]);
			}
			else if(param_objects.length == 2)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1]);
			}
			else if(param_objects.length == 3)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2]);
			}
			else if(param_objects.length == 4)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3]);
			}
			else if(param_objects.length == 5)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4]);
			}
			else if(param_objects.length == 6)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5]);
			}
			else if(param_objects.length == 7)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6]);
			}
			else if(param_objects.length == 8)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7]);
			}
			else if(param_objects.length == 9)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8]);
			}
			else if(param_objects.length == 10)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8], param_objects[9]);
			}
			else if(param_objects.length == 11)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8], param_objects[9], param_objects[10]);
			}
			else if(param_objects.length == 12)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8], param_objects[9], param_objects[10], param_objects[11]);
			}
			else if(param_objects.length == 13)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8], param_objects[9], param_objects[10], param_objects[11], param_objects[12]);
			}
			else if(param_objects.length == 14)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8], param_objects[9], param_objects[10], param_objects[11], param_objects[12], param_objects[13]);
			}
			else if(param_objects.length == 15)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8], param_objects[9], param_objects[10], param_objects[11], param_objects[12], param_objects[13], param_objects[14]);
			}
			else if(param_objects.length == 16)
			{
				result_obj = method.invoke(this, param_objects[0], param_objects[1], param_objects[2], param_objects[3], param_objects[4], param_objects[5], param_objects[6], param_objects[7], param_objects[8], param_objects[9], param_objects[10], param_objects[11], param_objects[12], param_objects[13], param_objects[14], param_objects[15]);
			}
		} 
		catch(InvocationTargetException e)
		{
	           System.out.println("此处接收被调用方法内部未被捕获的异常");
	           // An exception thrown inside the called method arrives wrapped; it is unwrapped so
	           // its own type and message are logged, and null is returned.
	           Throwable tt=e.getTargetException();
	           tt.printStackTrace();        
	           Log.e("Sg", String.valueOf(tt.getMessage()));
	           Log.e("Sg", tt.toString());
		}
		catch (Exception e) 
		{
			// Lookup, argument-count, parse and argument-type errors all end up here.
			Logger("CallFunction_impl is error  function = " + function + "   error = "+e.toString());
		}
		
		return result_obj;
	}
	
	
	/**
	 * Forwards to Unity's UnitySendMessage, which calls the named method on the PluginNotify
	 * object with message as its argument. CommonActivity extends UnityPlayerActivity, so for it
	 * and its subclasses the type check passes.
	 */
	protected void UnitySendMessage(String function, String message)
	{
		if (UnityPlayerActivity.class.isAssignableFrom(getClass()))
		{
			UnityPlayer.UnitySendMessage(GameObject, function, message);
		}
		else
		{
			Logger("Unity CallFunction method = " + function + "   message = " + message);
		}
	}
	
	/**
	 * Logs at error level under the tag Sg, the same tag as this class's other Log calls.
	 */
	protected void Logger(String message)
	{
		Log.e("Sg", message);
	}
}
