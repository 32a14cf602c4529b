/*
 * Loads a fresh ad into the existing view, reusing the request built at creation.
 */
package com.DalneTro;

final class MessageRequest extends MessageWrapper {

	@Override
	protected final void doProcess()
	{
		m_adView.loadAd(adRequest);
	}
}
