/*
 * Asks the platform to spend part of the user's balance and reports the outcome to the Unity
 * object DianJinPlugin#. Each response code goes to its own method there.
 */
package com.TordeLia;

import android.util.Log;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.unity3d.player.UnityPlayer;

final class MessageConsume extends MessageWrapper {

	/**
	 * DianJinWrapper.consume passes an int, which widens to this float, so 5 becomes 5.0.
	 */
	private final float _amount;
	
	public MessageConsume(float amount)
	{
		_amount = amount;
	}
	
	@Override
	protected final void doProcess()
	{
		DianJinPlatform.consume(sUnityActivity, _amount, new WebServiceListener<Integer>() {
			@Override
			public void onResponse(int responseCode, Integer value)
			{
				// Code 0 passes the returned value as text. Codes 6001 to 6006 each map to their
				// own failure method with an empty message. Any other code is only logged, so
				// Unity hears nothing about it.
				switch (responseCode)
				{
				case 0:
					UnityPlayer.UnitySendMessage("DianJinPlugin#","DianJinConsumeSuccess",value + "");
					Log.d(debug_tag, "* Consume success - action : " + value);
					break;
				case 6006:
					UnityPlayer.UnitySendMessage("DianJinPlugin#","DianJinConsumeNoExist","");
					Log.d(debug_tag, "* Consume no exist");
					break;
				case 6002:
					UnityPlayer.UnitySendMessage("DianJinPlugin#","DianJinConsumeNoEnough","");
					Log.d(debug_tag, "* Consume no enough");
					break;
				case 6003:
					UnityPlayer.UnitySendMessage("DianJinPlugin#","DianJinConsumeNoAccount","");
					Log.d(debug_tag, "* Consume no account");
					break;
				case 6004:
					UnityPlayer.UnitySendMessage("DianJinPlugin#","DianJinConsumeOrderRepeat","");
					Log.d(debug_tag, "* Consume OrderRepeat");
					break;
				case 6005:
					UnityPlayer.UnitySendMessage("DianJinPlugin#","DianJinConsumeToLarge","");
					Log.d(debug_tag, "* Consume to large");
					break;
				case 6001:
					UnityPlayer.UnitySendMessage("DianJinPlugin#","DianJinConsumeFail","");
					Log.d(debug_tag, "* Consume Fail");
					break;
				default:
					Log.d(debug_tag, "* Consume unknown error - responseCode : " + responseCode);
					break;
				}
			}
		});
	}
}
