/*
 * Static calls from Unity wrap each DianJin platform request in a MessageWrapper object and post
 * it to a main-looper Handler. The platform and the views are therefore touched only on the UI
 * thread, in call order. init must come first because it creates the shared layout, and until its
 * message has run the base class logs and drops the others. Balance and consume results arrive
 * later through listeners that message the Unity object DianJinPlugin#.
 */
package com.TordeLia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

public final class DianJinWrapper {
	public final static Activity sUnityActivity = UnityPlayer.currentActivity;
	private static boolean bInit = false;
	
	private final static int sMessageId = DianJinWrapper.class.hashCode();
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
	
	public static void init(int appId, String appKey)
	{
		if(bInit)
			return;
		
		// The flag is set before queuing, so a second call returns even if the first is still
		// pending. close never clears it, so init cannot run again.
		bInit = true;
		Message msg = sHandler.obtainMessage(sMessageId, new MessageInitDianJin(appId,appKey));
		sHandler.sendMessage(msg);
	}
	
	public static void setVisibility(boolean visible)
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageShowBanner(visible));
		sHandler.sendMessage(msg);
	}
	
	public static void showOfferWall()
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageShowOfferwall());
		sHandler.sendMessage(msg);
	}
	
	public static void getBalance()
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageGetBalance());
		sHandler.sendMessage(msg);
	}
	
	public static void consume(int amount)
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageConsume(amount));
		sHandler.sendMessage(msg);
	}
	
	public static void close()
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageClose());
		sHandler.sendMessage(msg);
	}
	
	public static void setGravity(int gravity)
	{
		Message msg = sHandler.obtainMessage(sMessageId, new MessageSetGravity(gravity));
		sHandler.sendMessage(msg);
	}
}
