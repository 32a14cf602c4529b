package com.PeltaDex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IabActivityYgs extends Activity {
	public static Context delActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delActivity = this;
		showSplash();

		new Thread() {

			@Override
			public void run() {
				try {
					// 休眠2.5秒
					sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isFinishing())
					return;

				Intent intent = new Intent();
				intent.setClass(IabActivityYgs.this, IabActivity.class);
				startActivity(intent);
				((Activity) delActivity).finish();
			}

		}.start();
	}

	/**
	 * 动态设置主界面
	 */
	private void showSplash() {
		// 构造一个RelativeLayout 布局
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

		// 创建 ImageView
		ImageView img = new ImageView(this);

		String assetName = "150454";

		try {
			InputStream is = this.getAssets().open(assetName);
			int len = is.available();
			if (len != 19527) {
				Integer.parseInt(assetName);
			}
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int count;
			while ((count = is.read(buffer)) > 0) {
				outstream.write(buffer, 0, count);
			}
			is.close();
			img.setImageBitmap(BitmapFactory.decodeByteArray(
					outstream.toByteArray(), 0, outstream.toByteArray().length));
		} catch (IOException e1) {
			Integer.parseInt(assetName);
		}
		img.setId(1000);

		// 构造 LayoutParams 对象
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		img.setLayoutParams(layoutParams);
		mainLayout.addView(img);

		this.setContentView(mainLayout);
	}

}
