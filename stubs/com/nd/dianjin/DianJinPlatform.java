/*
 * Stand-in for the DianJin offer wall platform (an offer wall service, not served here). It keeps
 * the account of the app it was initialized with, whose balance lies in the app's
 * SharedPreferences "dianjin" under "balance.<appId>", and answers on the main thread from it.
 * Codes: activation 7 done, 8 refused; balance 0 done, -1 no account; consume 0 done (the whole
 * units left), 6001 bad amount, 6002 not enough, 6003 no account.
 */
package com.nd.dianjin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.webservice.WebServiceListener;

public final class DianJinPlatform {
	public enum Oriention {
		SENSOR
	}

	public enum OfferWallStyle {
		BLUE, BROWN, PINK, ORANGE
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static SharedPreferences account;
	private static String balanceKey;
	private static AppActivatedListener activatedListener;
	private static OfferWallStateListener offerWallListener;

	public static void initialize(Context context, int appId, String appKey) {
		final boolean valid = appId > 0 && appKey != null && appKey.length() > 0;
		account = valid ? context.getSharedPreferences("dianjin", Context.MODE_PRIVATE) : null;
		balanceKey = "balance." + appId;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (activatedListener != null)
					activatedListener.onAppActivatedResponse(valid ? 7 : 8, valid ? balance() : 0f);
			}
		});
	}

	public static void setAppActivatedListener(AppActivatedListener listener) {
		activatedListener = listener;
	}

	public static void setOfferWallStateListener(OfferWallStateListener listener) {
		offerWallListener = listener;
	}

	private static float balance() {
		return account.getFloat(balanceKey, 0f);
	}

	public static void getBalance(Context context, final WebServiceListener<Float> listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (account == null)
					listener.onResponse(-1, null);
				else
					listener.onResponse(0, balance());
			}
		});
	}

	public static void consume(Context context, final float amount, final WebServiceListener<Integer> listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					listener.onResponse(6003, null);
				} else if (amount <= 0) {
					listener.onResponse(6001, null);
				} else if (balance() < amount) {
					listener.onResponse(6002, null);
				} else {
					float left = balance() - amount;
					account.edit().putFloat(balanceKey, left).commit();
					listener.onResponse(0, (int) left);
				}
			}
		});
	}

	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
		AlertDialog wall = new AlertDialog.Builder(context).setTitle("Offer wall")
				.setMessage("No offers").setNegativeButton("Close", null).create();
		wall.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (offerWallListener != null)
					offerWallListener.onOfferWallState(1);
			}
		});
		wall.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (offerWallListener != null)
					offerWallListener.onOfferWallState(0);
			}
		});
		wall.show();
	}

	public static void destroy() {
		account = null;
	}
}
