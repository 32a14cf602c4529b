/*
 * Base for queued ad commands, keeping the ad view, layout and request in static fields that every
 * message shares.
 */
package com.DalneTro;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

abstract class MessageWrapper {
	
	static protected AdView m_adView;
	static protected LinearLayout m_layout;
	static protected AdRequest adRequest;
	static protected final Activity sUnityActivity = AdMobWrapper.sUnityActivity;

	public void process() {
		// Commands that arrive before creation has run are logged and dropped.
		if(m_layout == null)
		{
			Log.d("MessageWrapper", "*** ERROR ***: AdView DO NOT exist!");			
		}
		else
		{
			doProcess();
		}
	}
	
	protected abstract void doProcess();
}
