/*
 * Stand-in for the DianJin SDK's offer banner (an offer wall service, not served here): a plain
 * 50 dp strip in its BannerConfig's background colour.
 */
package com.nd.dianjin;

import android.content.Context;
import android.view.View;

import com.nd.dianjin.resource.BannerConfig;

public class OfferBanner extends View {
	public enum OfferBannerStyle {
		BLUE
	}

	public enum AnimationType {
		ANIMATION_PUSHLEFT
	}

	public OfferBanner(Context context, int refreshInterval, AnimationType animation, BannerConfig config) {
		super(context);
		setBackgroundColor(config.getBackgroundColor());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
