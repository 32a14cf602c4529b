/*
 * Checks that init logs the game's R class name as the second entry under UmengPlugin# and turns
 * on two debug flags. It also checks that showOfferWall, once the main looper has run, adds a
 * TextView tagged 7 to the Unity activity's window.
 */
package com.DortaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.umeng.xp.common.ExchangeConstants;
import com.unity3d.player.Unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengWrapperTest {
	@Test
	public void initFindsTheGameRAndShowOfferWallAddsTheExchangeView() {
		Activity activity = Unity.activity();
		UmengWrapper.init();
		UmengWrapper.showOfferWall();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("com.zaltetix.fantashooting.R", ShadowLog.getLogsForTag("UmengPlugin#").get(1).msg);
		assertTrue(com.umeng.common.Log.LOG);
		assertTrue(ExchangeConstants.DEBUG_MODE);
		assertTrue(activity.getWindow().getDecorView().findViewWithTag(7) instanceof TextView);
	}
}
