/*
 * Static entry points: each wraps a new command in a message and sends it to a handler on the main
 * looper, which runs the command's process on the UI thread.
 */
package com.DortaLin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

public final class UmengWrapper
{	
	/**
	 * Read once when this class initialises, so a later change to the current activity is not seen
	 * here.
	 */
	public final static Activity sUnityActivity = UnityPlayer.currentActivity;
	private final static int sMessageId = UmengWrapper.class.hashCode();

	private static Handler sHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg){		
			if(msg.what == sMessageId) {
				((MessageWrapper)msg.obj).process();
			}
		}	
	};

	public static void init()
	{
		sHandler.sendMessage(sHandler.obtainMessage(sMessageId, new MessageInit()));
	}
	
	public static void showOfferWall()
	{				
		sHandler.sendMessage(sHandler.obtainMessage(sMessageId, new MessageShowOfferwall()));
	}
}
