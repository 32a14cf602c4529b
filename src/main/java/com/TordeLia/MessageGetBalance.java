/*
 * Requests the user's balance from the platform and forwards the result to the Unity object
 * DianJinPlugin#.
 */
package com.TordeLia;

import android.util.Log;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.unity3d.player.UnityPlayer;

final class MessageGetBalance extends MessageWrapper {

	public MessageGetBalance()
	{
		
	}
	
	@Override
	protected final void doProcess()
	{
		DianJinPlatform.getBalance(sUnityActivity, new WebServiceListener<Float>() {
			@Override
			public void onResponse(int responseCode, Float balance) {
				// Unlike consume, every code reaches Unity here. Code 0 sends the balance as text,
				// -1 sends a fail call, and any other code sends an error call.
				switch (responseCode)
				{
				case 0:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinGetBalanceSuccess", balance+"");
					Log.d(debug_tag, "* GetBalance success - now balance : " + balance);
					break;
				case -1:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinGetBalanceFail", "");
					Log.d(debug_tag, "* GetBalance fail");
					break;
				default:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinGetBalanceError", "");
					Log.d(debug_tag, "* GetBalance error - responseCode : " + responseCode);
					break;
				}
			}
		});
	}
}
