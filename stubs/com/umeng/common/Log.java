/* Stand-in for the Umeng SDK's log switch (an ad service, not served here). */
package com.umeng.common;

public class Log {
	public static boolean LOG = false;
}
