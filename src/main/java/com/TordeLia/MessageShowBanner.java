/*
 * Shows or hides the offer banner, and GONE takes it out of the layout rather than only making it
 * invisible.
 */
package com.TordeLia;

import android.view.View;

final class MessageShowBanner extends MessageWrapper {

	public MessageShowBanner(boolean show)
	{
		_show = show;
	}
	private final boolean _show;
	
	@Override
	protected final void doProcess()
	{
		bannerLayout.setVisibility(_show ? View.VISIBLE : View.GONE);
	}

}
