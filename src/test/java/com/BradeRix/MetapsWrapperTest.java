/*
 * Drives the Metaps wrapper against the shared Unity activity and checks the messages Unity
 * receives. The tests share state in name order. a_ seeds a balance of 100 in the metaps
 * preferences, consumes 30 and opens the offer wall, and b_ then sees the 70 that is left. c_
 * compares the factory's private resources map with the game's generated R values.
 */
package com.BradeRix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.unity3d.player.Unity;
import com.zaltetix.fantashooting.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.metaps.sdk.MetapsFactory;
import net.metaps.sdk.OfferWallActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wrapper keeps the first Unity activity in a static, so the tests run in order on one activity. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MetapsWrapperTest {
	private static Activity activity;

	@Before
	public void unityActivity() {
		activity = Unity.activity();
	}

	private static List<String> unity() {
		return Unity.messages("MetapsPlugin#");
	}

	@Test
	public void a_balanceConsumeAndOfferWall() {
		// Seeding the preferences before init gives a known starting balance: 100 minus the 30
		// consumed gives the 70 in the second expected message.
		activity.getSharedPreferences("metaps", 0).edit().putInt("Default", 100).commit();
		MetapsWrapper.init("com.zaltetix.fantashooting");
		MetapsWrapper.getBalance();
		MetapsWrapper.consume(30);
		MetapsWrapper.showOfferWall(activity);
		assertEquals(List.of("MetapsGetBalanceSuccess(100)", "MetapsConsumeSuccess(70)",
				"MetapsOfferWallStart()"), unity());

		// showOfferWall starts OfferWallActivity from the Unity activity. Building it from that
		// same intent checks that its list layout inflates, here with no entries.
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferWallActivity.class.getName(), wall.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(OfferWallActivity.class, wall).setup().get();
		assertEquals(0, ((ListView) shown.findViewById(R.id.metaps_wall_list)).getCount());
	}

	@Test
	public void b_consumeTheBalanceDoesNotCoverTakesNothing() {
		// Consuming 500 against the 70 left by a_ reports -1 and leaves the balance at 70, so this
		// test only holds after a_ has run.
		MetapsWrapper.consume(500);
		MetapsWrapper.getBalance();
		assertEquals(List.of("MetapsConsumeSuccess(-1)", "MetapsGetBalanceSuccess(70)"), unity());
	}

	@Test
	public void c_everyResourceRegisteredUnderItsName() throws Exception {
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("metaps_row", R.layout.metaps_row);
		expected.put("metaps_detail", R.layout.metaps_detail);
		expected.put("metaps_wall", R.layout.metaps_wall);
		// Each id is read from R.id by reflection, so a name missing from R fails the test with
		// NoSuchFieldException instead of a mismatch.
		for (String id : new String[] { "metaps_app_title", "metaps_wall_list", "metaps_app_name", "metaps_app_price",
				"metaps_real_currency", "metaps_real_price", "metaps_app_currency", "metaps_point",
				"metaps_currency", "metaps_summary", "metaps_intro", "metaps_app_list_progress", "metaps_app_icon",
				"metaps_detail_main_image", "metaps_app_detail_progress", "metaps_download_button",
				"metaps_outcome_condition", "metapsWebViewFooter", "metaps_titlebar_inner", "metaps_app_price_label" })
			expected.put(id, R.id.class.getField(id).getInt(null));
		for (String string : new String[] { "metapsLabelRealCurrency", "metapsLabelGoMarket", "metapsLabelInstalled",
				"metapsLabelAppFree", "metapsLabelOptionConfirm", "metapsLabelOptionFinish", "metapsMessageNetworkError",
				"metapsMessageServerError" })
			expected.put(string, R.string.class.getField(string).getInt(null));
		expected.put("m_free", R.drawable.m_free);
		expected.put("m_paid", R.drawable.m_paid);

		// The resources field is private and static, hence setAccessible and get(null). Map
		// equality means it must hold exactly these names and values, with nothing extra.
		Field registered = MetapsFactory.class.getDeclaredField("resources");
		registered.setAccessible(true);
		assertEquals(expected, registered.get(null));
	}
}
