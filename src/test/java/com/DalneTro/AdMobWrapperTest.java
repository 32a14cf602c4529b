/*
 * Checks the AdMob wrapper's banner on the shared Unity activity through the messages Unity
 * receives and the views the wrapper adds. The tests run in name order and build on each other. a_
 * calls before any create; b_ creates the banner that c_ and f_ reuse. d_ rebuilds it through
 * MessageCreateAdMob for each size index, and e_ tries an empty unit id.
 */
package com.DalneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.unity3d.player.Unity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The wrapper keeps the first Unity activity and its views in statics, so the tests run in order on one activity. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdMobWrapperTest {
	private static Activity activity;

	@Before
	public void unityActivity() {
		activity = Unity.activity();
	}

	private static List<String> unity() {
		return Unity.messages("AdMobPlugin#");
	}

	/**
	 * Walks the view tree depth first and collects AdView instances without descending into them.
	 */
	private static List<AdView> adViews(View view, List<AdView> found) {
		if (view instanceof AdView)
			found.add((AdView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				adViews(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/**
	 * Packs the measured size in dp into one int as width*1000+height, so 300 by 250 dp becomes
	 * 300250 and sizes compare as single numbers.
	 */
	private static int dp(View view) {
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		float density = view.getResources().getDisplayMetrics().density;
		return Math.round(view.getMeasuredWidth() / density) * 1000 + Math.round(view.getMeasuredHeight() / density);
	}

	/** The gravity a LinearLayout keeps for the one given to it. */
	private static int kept(int gravity) {
		// LinearLayout adds default horizontal or vertical bits to a gravity that lacks them, so
		// expected values come from a fresh layout rather than the raw constant.
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(gravity);
		return layout.getGravity();
	}

	@Test
	public void a_callBeforeCreateIsDropped() {
		AdMobWrapper.setVisibility(true);
		AdMobWrapper.Request();
		assertTrue(unity().isEmpty());
		// Only the first log entry under MessageWrapper is checked, so this holds only while a_
		// runs before any other test logs under that tag.
		assertEquals("*** ERROR ***: AdView DO NOT exist!", ShadowLog.getLogsForTag("MessageWrapper").get(0).msg);
	}

	@Test
	public void b_bannerShownMovedHiddenAndRequested() {
		AdMobWrapper.create("ca-app-pub-1", 1);
		// Called only to run the main looper, so the posted create has finished before the decor
		// view is searched.
		unity();
		AdView banner = adViews(activity.getWindow().getDecorView(), new ArrayList<AdView>()).get(0);
		assertEquals(View.GONE, banner.getVisibility());

		AdMobWrapper.setVisibility(true);
		assertEquals(List.of("adViewDidReceiveAd()", "adViewDidReceiveAd()"), unity());
		assertEquals(View.VISIBLE, banner.getVisibility());
		// 300250 is 300 by 250 dp, the banner built for size index 1 in the create above.
		assertEquals(300250, dp(banner));

		AdMobWrapper.setGravity(0);
		AdMobWrapper.setVisibility(false);
		AdMobWrapper.Request();
		// unity() returns every message of this test, not just new ones. Three means Request added
		// one to the two received after showing.
		assertEquals(3, unity().size());
		assertEquals(kept(Gravity.TOP), MessageWrapper.m_layout.getGravity());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void c_secondCreateIsIgnored() {
		AdMobWrapper.create("ca-app-pub-2", 3);
		assertTrue(unity().isEmpty());
		assertEquals(1, adViews(activity.getWindow().getDecorView(), new ArrayList<AdView>()).size());
	}

	@Test
	public void d_sizesAndGravities() {
		// Index 4 is outside the first four sizes and expects the same 320 by 50 as index 0.
		// Likewise gravity index 5 expects BOTTOM again.
		int[] sizes = { 320050, 300250, 468060, 728090, 320050 };
		for (int size = 0; size < sizes.length; size++) {
			new MessageCreateAdMob("ca-app-pub-1", size).process();
			assertEquals(sizes[size], dp(MessageWrapper.m_adView));
		}
		int[] gravities = { Gravity.TOP, Gravity.BOTTOM, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER, Gravity.BOTTOM };
		for (int gravity = 0; gravity < gravities.length; gravity++) {
			new MessageSetGravity(gravity).process();
			assertEquals(kept(gravities[gravity]), MessageWrapper.m_layout.getGravity());
		}
	}

	@Test
	public void e_emptyUnitIdReachesUnityAsInvalidRequest() {
		// An empty unit id still builds a banner, but the failure reaches Unity with
		// INVALID_REQUEST as its argument.
		new MessageCreateAdMob("", 0).process();
		assertEquals(List.of("adViewDidFailToReceiveAdWithError(INVALID_REQUEST)"), unity());
	}

	@Test
	public void f_clickReportsPresentLeaveAndDismiss() {
		// One click on the banner left by d_ and e_ yields three messages in this order: present,
		// leave, then dismiss.
		MessageWrapper.m_adView.performClick();
		assertEquals(List.of("adViewWillPresentScreen()", "adViewWillLeaveApplication()",
				"adViewDidDismissScreen()"), unity());
	}
}
