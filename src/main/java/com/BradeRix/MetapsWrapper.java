package com.BradeRix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

public final class MetapsWrapper {
	public final static Activity		sUnityActivity	= UnityPlayer.currentActivity;
	private static boolean				bInit			= false;
	private final static int			sMessageId		= MetapsWrapper.class.hashCode();

	private static Handler				sHandler		= new Handler(Looper.getMainLooper()) {
															@Override
															public void handleMessage(Message msg) {
																if (msg.what == sMessageId) {
																	((MessageWrapper) msg.obj)
																			.process();
																}
															}
														};

	public static void init(String packageName) {
		if (!bInit) {
			bInit = true;
			sHandler.sendMessage(sHandler.obtainMessage(sMessageId,
					new MessageInitMetaps(packageName)));
		}
	}
	
	
	public static void showOfferWall( final Activity a )
	{
		sHandler.sendMessage(sHandler.obtainMessage(sMessageId, new MessageShowOfferwall()));
	}

	public static void getBalance() {
		sHandler.sendMessage(sHandler.obtainMessage(sMessageId,
				new MessageGetBalance()));
	}

	public static void consume(int amount) {
		sHandler.sendMessage(sHandler.obtainMessage(sMessageId, new MessageConsume(amount)));
	}
}
