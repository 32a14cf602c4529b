/*
 * Stand-in for the Unity engine's activity (no engine here): it shows the player's view, focused,
 * and makes itself the activity that the plug-ins work against.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		UnityPlayer.currentActivity = this;
	}
}
