/*
 * Builds the ad banner and adds a full-screen vertical layout with bottom gravity over the Unity
 * activity. The layout holds an AdView that loads its first ad but stays hidden until a visibility
 * message shows it. The layout, the view and the request go into MessageWrapper's static fields so
 * the other messages can reuse them. Ad events are forwarded to the Unity object AdMobPlugin#.
 */
package com.DalneTro;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

final class MessageCreateAdMob extends MessageWrapper {
	
	private AdSize m_adsize;
	private String m_Id;
	
	public MessageCreateAdMob(String MY_AD_UNIT_ID, int bannersize)
	{
		m_Id = MY_AD_UNIT_ID;
		// Codes 1 to 3 pick an IAB size, and any other code, such as 0 or 7, falls back to the
		// standard BANNER.
		switch(bannersize)
		{
		case 1:
			m_adsize = AdSize.IAB_MRECT;
			break;
		case 2:
			m_adsize = AdSize.IAB_BANNER;
			break;
		case 3:
			m_adsize = AdSize.IAB_LEADERBOARD;
			break;
		default:
			m_adsize = AdSize.BANNER;
			break;
		}
	}
	
	/**
	 * This override skips the base null check, which would otherwise drop this message, because
	 * this message is the one that creates m_layout.
	 */
	@Override
	public void process()
	{
		doProcess();
	}

	@Override
	protected final void doProcess() {
		m_layout = new LinearLayout(sUnityActivity);
		m_layout.setOrientation(LinearLayout.VERTICAL);
		m_layout.setGravity(Gravity.BOTTOM);
		m_layout.setVisibility(View.VISIBLE);
		m_adView = new AdView(sUnityActivity, m_adsize, m_Id);
		// setLayerType exists only from API level 11, so devices on older versions skip this call.
		if(Build.VERSION.SDK_INT >= 11)
			m_adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		m_adView.loadAd(adRequest);
		m_adView.setVisibility(View.GONE);
		m_layout.addView(m_adView);
		sUnityActivity.addContentView(m_layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_adView.setAdListener(new AdListener()
		{
			@Override
			public void onReceiveAd(Ad ad)
			{
				UnityPlayer.UnitySendMessage("AdMobPlugin#","adViewDidReceiveAd","");
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
			{
				UnityPlayer.UnitySendMessage("AdMobPlugin#","adViewDidFailToReceiveAdWithError",errorCode.toString());
			}
			
			@Override
			public void onPresentScreen(Ad ad)
			{
				UnityPlayer.UnitySendMessage("AdMobPlugin#","adViewWillPresentScreen","");
			}
			
			@Override
			public void onDismissScreen(Ad ad)
			{
				UnityPlayer.UnitySendMessage("AdMobPlugin#","adViewDidDismissScreen","");
			}
			
			@Override
			public void onLeaveApplication(Ad ad)
			{
				UnityPlayer.UnitySendMessage("AdMobPlugin#","adViewWillLeaveApplication","");
			}
		});
	}
}
