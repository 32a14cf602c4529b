/*
 * Robolectric tests that cover three things: the per-player key codes of ComWireiGamate, its
 * Bluetooth receiver's list of connected pads, and the ComWireWrapper audio decoder. The decoder
 * test feeds joystick frames made by Microphone and expects every frame decoded but no command
 * sent to the main handler.
 */
package tortenia.com.GPLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class ComWireTest {
	@Test
	public void iGamateKeysForEachPlayer() {
		ComWireiGamate pad = new ComWireiGamate();
		// The asserts group codes by high byte: W and E give 0x1.., Space and rewind 0x2.., and
		// the number keys 0x3... Pressing W makes the status of group 0x100 read 0x400, and
		// pressing E next clears it.
		assertEquals(0x111, pad.iGamateKey(KeyEvent.KEYCODE_W));
		assertEquals(0x400, pad.iGamateKeyStatus(0x100));
		assertEquals(0x101, pad.iGamateKey(KeyEvent.KEYCODE_E));
		assertEquals(0, pad.iGamateKeyStatus(0x100));

		assertEquals(0x208, pad.iGamateKey(KeyEvent.KEYCODE_SPACE));
		assertEquals(0x201, pad.iGamateKey(KeyEvent.KEYCODE_MEDIA_REWIND));

		assertEquals(0x311, pad.iGamateKey(KeyEvent.KEYCODE_1));
		// A second key-down of 1 without a key-up in between gives 0, so repeats are dropped until
		// iGamateKeyUp.
		assertEquals(0, pad.iGamateKey(KeyEvent.KEYCODE_1));
		assertEquals(0x400, pad.iGamateKeyStatus(0x300));
		assertEquals(0x301, pad.iGamateKeyUp(KeyEvent.KEYCODE_1));
		assertEquals(0, pad.iGamateKeyStatus(0x300));
		// Key 0 gives 0x31a, and the status of group 0x300 then reads 0x1000 rather than 0x400.
		assertEquals(0x31a, pad.iGamateKey(KeyEvent.KEYCODE_0));
		assertEquals(0x1000, pad.iGamateKeyStatus(0x300));
		assertEquals(0x31c, pad.iGamateKey(KeyEvent.KEYCODE_EQUALS));

		// Enter maps to 0, the key-up of W gives 0 here, and group 0x400, which has no keys above,
		// gives -1.
		assertEquals(0, pad.iGamateKey(KeyEvent.KEYCODE_ENTER));
		assertEquals(0, pad.iGamateKeyUp(KeyEvent.KEYCODE_W));
		assertEquals(-1, pad.iGamateKeyStatus(0x400));
	}

	/**
	 * Calls the pad's receiver directly with a shadow device that has a fixed address and the
	 * given name, so no Bluetooth stack is involved.
	 */
	private static void acl(ComWireiGamate pad, String action, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("0D:B9:15:13:39:D5");
		shadowOf(device).setName(name);
		pad.BluetoothReceiver.onReceive(RuntimeEnvironment.getApplication(),
				new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
	}

	@Test
	public void bluetoothTracksIGamatePadsOnly() {
		ComWireiGamate pad = new ComWireiGamate();
		acl(pad, BluetoothDevice.ACTION_ACL_CONNECTED, "iGamate 2");
		acl(pad, BluetoothDevice.ACTION_ACL_CONNECTED, "Headset");
		acl(pad, BluetoothDevice.ACTION_ACL_CONNECTED, null);
		// Only the "iGamate 2" device is kept, stored as "name|address". The "Headset" device and
		// the device with a null name are both skipped without error.
		assertEquals(Set.of("iGamate 2|0D:B9:15:13:39:D5"), pad.set);
		acl(pad, BluetoothDevice.ACTION_ACL_DISCONNECTED, "iGamate 2");
		// Disconnecting a device that was never added leaves the set unchanged.
		acl(pad, BluetoothDevice.ACTION_ACL_DISCONNECTED, "Headset");
		assertTrue(pad.set.isEmpty());
	}

	@Test
	public void joystickWhoseIdCheckDeviceIdRefusesNeverConnects() throws Exception {
		final List<Integer> commands = new ArrayList<Integer>();
		ComWireWrapper comWire = new ComWireWrapper();
		comWire.SetMainHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Records the low byte of arg1 of every message the wrapper posts to the main
				// thread.
				commands.add(msg.arg1 & 0xff);
			}
		});
		comWire.InitComWireSDK();
		// id(quarters, 20) builds 4 × 20 = 80 ID words, which is the frame count the waits below
		// expect.
		int[] refused = Microphone.id(new int[] { 0x001, 0x002, 0x003, 0x004 }, 20);
		// Installs itself as the AudioRecord source, with each word turned into 200 samples.
		new Microphone(refused);
		Context context = RuntimeEnvironment.getApplication();
		comWire.HeadsetReceiver.onReceive(context, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		// Polls for at most 200 × 10 ms = 2 s until the decoder has counted all 80 frames.
		for (int i = 0; i < 200 && ComWireWrapper.GetComWireDecodeStatus_Cnt_Rx() < 80; i++)
			Thread.sleep(10);
		// A second plug-in broadcast restarts the receiver, which counts the frames anew.
		comWire.HeadsetReceiver.onReceive(context, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		Thread.sleep(50);
		// Feeds the same 80 words again to the restarted receiver.
		new Microphone(refused);
		for (int i = 0; i < 200 && ComWireWrapper.GetComWireDecodeStatus_Cnt_Rx() < 80; i++)
			Thread.sleep(10);
		// Gives the decoder time to post anything it would send after the last frame.
		Thread.sleep(200);
		comWire.HeadsetReceiver.onReceive(context, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		// Runs the messages pending on the main looper so that any command reaches the handler
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		// The count is 80 and not 160, which shows the restart reset it.
		assertEquals(80, ComWireWrapper.GetComWireDecodeStatus_Cnt_Rx());
		// Every frame was decoded, yet no command was posted.
		assertTrue(commands.isEmpty());
	}
}
