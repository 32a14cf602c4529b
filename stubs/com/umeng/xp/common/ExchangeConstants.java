/* Stand-in for the Umeng exchange (offer wall) SDK's settings (an ad service, not served here). */
package com.umeng.xp.common;

public class ExchangeConstants {
	public static boolean DEBUG_MODE = false;
}
