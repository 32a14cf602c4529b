/*
 * Stand-in for Google Play's purchase screen (a billing service, not served here). No store runs
 * here, so it answers unpaid: it closes at once with RESULT_CANCELED.
 */
package com.util;

import android.app.Activity;
import android.os.Bundle;

public class StoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
