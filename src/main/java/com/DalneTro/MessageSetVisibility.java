/*
 * Shows or hides the ad view, and each show also reloads an ad. Hiding uses GONE, so the hidden
 * view takes no layout space.
 */
package com.DalneTro;

import android.view.View;
import android.widget.LinearLayout;

final class MessageSetVisibility extends MessageWrapper {

	
	public MessageSetVisibility(boolean visible)
	{
		mVisible = visible;
	}
	
	private final boolean mVisible;
	
	@Override
	protected final void doProcess()
	{
		if(mVisible == true)
		{
			m_layout.setOrientation(LinearLayout.VERTICAL);
			m_adView.loadAd(adRequest);
			m_adView.setVisibility(View.VISIBLE);
		}
		else
		{
			m_adView.setVisibility(View.GONE);
		}
	}

}
