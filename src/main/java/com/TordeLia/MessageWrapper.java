/*
 * Base for queued DianJin commands. The layout and banner are static so that the init message can
 * build them and every later message can reach them.
 */
package com.TordeLia;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.nd.dianjin.OfferBanner;

abstract class MessageWrapper {
	static protected LinearLayout m_layout;
	
	static protected OfferBanner bannerLayout;
	
	static protected final Activity sUnityActivity = DianJinWrapper.sUnityActivity;
	
	protected String debug_tag = "DianJinPlugin#";
	
	public void process() {
		// Messages queued before init has run are logged and dropped.
		if(m_layout == null)
		{
			Log.d("MessageWrapper", "*** ERROR ***: DianJin layout DO NOT exist!");			
		}
		else
		{
			doProcess();
		}
	}
	
	protected abstract void doProcess();
}
