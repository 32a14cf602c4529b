/*
 * Checks the game's launcher, billing and device helpers under Robolectric. CGChargeActivity opens
 * MainActivity by default and GameOpenActivity once a SIM operator is set. DoBilling reports each
 * answer from FeeInterface to Unity as OnPayFinish(code|item). GetProvider maps the SIM operator
 * to a number, and CallExit finishes the activity.
 */
package com.zaltetix.fantashooting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.ui.GameOpenActivity;

import com.unity3d.player.Unity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zj.sdk.charge.CGChargeActivity;
import zj.sdk.charge.FeeInterface;

@RunWith(RobolectricTestRunner.class)
public class LauncherAndBillingTest {
	/**
	 * Sets the SIM operator that TelephonyManager reports for the rest of the test.
	 */
	private static void sim(String operator) {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator(operator);
	}

	/**
	 * Builds a fresh launcher on each call, so it picks its target from the SIM operator set at
	 * that moment.
	 */
	private static String opened() {
		Activity launcher = Robolectric.buildActivity(CGChargeActivity.class).setup().get();
		return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
	}

	private static List<String> unity() {
		return Unity.messages("Receiver#MMEgame");
	}

	@Test
	public void launcherOpensTheGameAndBillingIsUnpaid() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertEquals(MainActivity.class.getName(), opened());
		sim("46000");
		assertEquals(GameOpenActivity.class.getName(), opened());

		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.DoBilling("gold");
		// With no answer set, billing reports 0 for the item.
		assertEquals(List.of("OnPayFinish(0|gold)"), unity());
		assertArrayEquals(new boolean[] { true }, game.isMusicEnabled());
	}

	@Test
	public void paidAndCancelledAnswers() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each setNextAnswer covers only the next DoBilling, so gem, billed after life, falls back
		// to 0.
		FeeInterface.setNextAnswer(FeeInterface.PAID);
		game.DoBilling("gold");
		FeeInterface.setNextAnswer(FeeInterface.CANCELLED);
		game.DoBilling("life");
		game.DoBilling("gem");
		assertEquals(List.of("OnPayFinish(1|gold)", "OnPayFinish(-1|life)",
				"OnPayFinish(0|gem)"), unity());
	}

	@Test
	public void providerForEachOperator() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both the empty operator and the last, unlisted one map to provider 0.
		String[] sims = { "", "46007", "46001", "46011", "31026" };
		byte[] providers = { 0, 1, 2, 3, 0 };
		for (int i = 0; i < sims.length; i++) {
			sim(sims[i]);
			assertEquals(sims[i], providers[i], game.GetProvider());
		}
	}

	@Test
	public void callExitFinishesTheGame() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.CallExit();
		assertTrue(game.isFinishing());
	}
}
