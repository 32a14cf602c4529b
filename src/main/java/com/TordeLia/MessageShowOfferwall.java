/*
 * Opens the platform's offer wall over the Unity activity, following the sensor orientation and
 * using the brown style.
 */
package com.TordeLia;

import android.util.Log;

import com.nd.dianjin.DianJinPlatform;

final class MessageShowOfferwall extends MessageWrapper {

	@Override
	protected final void doProcess()
	{
		Log.d(debug_tag, "* show offerwall");
		DianJinPlatform.showOfferWall(sUnityActivity, DianJinPlatform.Oriention.SENSOR, DianJinPlatform.OfferWallStyle.BROWN);
	}
}
