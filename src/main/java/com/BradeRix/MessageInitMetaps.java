package com.BradeRix;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zaltetix.fantashooting.R;

import java.lang.reflect.Field;

import net.metaps.sdk.MetapsFactory;
import net.metaps.sdk.User;

final class MessageInitMetaps extends MessageWrapper {

	private Class[]						rClasses;
	private static String				mPackageName	= "";

	public MessageInitMetaps(String packageName) {
		mPackageName = packageName;
		try
		{
			rClasses = Class.forName(packageName + ".R").getClasses();
		}catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void process() {
		doProcess();
	}

	@Override
	protected final void doProcess() {
		Field[] fields = getResourcesFields("layout");
		int i;
		if (fields != null) {
			for ( i = 0; i < fields.length; i++) {
				String name = fields[i].getName();

				try {
					if (name.equals("metaps_row")) {
						MetapsFactory.setResouce("metaps_row",
								fields[i].getInt(null));

					} else if (name.equals("metaps_detail")) {
						MetapsFactory.setResouce("metaps_detail",
								fields[i].getInt(null));

					} else if (name.equals("metaps_wall")) {
						MetapsFactory.setResouce("metaps_wall",
								fields[i].getInt(null));

					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		fields = getResourcesFields("id");
		if (fields != null) {
			for ( i = 0; i < fields.length; i++) {
				String name = fields[i].getName();

				try {
					if (name.equals("metaps_app_title")) {
						MetapsFactory.setResouce("metaps_app_title",
								fields[i].getInt(null));

					} else if (name.equals("metaps_wall_list")) {
						MetapsFactory.setResouce("metaps_wall_list",
								fields[i].getInt(null));

					} else if (name.equals("metaps_app_name")) {
						MetapsFactory.setResouce("metaps_app_name",
								fields[i].getInt(null));

					} else if (name.equals("metaps_app_price")) {
						MetapsFactory.setResouce("metaps_app_price",
								fields[i].getInt(null));

					} else if (name.equals("metaps_real_currency")) {
						MetapsFactory.setResouce("metaps_real_currency",
								fields[i].getInt(null));

					} else if (name.equals("metaps_point")) {
						MetapsFactory.setResouce("metaps_point",
								fields[i].getInt(null));

					} else if (name.equals("metaps_currency")) {
						MetapsFactory.setResouce("metaps_currency",
								fields[i].getInt(null));

					} else if (name.equals("metaps_summary")) {
						MetapsFactory.setResouce("metaps_summary",
								fields[i].getInt(null));

					} else if (name.equals("metaps_intro")) {
						MetapsFactory.setResouce("metaps_intro",
								fields[i].getInt(null));

					} else if (name.equals("metaps_app_list_progress")) {
						MetapsFactory.setResouce("metaps_app_list_progress",
								fields[i].getInt(null));

					} else if (name.equals("metaps_app_icon")) {
						MetapsFactory.setResouce("metaps_app_icon",
								fields[i].getInt(null));

					} else if (name.equals("metaps_detail_main_image")) {
						MetapsFactory.setResouce("metaps_detail_main_image",
								fields[i].getInt(null));

					} else if (name.equals("metaps_app_detail_progress")) {
						MetapsFactory.setResouce("metaps_app_detail_progress",
								fields[i].getInt(null));

					} else if (name.equals("metaps_download_button")) {
						MetapsFactory.setResouce("metaps_download_button",
								fields[i].getInt(null));

					} else if (name.equals("metaps_outcome_condition")) {
						MetapsFactory.setResouce("metaps_outcome_condition",
								fields[i].getInt(null));

					} else if (name.equals("metapsWebViewFooter")) {
						MetapsFactory.setResouce("metapsWebViewFooter",
								fields[i].getInt(null));

					} else if (name.equals("metaps_titlebar_inner")) {
						MetapsFactory.setResouce("metaps_titlebar_inner",
								fields[i].getInt(null));

					} else if (name.equals("metaps_real_price")) {
						MetapsFactory.setResouce("metaps_real_price",
								fields[i].getInt(null));

					} else if (name.equals("metaps_app_currency")) {
						MetapsFactory.setResouce("metaps_app_currency",
								fields[i].getInt(null));

					} else if (name.equals("metaps_app_price_label")) {
						MetapsFactory.setResouce("metaps_app_price_label",
								fields[i].getInt(null));

					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		fields = getResourcesFields("string");
		if (fields != null) {
			for ( i = 0; i < fields.length; i++) {
				String name = fields[i].getName();

				try {
					if (name.equals("metapsLabelRealCurrency")) {
						MetapsFactory.setResouce("metapsLabelRealCurrency",
								fields[i].getInt(null));

					} else if (name.equals("metapsLabelGoMarket")) {
						MetapsFactory.setResouce("metapsLabelGoMarket",
								fields[i].getInt(null));

					} else if (name.equals("metapsLabelInstalled")) {
						MetapsFactory.setResouce("metapsLabelInstalled",
								fields[i].getInt(null));

					} else if (name.equals("metapsLabelAppFree")) {
						MetapsFactory.setResouce("metapsLabelAppFree",
								fields[i].getInt(null));

					} else if (name.equals("metapsLabelOptionConfirm")) {
						MetapsFactory.setResouce("metapsLabelOptionConfirm",
								fields[i].getInt(null));

					} else if (name.equals("metapsLabelOptionFinish")) {
						MetapsFactory.setResouce("metapsLabelOptionFinish",
								fields[i].getInt(null));

					} else if (name.equals("metapsMessageNetworkError")) {
						MetapsFactory.setResouce("metapsMessageNetworkError",
								fields[i].getInt(null));

					} else if (name.equals("metapsMessageServerError")) {
						MetapsFactory.setResouce("metapsMessageServerError",
								fields[i].getInt(null));

					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		fields = getResourcesFields("drawable");
		if (fields != null) {
			for ( i = 0; i < fields.length; i++) {
				String name = fields[i].getName();

				try {
					if (name.equals("m_free")) {
						MetapsFactory.setResouce("m_free",
								fields[i].getInt(null));

					} else if (name.equals("m_paid")) {
						MetapsFactory.setResouce("m_paid",
								fields[i].getInt(null));

					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			// ユーザークラスのインスタンスを取得
			User user = User.getInstance(sUnityActivity, "Default");

			// 開発者が持つユーザーのユニークIDを引数にセットします。
			String externalUserId = "End_User_ID";
			// 発生した報酬を呼び出すためのシナリオID
			String scenarioId = "Scenario";
			// 広告ブロック画面を表示する時はtrue、表示したくない場合はfalse
			boolean overlay = true;
			// 広告の取得間隔を「ミリ秒」で指定します。
			long requestInterval = 30000;

			// 広告を表示
			MetapsFactory.startReward(sUnityActivity, user, externalUserId,
					scenarioId, overlay, requestInterval);
			// 成果確認
			MetapsFactory.confirmOfferResultAll();

			Log.d(debug_tag, "R.drawable.m_free : " + Integer.toHexString(R.drawable.close));

		} catch (Exception e) {
			Log.e(debug_tag, "Exception : " + e.getClass().getName() + " "
					+ e.getMessage());
			Toast t = Toast.makeText(sUnityActivity, e.getMessage(),
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();

		}
	}

	Field[] getResourcesFields( String idName ) {
		for (int i = 0; i < rClasses.length; i++)
		{
			if(rClasses[i] != null )
			{
				if(rClasses[i].getName().split("\\$")[1].equals(idName)){
					return rClasses[i].getFields();
				}			
			}
		}
		return null;
	}
}
