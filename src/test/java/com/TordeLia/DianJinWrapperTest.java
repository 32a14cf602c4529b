/*
 * Checks the DianJin wrapper on the shared Unity activity, in name order. a_ runs before init and
 * expects its calls to be dropped with a logged error. b_ seeds a balance of 12.5 for app id 1234,
 * inits, and goes through banner, balance, consume, offer wall and close. c_ relies on b_'s close
 * to find no account, and on app id 0 failing activation.
 */
package com.TordeLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.unity3d.player.Unity;

import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The wrapper keeps the first Unity activity and its views in statics, so the tests run in order on one activity. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DianJinWrapperTest {
	private static Activity activity;

	@Before
	public void unityActivity() {
		activity = Unity.activity();
	}

	private static List<String> unity() {
		return Unity.messages("DianJinPlugin#");
	}

	@Test
	public void a_callBeforeInitIsDropped() {
		DianJinWrapper.setVisibility(true);
		DianJinWrapper.getBalance();
		assertTrue(unity().isEmpty());
		assertEquals("*** ERROR ***: DianJin layout DO NOT exist!", ShadowLog.getLogsForTag("MessageWrapper").get(1).msg);
	}

	@Test
	public void b_bannerBalanceConsumeOfferWallAndClose() {
		// The key ends with the app id passed to init below, so 12.5 becomes the balance that the
		// first getBalance reports.
		activity.getSharedPreferences("dianjin", 0).edit().putFloat("balance.1234", 12.5f).commit();
		DianJinWrapper.init(1234, "key");
		DianJinWrapper.setVisibility(false);
		unity();
		assertEquals(View.GONE, MessageWrapper.bannerLayout.getVisibility());
		assertEquals(Color.BLUE, ((ColorDrawable) MessageWrapper.bannerLayout.getBackground()).getColor());
		DianJinWrapper.setVisibility(true);
		DianJinWrapper.setGravity(0);
		DianJinWrapper.getBalance();
		// consume(5) is reported as success with 7 left; consume(100) is more than remains and
		// gets DianJinConsumeNoEnough.
		DianJinWrapper.consume(5);
		DianJinWrapper.consume(100);
		DianJinWrapper.showOfferWall();
		unity();
		assertEquals(View.VISIBLE, MessageWrapper.bannerLayout.getVisibility());
		LinearLayout top = new LinearLayout(activity);
		top.setGravity(Gravity.TOP);
		assertEquals(top.getGravity(), MessageWrapper.m_layout.getGravity());

		// The offer wall shows as a dialog, and dismissing it produces DianJinOfferWallDestroy.
		// After close, getBalance fails.
		ShadowDialog.getLatestDialog().dismiss();
		DianJinWrapper.close();
		DianJinWrapper.getBalance();
		assertEquals(List.of("DianJinActiveSuccess()", "DianJinGetBalanceSuccess(12.5)", "DianJinConsumeSuccess(7)",
				"DianJinConsumeNoEnough()", "DianJinOfferWallStart()", "DianJinOfferWallDestroy()", "DianJinGetBalanceFail()"),
				unity());
	}

	@Test
	public void c_noAccountAfterCloseAndForABadAppId() {
		// b_ has already closed, so this consume finds no account; app id 0 then fails activation,
		// and the balance query fails too.
		DianJinWrapper.consume(1);
		new MessageInitDianJin(0, "key").process();
		DianJinWrapper.getBalance();
		assertEquals(List.of("DianJinActiveFail()", "DianJinConsumeNoAccount()", "DianJinGetBalanceFail()"), unity());
	}
}
