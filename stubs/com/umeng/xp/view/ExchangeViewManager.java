/*
 * Stand-in for the Umeng exchange SDK's view manager (an ad service, not served here). addView
 * adds a plain view for the exchange type, tagged with it, beside the anchor where one is given,
 * else over the activity's content.
 */
package com.umeng.xp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.xp.controller.ExchangeDataService;

public class ExchangeViewManager {
	private final Context context;
	private final ExchangeDataService service;

	public ExchangeViewManager(Context context, ExchangeDataService service) {
		this.context = context;
		this.service = service;
	}

	public void addView(int type, View anchor, Drawable... icons) {
		TextView view = new TextView(context);
		view.setTag(type);
		view.setText("Offers: " + service.offers.size());
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.DKGRAY);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (anchor != null) {
			ViewGroup parent = (ViewGroup) anchor.getParent();
			parent.addView(view, parent.indexOfChild(anchor) + 1, params);
		} else {
			((Activity) context).addContentView(view, params);
		}
	}
}
