/*
 * Static calls from Unity wrap each ad request in a MessageWrapper object and post it to a
 * main-looper Handler, so every view change runs on the UI thread in call order. The create
 * message builds the shared layout and ad view that the later messages work on. Until it has run,
 * those messages are logged and dropped.
 */
package com.DalneTro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

public final class AdMobWrapper {
	public final static Activity sUnityActivity = UnityPlayer.currentActivity;
	
	private static boolean bCreate = false;
	
	private static final int sMessageId = AdMobWrapper.class.hashCode();
	private static Handler sHandler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			if(msg.what == sMessageId)
			{
				MessageWrapper wrapper = (MessageWrapper) msg.obj;
				wrapper.process();
			}
		}
	};
	
	public static void create(String MY_AD_UNIT_ID, int bannersize)
	{
		if(bCreate)
			return;
		
		Message msg = sHandler.obtainMessage(sMessageId, new MessageCreateAdMob(MY_AD_UNIT_ID, bannersize));
		sHandler.sendMessage(msg);
		
		// This flag is set when the message is queued, not when it runs, so a repeat call returns
		// even while creation is still pending.
		bCreate = true;
	}
	
	public static void setVisibility(boolean visible)
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageSetVisibility(visible));
		sHandler.sendMessage(msg);
	}
	
	public static void setGravity(int gravity)
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageSetGravity(gravity));
		sHandler.sendMessage(msg);
	}
	
	public static void Request()
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageRequest());
		sHandler.sendMessage(msg);
	}
}
