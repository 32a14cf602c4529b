/*
 * Builds a bar with a coin-tip frame that invites a download, and a download panel that starts
 * hidden and holds progress, an action button and a cancel button. bindDownloadState takes a
 * download bean and, by its install state, shows one of the two and rewires the click listeners. A
 * click on the coin frame or action button passes through DownloadClickListener's checks, then
 * performAction acts on the bean's state and may broadcast it. The cancel button's
 * StateActionListener either resets a finished download or hands the URL to ah.c.
 */
package com.nd.dianjin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.other.ah;
import com.nd.dianjin.other.am;
import com.nd.dianjin.other.at;
import com.nd.dianjin.other.au;
import com.nd.dianjin.other.av;
import com.nd.dianjin.other.av.a;
import com.nd.dianjin.other.aw;
import com.nd.dianjin.other.ax;
import com.nd.dianjin.other.az;
import com.nd.dianjin.other.bb;
import com.nd.dianjin.other.bm;
import com.nd.dianjin.other.bp;
import com.nd.dianjin.other.bq;
import com.nd.dianjin.other.bw;
import com.nd.dianjin.other.bx;
import com.nd.dianjin.other.l;
import com.nd.dianjin.other.m;
import com.nd.dianjin.other.v;

import java.util.HashMap;

public class ActionBar extends LinearLayout {
	/**
	 * Assigned in createDownloadPanel during construction, together with the two buttons.
	 */
	public DownloadBar downloadBar;
	private LinearLayout rootLayout;
	private FrameLayout coinFrame;
	private LinearLayout downloadContainer;
	private Button cancelButton;
	private Button actionButton;
	/**
	 * Fixed at construction; selects the colour, icon, progress style and button images.
	 */
	private DianJinPlatform.OfferWallStyle style;
	private HashMap<DianJinPlatform.OfferWallStyle, Integer> styleColors = new HashMap<DianJinPlatform.OfferWallStyle, Integer>();// 配色
	private HashMap<DianJinPlatform.OfferWallStyle, String> styleIcons = new HashMap<DianJinPlatform.OfferWallStyle, String>();// 图标

	

	/**
	 * Both maps must be filled before createRootLayout, because the coin tip reads this style's
	 * colour and icon from them; the download panel then stays hidden until bindDownloadState is
	 * called.
	 */
	public ActionBar(Context context, DianJinPlatform.OfferWallStyle style) {
		super(context);
		this.style = style;
		initColorMap();
		initIconMap();
		addView(createRootLayout());
	}

	/**
	 * Stacks the coin frame above the download panel in a vertical layout; the panel starts GONE,
	 * so a new bar shows only the coin tip. It also assigns rootLayout and coinFrame, which
	 * bindDownloadState toggles later.
	 */
	public LinearLayout createRootLayout() {
		rootLayout = new LinearLayout(getContext());
		rootLayout.setId(300012);
		int rootHeight = bw.a(getContext(), 50.0F);
		LayoutParams rootParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, rootHeight);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.parseColor("#d3d7d4"));

		coinFrame = new FrameLayout(getContext());
		LayoutParams coinFrameParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		coinFrame.setLayoutParams(coinFrameParams);

		coinFrame.addView(createCoinTip());

		rootLayout.setLayoutParams(rootParams);
		rootLayout.addView(coinFrame);

		rootLayout.setLayoutParams(rootParams);
		rootLayout.addView(createDownloadPanel());

		return rootLayout;
	}

	/**
	 * Centres a label in the coin frame inviting the user to download now for M coins, coloured
	 * and iconed from the maps for the current style.
	 */
	private TextView createCoinTip() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		bb coinTip = new bb(getContext());
		coinTip.b(Gravity.CENTER).a("立刻下载,获取M币").a(styleColors.get(style))
				.a(ax.a(getContext(), styleIcons.get(style)))
				.a(params);
		return coinTip.b();
	}

	/**
	 * 初始化文件图标
	 */
	private void initIconMap() {
		styleIcons.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_downloadIcon_orange.png");
		styleIcons.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_downloadIcon_brown.png");
		styleIcons.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_downloadIcon_pink.png");
		styleIcons.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_downloadIcon_blue.png");
	}

	/**
	 * @param bean
	 *            下载bean
	 */
	public void bindDownloadState(final am bean) {
		// Call this only after construction, since it uses the buttons and panel built there. Each
		// state shows only one of the coin frame and the download panel, and APP_INSTALLED hides
		// the whole root, which every other state shows again.
		DownloadClickListener downloadListener = new DownloadClickListener(bean);
		// A new listener is attached on every bind, so the cancel button acts on the most recently
		// bound bean.
		cancelButton.setOnClickListener(new StateActionListener(bean));
		rootLayout.setVisibility(View.VISIBLE);
		switch (bean.getAppInstallState()) {
		// Not installed or updatable: only the coin frame shows, and tapping it runs the download
		// checks.
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
			coinFrame.setVisibility(View.VISIBLE);
			downloadContainer.setVisibility(View.GONE);
			coinFrame.setOnClickListener(downloadListener);
			break;
		case APP_INSTALLED:
			rootLayout.setVisibility(View.GONE);
			break;
		// Paused: the button reads 继续 (continue); setDownloadStatus runs before setProgress, so
		// the remaining size is worked out from this bean's size.
		case APP_DOWNLOAD_PAUSE:
			downloadBar.setDownloadStatus(bean);
			actionButton.setText("继续");
			downloadContainer.setVisibility(View.VISIBLE);
			coinFrame.setVisibility(View.GONE);
			downloadBar.setProgress(bean.getProgress());
			actionButton.setOnClickListener(downloadListener);
			break;
		// Downloading: the button reads 暂停 (pause), and its click goes through the same checks to
		// performAction's downloading branch.
		case APP_DOWNLOADING:
			downloadBar.setDownloadStatus(bean);
			downloadBar.setProgress(bean.getProgress());
			actionButton.setText("暂停");
			downloadContainer.setVisibility(View.VISIBLE);
			coinFrame.setVisibility(View.GONE);
			actionButton.setOnClickListener(downloadListener);
			break;
		// Downloaded: progress is forced to 100 whatever the bean holds, so the remaining size
		// comes out as 0; the button reads 安装 (install).
		case APP_DOWNLOADED_NOT_INSTALL:
			downloadBar.setDownloadStatus(bean);
			actionButton.setText("安装");
			downloadContainer.setVisibility(View.VISIBLE);
			coinFrame.setVisibility(View.GONE);
			downloadBar.setProgress(100);
			actionButton.setOnClickListener(downloadListener);
			break;
		// A state not listed leaves the root visible and the frame and panel as they were.
		default:
			break;
		}
	}

	/**
	 * 初始化配色
	 */
	private void initColorMap() {
		// One RGB label colour per style, e.g. BLUE gets (0, 118, 214); createCoinTip reads it.
		styleColors.put(DianJinPlatform.OfferWallStyle.ORANGE,
				Color.rgb(116, 175, 37));
		styleColors.put(DianJinPlatform.OfferWallStyle.BROWN,
				Color.rgb(134, 72, 40));
		styleColors
				.put(DianJinPlatform.OfferWallStyle.PINK, Color.rgb(206, 73, 119));
		styleColors.put(DianJinPlatform.OfferWallStyle.BLUE, Color.rgb(0, 118, 214));
	}

	/**
	 * OK/Cancel dialog: the OK handler l receives this bar and the bean, and the Cancel handler m
	 * receives only the bar.
	 */
	private void showConfirmDialog(String message, final am bean) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new l(this, bean));
		dialog.setNegativeButton("取消", new m(this));
		dialog.show();
	}

	/**
	 * Static route into performAction; DownloadClickListener calls it once its checks pass.
	 */
	public static void runDownload(ActionBar actionBar, am bean) {
		actionBar.handleAction(bean);
	}

	private void handleAction(am bean) {
		performAction(bean);
	}

	/**
	 * Acts on the state the bean holds at click time; APP_INSTALLED and unlisted states do
	 * nothing.
	 */
	private void performAction(final am bean) {
		switch (bean.getAppInstallState()) {
		// New or updatable: stores the bean id in v.a_3, registers the bean with the aw singleton,
		// passes URL and name to ah.a, then broadcasts.
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
			v.a_3 = bean.getId();
			aw.getInstance().addDownloadBean(bean);
			ah.a(getContext(), bean.getDownloadUrl(), bean.getName());
			broadcastDownload(bean);
			break;
		// Paused: ah.a gets only the URL and the bean is not registered again; the id and the
		// broadcast follow.
		case APP_DOWNLOAD_PAUSE:
			ah.a(getContext(), bean.getDownloadUrl());
			v.a_3 = bean.getId();
			broadcastDownload(bean);
			break;
		// Downloading: only ah.b is called with the URL, and no broadcast is sent.
		case APP_DOWNLOADING:
			ah.b(getContext(), bean.getDownloadUrl());
			break;
		// Downloaded: refreshes the bar, then calls at.a only when au.c returns false for the URL.
		case APP_DOWNLOADED_NOT_INSTALL:
			v.a_3 = bean.getId();
			downloadBar.setDownloadStatus(bean);
			if (!au.c(getContext(), bean.getDownloadUrl())) {
				at.a(getContext(), bean);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the bean under the extra key "download" and sends it to receivers matching action av.a.
	 */
	private void broadcastDownload(am bean) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.putExtra("download", bean);
		broadcastIntent.setAction(av.a);
		getContext().sendBroadcast(broadcastIntent);
	}

	/**
	 * Builds the hidden horizontal row: a text container (weight 1) with the progress bar and
	 * remaining-size label, and an action area (weight 1.5) with the action and cancel buttons.
	 */
	private LinearLayout createDownloadPanel() {
		downloadContainer = new LinearLayout(getContext());
		downloadContainer.setVisibility(View.GONE);
		int downloadContainerHeight = bw.a(getContext(), 50.0F);
		LayoutParams containerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, downloadContainerHeight);
		downloadContainer.setLayoutParams(containerParams);
		downloadContainer.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout textContainer = new RelativeLayout(getContext());
		LayoutParams layoutParams1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.weight = 1;
		// These margins are raw pixel values, unlike the button margins, which pass through bw.a.
		layoutParams1.setMargins(8, 5, 0, 5);
		textContainer.setLayoutParams(layoutParams1);
		downloadContainer.addView(textContainer);

		// Takes the ProgressStyle with the same ordinal as the wall style, so both enums must list
		// their colours in matching order.
		downloadBar = new DownloadBar(getContext(),DownloadBar.ProgressStyle.values()[style.ordinal()]);
		// The remaining-size label anchors to this id, 10014, to sit above and right-aligned with
		// the bar.
		downloadBar.setId(10014);
		downloadBar.setProgress(0);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.BELOW, 10011);
		progressParams.topMargin = 5;
		downloadBar.setLayoutParams(progressParams);
		textContainer.addView(downloadBar);

		textContainer.addView(createRemainText());

		// 下载按钮

		LinearLayout actionLayout = new LinearLayout(getContext());
		actionLayout.setGravity(Gravity.CENTER);
		LayoutParams actionLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		actionLayoutParams.weight = 1.5f;
		actionLayout.setLayoutParams(actionLayoutParams);
		downloadContainer.addView(actionLayout);

		// createConfirmButton also writes actionButton, but this assignment leaves the field on
		// the returned view, which is the one added to the layout.
		actionButton = createConfirmButton();
		actionLayout.addView(actionButton);

		cancelButton = new Button(getContext());
		ax.a(getContext(), cancelButton, ax
				.a(style).k(), ax.a(style).j());
		LayoutParams btnParams = new LayoutParams(bw.a(getContext(),
				57.0F), LayoutParams.WRAP_CONTENT);
		cancelButton.setLayoutParams(btnParams);
		// These margins are set after setLayoutParams but still apply, since the button holds this
		// same params object.
		btnParams.setMargins(0, bw.a(getContext(), 3.0F), bw.a(
				getContext(), 5.0F), bw.a(getContext(), 3.0F));
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setText("取消");
		actionLayout.addView(cancelButton);

		return downloadContainer;
	}

	/**
	 * Label with text size 11, placed above the view with id 10014 and aligned to its right edge.
	 */
	private TextView createRemainText() {
		TextView remainFileSize = new TextView(getContext());
		remainFileSize.setTextColor(Color.BLACK);
		remainFileSize.setVisibility(View.VISIBLE);
		remainFileSize.setTextSize(11);
		
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.ABOVE, 10014);
		lp3.addRule(RelativeLayout.ALIGN_RIGHT, 10014);
		remainFileSize.setLayoutParams(lp3);
		return remainFileSize;
	}

	/**
	 * The returned button comes from the az builder, set with the style's j() and k() values, the
	 * label 确定 (OK), white text and the margins below.
	 */
	private Button createConfirmButton() {
		actionButton = new Button(getContext());
		ax.a(getContext(), actionButton,
				"dianjin_common_bt.png",
				"dianjin_common_bt_press.png",
				"dianjin_common_bt.png");

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				bw.a(getContext(), 57.0F), LayoutParams.WRAP_CONTENT);
		params.setMargins(bw.a(getContext(), 5.0F),
				bw.a(getContext(), 3.0F), bw.a(getContext(), 5.0F),
				bw.a(getContext(), 3.0F));
		actionButton.setText("确定");
		actionButton.setLayoutParams(params);
		az clb = new az(getContext());
		clb.a(ax.a(style).j(), ax.a(style).k()).a("确定").a(
				Color.WHITE).a(params);

		return clb.a();
	}

	/**
	 * Cancel-button handler for one bound bean.
	 */
	class StateActionListener implements View.OnClickListener {
		am bean;

		public StateActionListener(am bean) {
			super();
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {

			// Finished but not installed: the stored bean with the same URL is reset to not
			// installed with progress 0, removed from aw and saved, then rebound, which brings the
			// coin frame back; bm.b then gets its URL.
			if (bean.getAppInstallState() == a.APP_DOWNLOADED_NOT_INSTALL) {
				am parseBean = aw.getInstance()
						.getDownloadBeanByUrl(bean.getDownloadUrl());
				parseBean
						.setAppInstallState(a.APP_NOT_INSTALLED);
				parseBean.setProgress(0);
				aw.getInstance().removeDownloadBean(parseBean);
				aw.getInstance().save();
				bindDownloadState(parseBean);
				bm.b(getContext(),
						parseBean.getDownloadUrl());
			} else {
				// Any other state hands the URL to ah.c.
				ah.c(getContext(), bean.getDownloadUrl());
			}

			// Runs after either branch and refreshes the bar from this listener's own bean.
			downloadBar.setDownloadStatus(bean);

		}

	}

	/**
	 * Gate in front of performAction for both the coin frame and the action button.
	 */
	class DownloadClickListener implements View.OnClickListener {

		am bean;

		public DownloadClickListener(am bean) {
			super();
			this.bean = bean;
		}

		/**
		 * The click proceeds only if ah.b is false or ah.a_3 equals this bean's URL, and then only
		 * if bq.b returns true; each failure ends in its own toast.
		 */
		@Override
		public void onClick(View v) {
			// 如果不存在其他下载，则允许下载
			if (!ah.b || ah.a_3.equals(bean.getDownloadUrl())) {
				if (bq.b(getContext())) {
					// 是否需要提示再次下载
					if (bean.getAppInstallState() == a.APP_NOT_INSTALLED
							&& bx.a(bean)) {
						// A not-installed bean for which bx.a returns true gets a confirm dialog
						// warning that downloading it again earns no reward, instead of starting
						// at once.
						String msg = "您曾经从推广墙上下载过该款应用，重复下载将不能获得奖励，是否继续？";
						showConfirmDialog(msg, bean);
					}else {
						// Logs, then runs the action for the bean's current state.
						bp.a("download", "Actionbar中的downloadApp");
						runDownload(ActionBar.this,bean);
					}
				} else {
					Toast.makeText(getContext(), "网络可能有问题,请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getContext(), "已有应用下载中，请稍后",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
