/*
 * Queued command that, when processed, loads the class named R in the activity's package and logs
 * its name or the lookup failure.
 */
package com.DortaLin;

import android.util.Log;

final class MessageInit extends MessageWrapper
{	
	public MessageInit()
	{
		Log.d(TAG, "" + sUnityActivity);		
	}	

	@Override
	protected final void doProcess()
	{
		try {
			Class<?> R_class = Class.forName(sUnityActivity.getPackageName() + ".R");
			Log.e(TAG, R_class.getName());
		} catch (ClassNotFoundException e) {
			Log.e("Umeng Error", e.getMessage());
		}
	}
}
