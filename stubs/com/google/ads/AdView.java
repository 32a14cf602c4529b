/*
 * Stand-in for the AdMob SDK's banner view (an ad service, not served here). It is a plain grey
 * banner of its AdSize. loadAd answers later on the main thread, through the listener set by
 * then: a blank ad when the view has an ad unit id, INVALID_REQUEST when it has none. A click
 * opens the ad's page outside the game and comes back: present screen, leave application,
 * dismiss screen.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private final AdSize adSize;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
		setBackgroundColor(Color.LTGRAY);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onPresentScreen(AdView.this);
					adListener.onLeaveApplication(AdView.this);
					adListener.onDismissScreen(AdView.this);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null)
					return;
				if (adUnitId == null || adUnitId.length() == 0)
					adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
				else
					adListener.onReceiveAd(AdView.this);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}
}
