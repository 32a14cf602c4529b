/*
 * Gives Unity static entry points for in-app purchases. init builds the single billing helper,
 * stores it in MessageWrapper.mHelper and starts its setup, only logging the result.
 * launchPurchase wraps the request in a MessageLaunchPurchase and posts it to a handler on the
 * main looper, where handleMessage runs the message's process. init must come first, because the
 * message uses the helper it stored.
 */
package com.PeltaDex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;
import com.util.IabHelper;
import com.util.IabResult;

/**
 * Unity-facing entry point. The purchase is posted, so it runs on the main thread against the
 * Unity activity.
 */
public final class IabWrapper {
	public final static Activity sUnityActivity = UnityPlayer.currentActivity;

	/**
	 * The class's hash code tags this handler's messages, and handleMessage ignores any message
	 * whose what differs.
	 */
	private final static int sMessageId = IabWrapper.class.hashCode();
	private static Handler sHandler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			if(msg.what == sMessageId)
			{
				((MessageWrapper) msg.obj).process();
			}
		}
	};

	public static void init(String base64PublicKey)
	{
		MessageWrapper.mHelper = new IabHelper(sUnityActivity, base64PublicKey);
		MessageWrapper.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				MessageWrapper.MyLogD("Setup finished: " + result.getMessage());
			}
		});
	}

	public static void launchPurchase(String product, boolean multiple)
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageLaunchPurchase(product, multiple));
		sHandler.sendMessage(msg);
	}
}
