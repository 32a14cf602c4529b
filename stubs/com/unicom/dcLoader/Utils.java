/* Stand-in for the China Unicom billing SDK's loader (a billing service, not served here): initSDK keeps the app and its listener. */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String resultCode, int flag, int secondFlag, String errorMessage);
	}

	private static final Utils instance = new Utils();
	private Context context;
	private UnipayPayResultListener listener;

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		this.context = context;
		this.listener = listener;
	}
}
