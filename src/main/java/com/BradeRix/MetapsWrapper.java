package com.BradeRix;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import net.metaps.sdk.MetapsFactory;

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
		final Activity activity = a;

		a.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				try{
					Intent intent = MetapsFactory.getIntent(activity);
					activity.startActivity(intent);
				}catch ( Throwable t ) {
					t.printStackTrace();
				}
			
			}
		});
	}

	public static void getBalance() {
		sHandler.sendMessage(sHandler.obtainMessage(sMessageId,
				new MessageGetBalance()));
	}

	public static void consume(int amount) {
		sHandler.sendMessage(sHandler.obtainMessage(sMessageId, new MessageConsume(amount)));
	}
}
