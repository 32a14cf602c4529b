package com.BradeRix;

import com.unity3d.player.UnityPlayer;

import net.metaps.sdk.User;

final class MessageConsume extends MessageWrapper {

	private final int	_amount;

	public MessageConsume(int amount) {
		_amount = amount;
	}

	@Override
	protected final void doProcess() {
		User user = User.getInstance( sUnityActivity, "Default" );
		// amount に消費したいポイント数を指定
		int result = user.usePoints( _amount );
		UnityPlayer.UnitySendMessage( "MetapsPlugin#", "MetapsConsumeSuccess", result + "" );
	}

}
