/*
 * Base for queued ComWire commands. The device objects and receivers are static, created once when
 * the class loads and shared by every message.
 */
package com.ZenveLio;

import android.app.Activity;
import android.content.BroadcastReceiver;

import tortenia.com.GPLib.ComWireWrapper;
import tortenia.com.GPLib.ComWireiGamate;

abstract class MessageWrapper {

    static protected BroadcastReceiver mReceiver;
    static protected BroadcastReceiver receiver;
    static protected final Activity sUnityActivity = UnityComWireWrapper.sUnityActivity;
    static protected ComWireWrapper m_ComWire = new ComWireWrapper();
    static protected ComWireiGamate m_iGamate = new ComWireiGamate();
    protected String TAG = "ComWirePlugin#";

    /**
     * Runs doProcess directly, with no check for prior setup.
     */
    public void process() {
        doProcess();
    }

    protected abstract void doProcess();
}
