/*
 * Connects a Unity game activity to the zj billing SDK: the SDK is initialized in onCreate and
 * public methods expose provider lookup, music flags, exit and billing. A billing request stores
 * its alias in the static PayAlias field, then queues a UI-thread task that reads that field and
 * starts the SMS charge. Each outcome is sent to the Unity object "Receiver#MMEgame" through its
 * OnPayFinish method.
 */
package com.zaltetix.fantashooting;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import zj.sdk.charge.BillingCallback;
import zj.sdk.charge.FeeInterface;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Holds the latest requested alias; the queued task reads it when it runs, not when it is
	 * queued.
	 */
	public static String PayAlias = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FeeInterface.initializeApp(this);
	}

	public byte GetProvider() {
		return FeeInterface.getOperators(this);
	}

	public void DoBilling(String _AliasKey) {
		Log.d("DoBilling", _AliasKey);
		PayAlias = _AliasKey;
		Run();
	}

	void Run() {
		// Run returns at once; the charge starts later on the UI thread, and its result arrives
		// only through the callback.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("Run", PayAlias);
				// Results are reported to Unity as "<status>|<billing index>": 1 success, 0 failure, -1 cancelled
				FeeInterface.sendSMS(PayAlias, true, true, new BillingCallback() {
					@Override
					public void onUserOperCancel(String billingIndex) {
						Log.d("UnityPlugin#", "pay cancel");
						UnityPlayer.UnitySendMessage("Receiver#MMEgame", "OnPayFinish", -1+"|" + billingIndex);
					}
					@Override
					public void onBillingSuccess(String billingIndex) {
						Log.d("UnityPlugin#", "pay success");
						UnityPlayer.UnitySendMessage("Receiver#MMEgame", "OnPayFinish", 1+"|" + billingIndex);
					}
					@Override
					public void onBillingFail(String billingIndex, int errorCode, String errorMessage) {
						// The error code and message are only logged; Unity receives just the
						// status and billing index.
						Log.d("UnityPlugin#", "pay fail = arg0 = " + billingIndex + ", arg1 = " + errorCode + ", arg2 = " + errorMessage);
						UnityPlayer.UnitySendMessage("Receiver#MMEgame", "OnPayFinish", 0+"|" + billingIndex);
					}
				});
				Log.d("RunEnd", "End");
			}
		});
	}

	public boolean[] isMusicEnabled() {
		// Returns the SDK's array as is.
		return FeeInterface.isMusicEnabled();
	}
	
	public void CallExit() {
		FeeInterface.exitGame(this);
	}
}
