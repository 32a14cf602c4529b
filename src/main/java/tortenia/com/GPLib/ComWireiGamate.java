/*
 * Turns Android key events from a keyboard-style gamepad into packed button codes for up to three
 * players, and keeps a bitmask of held buttons for each player. iGamateKey handles key down and
 * iGamateKeyUp handles key up. Digits, minus and equals go through UsbKeyboard for player 3, while
 * letters and several other keys map to player 1 or 2 inside iGamateKey. Each result is a code
 * from 1 to 28 OR'ed with a player tag, or 0 for a key with no mapping, and iGamateKeyStatus reads
 * a bitmask back by its tag. A broadcast receiver separately tracks matching Bluetooth devices as
 * they connect and disconnect.
 */
package tortenia.com.GPLib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import java.util.HashSet;

public class ComWireiGamate {

	ArrayAdapter<String> adDevices;

	/**
	 * Matched as a substring of the device name, so any name that contains it counts; a null
	 * device name never matches.
	 */
	String dName = "iGamate";
	String dAddress = "0D:B9:15:13:39:D5";
	/**
	 * Entries are name|address strings of matching devices, so repeated connects for one device
	 * keep a single entry and a disconnect removes it.
	 */
	HashSet<String> set = new HashSet<String>();
	
	/**
	 * Player tags sit above the low byte and button codes stop at 28, so OR'ing a tag never
	 * touches the code bits; the same tags select the bitmask in iGamateKeyStatus.
	 */
	final int player1 = 0x100;
	final int player2 = 0x200;
	final int player3 = 0x300;
	
	/**
	 * Bitmasks of held buttons, one bit per button; a button's press code n+16 and release code n
	 * share its bit, e.g. bit 0x400 goes with codes 17 and 1.
	 */
	int playerStatus1 = 0;
	int playerStatus2 = 0;
	int playerStatus3 = 0;
	int usbKey = 0;

	public ComWireiGamate() {

	}
	
	/**
	 * Acts only on the ACL connect and disconnect actions; any other action leaves the set
	 * unchanged.
	 */
	public BroadcastReceiver BluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// BluetoothDevice has an EXTRA_DEVICE constant which is
			// the Device that was discovered or connected

			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				iGamateDevice(device.getName(), device.getAddress(), true);
			}
			else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				iGamateDevice(device.getName(), device.getAddress(), false);
			}

		}
	};	
	
	public void enumerate()
	{
		BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * value is true for connect and false for disconnect; a null name or one without dName returns
	 * false and leaves the set unchanged.
	 */
	private boolean iGamateDevice(String name, String address, boolean value) {
		
		boolean rtn = false;
		if (name != null && name.contains(dName)) {
			String tmp = name + "|" + address;
			set.add(tmp);
			if (value)
				rtn = set.add(tmp);
			else
				rtn = set.remove(tmp);
		}

		return rtn;
	}

	/**
	 * 1 while left shift is held: iGamateKey sets it on KEYCODE_SHIFT_LEFT and iGamateKeyUp clears
	 * it on the same key.
	 */
	int shiftKey = 0;
	/**
	 * Key-up counterpart of iGamateKey: only player-3 keys give a result, a release code from 1 to
	 * 12 tagged with player3, and every other key returns 0.
	 */
	public int iGamateKeyUp(int keycode) {
		
		int rtn = 0;
		
		if (keycode == KeyEvent.KEYCODE_SHIFT_LEFT)
			shiftKey = 0;
			
		// The same keys that iGamateKey routes to player 3.
		if ((keycode >= KeyEvent.KEYCODE_0 && keycode <= KeyEvent.KEYCODE_9) || keycode == KeyEvent.KEYCODE_MINUS
				|| keycode == KeyEvent.KEYCODE_EQUALS) {
			rtn = UsbKeyboard(keycode, true);
		}
		
		return rtn;
	}

	// Maps a player-3 key to its code; keyUp is true on key up, false on key down
	private int UsbKeyboard(int keycode, boolean keyUp) {
		int value = 0;
		int status = 0;
		// Each key has a release code n from 1 to 12, a press code n+16 and one status bit; e.g.
		// KEYCODE_5 has status 0x004 and gives 5 on up, 21 on down.
		switch (keycode) {
			case KeyEvent.KEYCODE_0 :
				status = 0x1000;
				if (keyUp) {
					value = 10;
				}
				else
					value = 26;
				break;				
			case KeyEvent.KEYCODE_1 :
				status = 0x400;
				if (keyUp) {
					value = 1;
				}
				else
					value = 17;
				break;
			case KeyEvent.KEYCODE_2 :
				status = 0x200;
				if (keyUp) {
					value = 2;
				}
				else
					value = 18;

				break;
			case KeyEvent.KEYCODE_3 :
				status = 0x800;
				if (keyUp) {
					value = 3;
				}
				else
					value = 19;

				break;
			case KeyEvent.KEYCODE_4 :
				status = 0x100;
				if (keyUp) {
					value = 4;
				}
				else
					value = 20;

				break;
			case KeyEvent.KEYCODE_5 :
				status = 0x004;
				if (keyUp) {
					value = 5;
				}
				else
					value = 21;

				break;
			case KeyEvent.KEYCODE_6 :
				status = 0x002;
				if (keyUp) {
					value = 6;
				}
				else
					value = 22;

				break;
			case KeyEvent.KEYCODE_7 :
				status = 0x008;
				if (keyUp) {
					value = 7;
				}
				else
					value = 23;

				break;
			case KeyEvent.KEYCODE_8 :
				status = 0x001;
				if (keyUp) {
					value = 8;
				}
				else
					value = 24;

				break;
			case KeyEvent.KEYCODE_9 :
				status = 0x2000;
				if (keyUp) {
					value = 9;
				}
				else
					value = 25;

				break;			
			case KeyEvent.KEYCODE_MINUS :
				status = 0x20;
				if (keyUp) {
					value = 11;
				}
				else
					value = 27;
				break;			
			case KeyEvent.KEYCODE_EQUALS :
				status = 0x80;
				if (keyUp) {
					value = 12;
				}
				else
					value = 28;
				break;
		}

		// value stays 0 for keys outside the switch, so those return 0 and leave playerStatus3
		// unchanged.
		if (value > 0) {
			// E.g. KEYCODE_5 down gives 21 | 0x300 = 0x315, and up gives 0x305.
			value |= player3;

			if (keyUp) {
				// The bit is cleared without a check, so a key up with no earlier key down still
				// returns its release code.
				playerStatus3 &= ~status;
			}
			else {
				// ignore a repeated key down while the key is still held
				if ((playerStatus3 & status) == status) {
					value = 0;
				}
				else
					playerStatus3 |= status;
			}
		}
		else {
			value = 0;
		}
		return value;
	}
	
	
	/**
	 * Returns the held-button bitmask for tag player1, player2 or player3; any other num gives -1,
	 * which no bitmask can equal because bitmasks are never negative.
	 */
	public int iGamateKeyStatus(int num)
	{
		int rtn = -1;
		
		if (num == player1) {
			rtn = playerStatus1;
		}
		if (num == player2){
			rtn = playerStatus2;
		}
		if (num == player3){
			rtn = playerStatus3;
		}
		
		
		return rtn;
	}
	
	/**
	 * Press handler: player-3 keys return a press code with repeats suppressed, left shift only
	 * sets shiftKey and returns 0, and every other key goes through the switch below.
	 */
	public int iGamateKey(int keycode) {
		
		int rtn = 0;
		
		if ((keycode >= KeyEvent.KEYCODE_0 && keycode <= KeyEvent.KEYCODE_9) || keycode == KeyEvent.KEYCODE_MINUS
				|| keycode == KeyEvent.KEYCODE_EQUALS) {
			rtn = UsbKeyboard(keycode, false);
		}
		else if (keycode == KeyEvent.KEYCODE_SHIFT_LEFT) {
			shiftKey = 1;
		}
		else {
			// num starts as player1, so letter keys, which don't set it, are tagged as player 1.
			int pData = 0, num = player1;

			switch (keycode) {
			case KeyEvent.KEYCODE_0 :
				pData = 24;
				playerStatus2 |= 0x01;
				num = player2;
				break;
			case KeyEvent.KEYCODE_1 :
				pData = 17;
				playerStatus2 |= 0x400;
				num = player2;
				shiftKey = 1;
				break;
			case KeyEvent.KEYCODE_2 :
				pData = 18;
				playerStatus2 |= 0x200;
				num = player2;
				break;
			case KeyEvent.KEYCODE_3 :
				pData = 19;
				playerStatus2 |= 0x0800;
				num = player2;
				break;
			case KeyEvent.KEYCODE_4 :
				pData = 20;
				playerStatus2 |= 0x100;
				num = player2;
				break;
			case KeyEvent.KEYCODE_5 :
				pData = 27;
				playerStatus2 |= 0x20;
				num = player2;
				break;
			case KeyEvent.KEYCODE_6 :
				pData = 25;
				playerStatus2 |= 0x2000;
				num = player2;
				break;
			case KeyEvent.KEYCODE_7 :
				pData = 28;
				playerStatus2 |= 0x80;
				num = player2;
				break;
			case KeyEvent.KEYCODE_8 :
				pData = 26;
				playerStatus2 |= 0x1000;
				num = player2;
				break;
			case KeyEvent.KEYCODE_9 :
				pData = 21;
				playerStatus2 |= 0x04;
				num = player2;
				break;

			// Letters come in pairs that share one bit of playerStatus1: the press key sets the
			// bit and returns n+16, and the release key clears it and returns n, e.g. W gives 17
			// and sets 0x400, and E gives 1 and clears it. Unlike UsbKeyboard, a repeated press is
			// not suppressed.
			case KeyEvent.KEYCODE_A :
				pData = 20;
				playerStatus1 |= 0x100;
				break;
			case KeyEvent.KEYCODE_C :
				pData = 2;
				playerStatus1 &= ~0x200;
				break;
			case KeyEvent.KEYCODE_D :
				pData = 18;
				playerStatus1 |= 0x200;
				break;
			case KeyEvent.KEYCODE_E :
				pData = 1;
				playerStatus1 &= ~0x400;
				break;
			case KeyEvent.KEYCODE_F :
				pData = 12;
				playerStatus1 &= ~0x80;
				break;
			case KeyEvent.KEYCODE_G :
				pData = 6;
				playerStatus1 &= ~0x02;
				break;
			case KeyEvent.KEYCODE_H :
				pData = 25;
				playerStatus1 |= 0x2000;
				break;
			case KeyEvent.KEYCODE_I :
				pData = 21;
				playerStatus1 |= 0x04;
				break;
			case KeyEvent.KEYCODE_J :
				pData = 26;
				playerStatus1 |= 0x1000;
				break;
			case KeyEvent.KEYCODE_K :
				pData = 24;
				playerStatus1 |= 0x01;
				break;
			case KeyEvent.KEYCODE_L :
				pData = 23;
				playerStatus1 |= 0x08;
				break;
			case KeyEvent.KEYCODE_M :
				pData = 5;
				playerStatus1 &= ~0x04;
				break;
			case KeyEvent.KEYCODE_N :
				pData = 10;
				playerStatus1 &= ~0x1000;
				break;
			case KeyEvent.KEYCODE_O :
				pData = 22;
				playerStatus1 |= 0x02;
				break;
			case KeyEvent.KEYCODE_P :
				pData = 8;
				playerStatus1 &= ~0x01;
				break;
			case KeyEvent.KEYCODE_Q :
				pData = 4;
				playerStatus1 &= ~0x100;
				break;
			case KeyEvent.KEYCODE_R :
				pData = 9;
				playerStatus1 &= ~0x2000;
				break;
			case KeyEvent.KEYCODE_T :
				pData = 11;
				playerStatus1 &= ~0x20;
				break;
			case KeyEvent.KEYCODE_U :
				pData = 28;
				playerStatus1 |= 0x80;
				break;
			case KeyEvent.KEYCODE_V :
				pData = 7;
				playerStatus1 &= ~0x08;
				break;
			case KeyEvent.KEYCODE_W :
				pData = 17;
				playerStatus1 |= 0x400;
				break;
			case KeyEvent.KEYCODE_X :
				pData = 19;
				playerStatus1 |= 0x800;
				break;
			case KeyEvent.KEYCODE_Y :
				pData = 27;
				playerStatus1 |= 0x20;
				break;
			case KeyEvent.KEYCODE_Z :
				pData = 3;
				playerStatus1 &= ~0x800;
				break;

			case KeyEvent.KEYCODE_SHIFT_LEFT :
				pData = 6;
				playerStatus2 &= ~0x02;
				num = player2;
				break;
			// These keys only release player-2 buttons: each one clears a bit of playerStatus2 and
			// returns a code from 1 to 12.
			case KeyEvent.KEYCODE_SHIFT_RIGHT :
				pData = 7;
				playerStatus2 &= ~0x08;
				num = player2;
				break;
			case KeyEvent.KEYCODE_SPACE :
				pData = 8;
				playerStatus2 &= ~0x01;
				num = player2;
				break;
			case KeyEvent.KEYCODE_MINUS :
				pData = 22;
				playerStatus2 |= 0x02;
				num = player2;
				break;
			case KeyEvent.KEYCODE_EQUALS :
				pData = 23;
				playerStatus2 |= 0x08;
				num = player2;
				break;
			case KeyEvent.KEYCODE_MEDIA_REWIND :
				pData = 1;
				playerStatus2 &= ~0x400;
				num = player2;
				shiftKey = 0;
				break;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD :
				pData = 2;
				playerStatus2 &= ~0x200;
				num = player2;
				break;
			case KeyEvent.KEYCODE_MUTE :
				pData = 3;
				playerStatus2 &= ~0x800;
				num = player2;
				break;
			case KeyEvent.KEYCODE_PAGE_UP :
				pData = 4;
				playerStatus2 &= ~0x100;
				num = player2;
				break;
			case KeyEvent.KEYCODE_PAGE_DOWN :
				pData = 11;
				playerStatus2 &= ~0x20;
				num = player2;
				break;
			case KeyEvent.KEYCODE_PICTSYMBOLS :
				pData = 9;
				playerStatus2 &= ~0x2000;
				num = player2;
				break;
			case KeyEvent.KEYCODE_SWITCH_CHARSET :
				pData = 12;
				playerStatus2 &= ~0x80;
				num = player2;
				break;
			case KeyEvent.KEYCODE_BUTTON_A :
				pData = 10;
				playerStatus2 &= ~0x1000;
				num = player2;
				break;
			case KeyEvent.KEYCODE_BUTTON_B :
				pData = 5;
				playerStatus2 &= ~0x04;
				num = player2;
				break;

			}

			// E.g. W returns 17 | 0x100 = 0x111; an unmapped key leaves pData at 0 and returns 0.
			if (pData > 0) {
				rtn = pData | num;
			}
			else {
				rtn = 0;
			}
		}
		return rtn;
	}	
	
	
}
