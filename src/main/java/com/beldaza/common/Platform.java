/*
 * Process-wide holder of a Context reached through getInstance. Initialize must be called first:
 * getLayout and getId find resource ids by name through reflection on the R classes in the stored
 * context's package, and OpenLogin starts LoginActivity from that context.
 */
package com.beldaza.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Platform {
	private static Platform _instance = null;
	private Context mContext = null;

	/**
	 * Created lazily on the first call and kept for the life of the process.
	 */
	public static Platform getInstance() {
		if (null == _instance) {
			_instance = new Platform();
		}
		return _instance;
	}

	public void Initialize(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
	
	public int getLayout(String layout_name) {
		int id = 0;
		try {
			// For a context of class com.example.Main this loads com.example.R$layout; a missing
			// class or field, or no context yet, is logged and gives 0.
			Class<?> cls = Class.forName(getInstance().getContext().getClass().getPackage().getName() + ".R$layout");
			id = (Integer)cls.getField(layout_name).get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	public int getId(String view_name) {
		int id = 0;
		try {
			Class<?> cls = Class.forName(getInstance().getContext().getClass().getPackage().getName() + ".R$id");
			id = (Integer)cls.getField(view_name).get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	public void OpenLogin(){
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}
	
	public void Test(String aaa, String bbb){
		Log.d("Unity", "============ "+aaa+" =============  "+bbb);
	}
}
