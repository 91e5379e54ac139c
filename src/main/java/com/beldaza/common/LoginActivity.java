/*
 * Bare activity that Platform.OpenLogin starts; onCreate only calls super.
 */
package com.beldaza.common;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
