package com.BradeRix;

import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import net.metaps.sdk.MetapsFactory;

final class MessageShowOfferwall extends MessageWrapper {

	public MessageShowOfferwall() {

	}

	@Override
	protected final void doProcess() {
		Log.d(debug_tag,"* show offerwall");
		Intent intent = MetapsFactory.getIntent(sUnityActivity);
		sUnityActivity.startActivity(intent);
		UnityPlayer.UnitySendMessage( "MetapsPlugin#", "MetapsOfferWallStart", "" );
	}

}
