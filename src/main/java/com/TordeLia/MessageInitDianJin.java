/*
 * Sets up the platform on the UI thread by adding a full-screen vertical layout with bottom
 * gravity over the Unity activity. It then initializes the platform with the app id and key.
 * Listeners forward activation and offer-wall events to the Unity object DianJinPlugin#, and a
 * blue offer banner goes into the layout. The layout and banner are stored in MessageWrapper's
 * static fields, which the gravity and banner messages use afterwards.
 */
package com.TordeLia;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.resource.BannerConfig;
import com.unity3d.player.UnityPlayer;

final class MessageInitDianJin extends MessageWrapper {
	
	private int appId;
	private String appKey;
	
	public MessageInitDianJin(int appId, String appKey)
	{
		this.appId = appId;
		this.appKey = appKey;
	}
	
	/**
	 * This override skips the base null check, which would drop this message, because this message
	 * is what creates m_layout.
	 */
	@Override
	public void process() {
		doProcess();
	}

	@Override
	protected final void doProcess() {
		m_layout = new LinearLayout(sUnityActivity);
		m_layout.setOrientation(LinearLayout.VERTICAL);
		m_layout.setGravity(Gravity.BOTTOM);
		m_layout.setVisibility(View.VISIBLE);
		sUnityActivity.addContentView(m_layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		DianJinPlatform.initialize(sUnityActivity, appId, appKey);
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener() {
			
			@Override
			public void onAppActivatedResponse(int responseCode, Float money) {
				// Code 7 reports success and code 8 reports failure, and any other code is sent as
				// an error.
				switch (responseCode)
				{
				case 7:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinActiveSuccess", "");
					Log.d(debug_tag, "* DianJinActiveSuccess");
					break;
				case 8:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinActiveFail", "");
					Log.d(debug_tag, "* DianJinActiveFail");
					break;
				default:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinActiveError", "");
					Log.d(debug_tag, "* DianJinActiveError");
					break;
				}
			}
		});
		
		DianJinPlatform.setOfferWallStateListener(new OfferWallStateListener(){
			@Override
			public void onOfferWallState(int code) {
				// Only state codes 0 and 1 are forwarded, and other codes are ignored.
				switch(code)
				{
				case 0:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinOfferWallDestroy", "");
					Log.d(debug_tag, "* DianJinOfferWallDestroy");
					break;
				case 1:
					UnityPlayer.UnitySendMessage("DianJinPlugin#", "DianJinOfferWallStart", "");
					Log.d(debug_tag, "* DianJinOfferWallStart");
					break;
				}
			}
		});
		
		BannerConfig colorConfig = new BannerConfig();
		colorConfig.setBackgroundColor(Color.BLUE);
		colorConfig.setDetailColor(Color.WHITE);
		colorConfig.setNameColor(Color.WHITE);
		colorConfig.setRewardColor(Color.WHITE);
		colorConfig.setBannerStyle(OfferBanner.OfferBannerStyle.BLUE);
		
		bannerLayout = new OfferBanner(sUnityActivity, 10000, OfferBanner.AnimationType.ANIMATION_PUSHLEFT, colorConfig);
		// The banner is the layout's only child, so the layout's gravity decides where it sits.
		m_layout.addView(bannerLayout);
	}
}
