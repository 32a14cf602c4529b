/*
 * Drives the ComWire wrapper on the shared Unity activity. A key event on the focused Unity view
 * must reach Unity. A joystick feed built through Microphone must be announced as connected,
 * pressed and disconnected once a headset is plugged in. The wrapper prints its commands to
 * standard output, so the test captures System.out while the headset is plugged in.
 */
package com.ZenveLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.unity3d.player.Unity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tortenia.com.GPLib.Microphone;

@RunWith(RobolectricTestRunner.class)
public class UnityComWireWrapperTest {
	@Test
	public void keyReachesUnityAndTheJoystickConnectsPressesAndDisconnects() throws Exception {
		Activity activity = Unity.activity();
		// Robolectric's activity reports only the focus that it is told of: the window's own, the Unity view.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		UnityComWireWrapper.init();
		shadowOf(Looper.getMainLooper()).idle();

		// dispatchKeyEvent returns true only when the key was handled, and the Unity log must then
		// hold the key message for W.
		assertTrue(activity.getCurrentFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W)));
		assertEquals("ComWirePlugin#.onComWireOnKey(273)", ShadowLog.getLogsForTag("Unity").get(0).msg);

		int[] id = Microphone.id(new int[] { 0x0bcd, 0x078a, 0x0456, 0x0123 }, 16);
		int[] play = { Microphone.joystick(0, 0x0001), Microphone.joystick(1, 0x1020), Microphone.joystick(2, 0x0304) };
		// The Microphone is built from the id words followed by three joystick frames; the wrapper
		// consumes them after the headset broadcast.
		new Microphone(IntStream.concat(Arrays.stream(id), Arrays.stream(play)).toArray());
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Headset connected", ShadowToast.getTextOfLatestToast());
			// Polls up to 200 times at 50 ms, running the looper each time, until the printed
			// output reports the disconnection.
			for (int i = 0; i < 200 && !printed.toString().contains("DISCONNECTED"); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(console);
		}
		assertEquals("Headset not connected", ShadowToast.getTextOfLatestToast());
		// Only lines starting with E_CMD are compared, so other printed output does not affect the
		// expected list.
		List<String> commands = printed.toString().lines().filter(l -> l.startsWith("E_CMD")).collect(Collectors.toList());
		assertEquals(List.of("E_CMD_DEVICE_CONNECTED 1", "E_CMD_JOYSTICK_KEY 25", "E_CMD_DEVICE_DISCONNECTED 1"), commands);
	}
}
