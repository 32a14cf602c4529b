/*
 * Stand-in for the China Mobile / Unicom billing SDK (a billing service, not served here).
 * initializeApp reads the SIM's operator (MCC+MNC) from TelephonyManager. getOperators codes:
 * 0 no known operator, 1 China Mobile (46000, 46002, 46007, 46008), 2 China Unicom (46001, 46006,
 * 46009), 3 China Telecom (46003, 46005, 46011). allowYD holds for China Mobile. The game's
 * sound setting is "music" in the app's SharedPreferences "zj.sdk.charge" (on by default). No billing
 * service runs here: sendSMS answers unpaid (onBillingFail, code 1) unless a test's own call to
 * setNextAnswer has set the next answer to PAID or CANCELLED.
 */
package zj.sdk.charge;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class FeeInterface {
	public static final int PAID = 1;
	public static final int CANCELLED = -1;

	private static byte operator;
	private static boolean music = true;
	private static int nextAnswer;

	public static void initializeApp(Context context) {
		operator = getOperators(context);
		music = context.getSharedPreferences("zj.sdk.charge", Context.MODE_PRIVATE).getBoolean("music", true);
	}

	public static byte getOperators(Context context) {
		String sim = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (sim == null)
			return 0;
		switch (sim) {
		case "46000": case "46002": case "46007": case "46008":
			return 1;
		case "46001": case "46006": case "46009":
			return 2;
		case "46003": case "46005": case "46011":
			return 3;
		default:
			return 0;
		}
	}

	public static boolean allowYD() {
		return operator == 1;
	}

	/** Sets the answer of the next sendSMS only: PAID or CANCELLED. */
	public static void setNextAnswer(int answer) {
		nextAnswer = answer;
	}

	public static void sendSMS(String billingIndex, boolean useSms, boolean showConfirm, BillingCallback callback) {
		int answer = nextAnswer;
		nextAnswer = 0;
		if (answer == PAID)
			callback.onBillingSuccess(billingIndex);
		else if (answer == CANCELLED)
			callback.onUserOperCancel(billingIndex);
		else
			callback.onBillingFail(billingIndex, 1, "Not paid: no billing service");
	}

	public static boolean[] isMusicEnabled() {
		return new boolean[] { music };
	}

	public static void exitGame(Activity activity) {
		activity.finish();
	}
}
