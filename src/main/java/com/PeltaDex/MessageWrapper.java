package com.PeltaDex;

import android.app.Activity;
import android.util.Log;

import com.util.IabHelper;

abstract class MessageWrapper {
	/**
	 * These are static, so all messages share the Unity activity and the one billing helper.
	 */
	static protected final Activity sUnityActivity = IabWrapper.sUnityActivity;
	static protected IabHelper mHelper;

	static IabHelper GetIabHelper() {
		return mHelper;
	}

	static void MyLogD(String message) {
		Log.d("Google_IAB", message);
	}

	public void process() {
		doProcess();
	}

	protected abstract void doProcess();
}
