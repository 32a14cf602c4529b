/*
 * Queued command that, when processed on the main thread, turns on Umeng logging and exchange
 * debug mode, then adds an exchange view to the stored activity through a new ExchangeViewManager
 * and data service.
 */
package com.DortaLin;

import android.R;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.umeng.xp.common.ExchangeConstants;
import com.umeng.xp.controller.ExchangeDataService;
import com.umeng.xp.view.ExchangeViewManager;

final class MessageShowOfferwall extends MessageWrapper
{
	public MessageShowOfferwall()
	{
		
	}	
	
	@Override protected final void doProcess()
	{				
		Log.d(TAG, "* show offerwall");
		// The import makes R here android.R, not the app's own R class.
		Log.d(TAG, "R class name : " + R.class.getName());
		com.umeng.common.Log.LOG = true;
		ExchangeConstants.DEBUG_MODE = true;
        ExchangeDataService service = new  ExchangeDataService();
		new ExchangeViewManager(sUnityActivity, service).addView(7, null, new Drawable[0]);		
	}
}
