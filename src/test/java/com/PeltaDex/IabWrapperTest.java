/*
 * Runs the Iab wrapper end to end on an IabActivity. launchPurchase posts the purchase,
 * IabActivity starts a screen for result, and the test hands the store's answer back through
 * onActivityResult before reading what Unity received. The tests run in name order against one
 * controller, built and initialised in the first @Before. e_ destroys it, so f_ only uses its own
 * splash activity.
 */
package com.PeltaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.Unity;

import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The wrapper keeps the first Unity activity in a static, so the tests run in order on one activity. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IabWrapperTest {
	private static ActivityController<IabActivity> game;

	@Before
	public void unityActivity() {
		// Building and initialising happen only once, because the wrapper's statics hold the first
		// activity and helper for the rest of the run.
		if (game == null) {
			game = Robolectric.buildActivity(IabActivity.class).setup();
			IabWrapper.init("base64-public-key");
		}
	}

	private static List<String> unity() {
		return Unity.messages("InAppPurchasePluginReceive#");
	}

	/** The next screen IabActivity started for a result: its own instrumentation keeps it, from the first test on. */
	private static IntentForResult started() {
		// The started screen is fetched reflectively. The call returns null when nothing was
		// started, which c_ asserts.
		ShadowInstrumentation instrumentation = Shadow.extract(ReflectionHelpers.getField(game.get(), "mInstrumentation"));
		return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult");
	}

	/** Launches a purchase and gives IabActivity the store's answer for the screen it started. */
	private static List<String> buy(String product, boolean multiple, int resultCode, Intent answer) {
		// unity() lists all of the test's messages, so counting first lets buy return only this
		// purchase's share; b_ calls buy four times in one test.
		int before = unity().size();
		IabWrapper.launchPurchase(product, multiple);
		// Runs the main looper so the posted MessageLaunchPurchase has started the flow before
		// started() reads it.
		unity();
		IntentForResult store = started();
		assertEquals(10001, store.requestCode);
		assertEquals(product, store.intent.getStringExtra("sku"));
		game.get().onActivityResult(store.requestCode, resultCode, answer);
		List<String> messages = unity();
		return messages.subList(before, messages.size());
	}

	/**
	 * The answer carries the sku and purchaseState extras that the purchase listener reads. States
	 * 0, 1 and 2 give success, cancel and no message.
	 */
	private static Intent paid(int state) {
		return new Intent().putExtra("sku", "gold").putExtra("purchaseState", state);
	}

	@Test
	public void a_unpaidPurchaseFails() {
		assertEquals(List.of("OnLaunchPurchaseFail(0+User canceled.)"), buy("gold", false, Activity.RESULT_CANCELED, null));
	}

	@Test
	public void b_paidAnswersByPurchaseState() {
		assertEquals(List.of("OnLaunchPurchaseSuccess(gold)"), buy("gold", false, Activity.RESULT_OK, paid(0)));
		assertEquals(List.of("OnLaunchPurchaseCancel(gold)"), buy("gold", false, Activity.RESULT_OK, paid(1)));
		// State 2 is only logged, so nothing reaches Unity and the slice is empty.
		assertEquals(List.of(), buy("gold", false, Activity.RESULT_OK, paid(2)));
		// With multiple set, the purchase is consumed first and the success comes from the consume
		// listener, which the log check below confirms.
		assertEquals(List.of("OnLaunchPurchaseSuccess(gold)"), buy("gold", true, Activity.RESULT_OK, paid(0)));
		assertTrue(ShadowLog.getLogsForTag("Google_IAB").stream().anyMatch(l -> l.msg.startsWith("Consumption finished")));
	}

	@Test
	public void c_emptyProductStartsNothing() {
		IabWrapper.launchPurchase("", false);
		unity();
		assertNull(started());
	}

	@Test
	public void d_resultForAnotherRequestIsNotTheHelpers() {
		// Request code 42 is not the 10001 that the purchase used, so nothing reaches Unity and
		// the helper logs no handling.
		game.get().onActivityResult(42, Activity.RESULT_OK, paid(0));
		assertTrue(unity().isEmpty());
		assertTrue(ShadowLog.getLogsForTag("Google_IAB").stream().noneMatch(l -> l.msg.contains("handled by IABUtil")));
	}

	@Test
	public void e_destroyDisposesTheHelper() {
		IabWrapper.launchPurchase("gold", false);
		unity();
		IntentForResult store = started();
		// After destroy, the helper refuses even the request it started itself, so
		// handleActivityResult returns false.
		game.pause().stop().destroy();
		assertTrue(!MessageWrapper.GetIabHelper().handleActivityResult(store.requestCode, Activity.RESULT_OK, paid(0)));
	}

	@Test
	public void f_splashOpensIabActivity() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(IabActivityYgs.class).setup().get();
		Intent next = null;
		// Polls up to 100 times at 50 ms, because the splash may start IabActivity later than
		// setup returns.
		for (int i = 0; next == null && i < 100; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(IabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
