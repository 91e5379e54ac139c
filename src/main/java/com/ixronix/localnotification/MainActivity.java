/*
 * Unity's player activity, used unchanged; onCreate only forwards to the superclass.
 */
package com.ixronix.localnotification;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
