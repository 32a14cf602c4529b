/*
 * Tears down the platform, while the shared layout and banner stay in place.
 */
package com.TordeLia;

import com.nd.dianjin.DianJinPlatform;

final class MessageClose extends MessageWrapper {

	@Override
	protected final void doProcess()
	{
		DianJinPlatform.destroy();
	}
}
