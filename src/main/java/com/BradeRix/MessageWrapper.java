package com.BradeRix;

import android.app.Activity;
import android.widget.LinearLayout;

abstract class MessageWrapper {
	protected static final Activity	sUnityActivity	= MetapsWrapper.sUnityActivity;
	protected static LinearLayout	m_layout		= null;
	protected String				debug_tag		= "MetapsPlugin#";

	public MessageWrapper() {
	}

	public void process() {
		doProcess();
	}

	abstract protected void doProcess();
}
