package com.BradeRix;

import com.unity3d.player.UnityPlayer;

import net.metaps.sdk.MetapsFactory;
import net.metaps.sdk.User;

final class MessageGetBalance extends MessageWrapper {

	public MessageGetBalance() {

	}

	@Override
	protected final void doProcess() {

		try {
			MetapsFactory.confirmOfferResultAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ユーザークラスのインスタンスを取得
		User user = User.getInstance( sUnityActivity, "Default" );
		// ユーザーの保有ポイント数を int 型変数に格納
		int result = user.getPoints();
		UnityPlayer.UnitySendMessage( "MetapsPlugin#", "MetapsGetBalanceSuccess", result + "" );
	}

}
