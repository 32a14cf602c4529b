/*
 * Stand-in for Google Play's in-app billing helper (a billing service, not served here). Setup
 * always succeeds; a purchase opens the store's screen for a result, and that result, given back
 * through handleActivityResult, is the answer: RESULT_OK with the extras "sku" and
 * "purchaseState" is a purchase, anything else an unpaid failure. The store stand-in never
 * answers paid.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;
	private boolean disposed;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		activity.startActivityForResult(new Intent(activity, StoreActivity.class).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (disposed || purchaseListener == null || requestCode != this.requestCode)
			return false;
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("sku"))
			purchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"),
					new Purchase(data.getStringExtra("sku"), data.getIntExtra("purchaseState", 0)));
		else
			purchaseListener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	public void dispose() {
		disposed = true;
		purchaseListener = null;
	}
}
