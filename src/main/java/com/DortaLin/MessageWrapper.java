/*
 * Base for queued commands: process delegates to the subclass's doProcess, and every subclass
 * shares the activity copied from UmengWrapper.
 */
package com.DortaLin;

import android.app.Activity;

abstract class MessageWrapper
{	
	protected String TAG = "UmengPlugin#";
	protected final static Activity sUnityActivity = UmengWrapper.sUnityActivity;
	
	public MessageWrapper()
	{
		
	}		
		
	public void process()
	{
		doProcess();
	}
	
	protected abstract void doProcess();
}
