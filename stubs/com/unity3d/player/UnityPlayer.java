package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player class, which no registry serves. It holds the activity
 * that hosts the game and logs each message sent to Unity under the tag "UnityPlayer", so that a
 * run can read what Unity was sent.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * This only logs, while Unity's own calls the method on the named game object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}
}
