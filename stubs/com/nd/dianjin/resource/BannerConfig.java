/* Stand-in for the DianJin SDK's banner colours (an offer wall service, not served here). */
package com.nd.dianjin.resource;

import com.nd.dianjin.OfferBanner;

public class BannerConfig {
	private int backgroundColor;
	private int detailColor;
	private int nameColor;
	private int rewardColor;
	private OfferBanner.OfferBannerStyle bannerStyle;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setDetailColor(int color) {
		detailColor = color;
	}

	public void setNameColor(int color) {
		nameColor = color;
	}

	public void setRewardColor(int color) {
		rewardColor = color;
	}

	public void setBannerStyle(OfferBanner.OfferBannerStyle style) {
		bannerStyle = style;
	}
}
