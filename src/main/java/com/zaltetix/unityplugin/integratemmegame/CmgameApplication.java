/*
 * Runs once at application start: loads a native library, then initializes the dcLoader SDK with a
 * listener that discards every payment result.
 */
package com.zaltetix.unityplugin.integratemmegame;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class CmgameApplication extends Application {

    @Override
    public void onCreate() {
        System.loadLibrary("megjb");
        // The Application itself is passed as the SDK's context.
        Utils.getInstances().initSDK(this,
                new Utils.UnipayPayResultListener() {
                    @Override
                    public void PayResult(String resultCode, int flag, int secondFlag, String errorMessage) {}
                });
    }
}
