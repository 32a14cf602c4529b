/*
 * Starts the ComWire and iGamate devices on the UI thread and registers their receivers for
 * headset-plug and Bluetooth connection events. It then installs a key listener on the focused
 * view that forwards iGamate keys to the Unity object ComWirePlugin#.
 */
package com.ZenveLio;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

final class MessageInit extends MessageWrapper{
    @Override
    public void process()
    {
        doProcess();
    }

    @Override
    protected final void doProcess()
    {
        // Gives ComWire the wrapper's main-looper handler, which passes messages with what 1001 to
        // myCmd.
        m_ComWire.SetMainHandler(UnityComWireWrapper.sHandler);
        m_ComWire.InitComWireSDK();
        m_iGamate.enumerate();

        receiver = m_iGamate.BluetoothReceiver;
        mReceiver = m_ComWire.HeadsetReceiver;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);

        IntentFilter filterConnect = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter filterDisconnect = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        sUnityActivity.registerReceiver(mReceiver, filter);
        sUnityActivity.registerReceiver(receiver, filterConnect);
        sUnityActivity.registerReceiver(receiver, filterDisconnect);

        View view = sUnityActivity.getCurrentFocus();
        view.setOnKeyListener(new View.OnKeyListener(){
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int key = m_iGamate.iGamateKey(keyCode);
                // Only positive mapped keys on key-down are sent. Unity gets the full code while
                // the log shows its low four bits, so 0x23 sends 35 and logs 3.
                if (key > 0 && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    int curKey = key & 0x0F;
                    Log.d(TAG, "key = " + curKey);
                    UnityPlayer.UnitySendMessage(TAG, "onComWireOnKey", "" + key);
                }
                // Returning true consumes every key event on this view, including key-up events
                // and unmapped keys.
                return true;
            }});

        Log.d(TAG, "ComWire init end");
    }
}
