/*
 * Exposes init to Unity and owns the main-looper handler that the ComWire SDK is given. Messages
 * tagged with the class hash run queued MessageWrapper objects. Messages with what 1001 carry a
 * command in arg1 and data in arg2, which myCmd decodes and prints.
 */
package com.ZenveLio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

public final class UnityComWireWrapper
{
    public final static Activity sUnityActivity = UnityPlayer.currentActivity;
    private final static int MsgType_RevCmd = 1001;
    private final static int sMessageId = UnityComWireWrapper.class.hashCode();


    public static Handler sHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == sMessageId)
            {
                MessageWrapper wrapper = (MessageWrapper) msg.obj;
                wrapper.process();
            }
            else if(msg.what == MsgType_RevCmd)
                myCmd(msg.arg1, msg.arg2);
            // Handler's own handleMessage does nothing, so this call adds no behavior to either
            // branch.
            super.handleMessage(msg);
        }
    };

    public static void myCmd(int nCmd, int nData) {
        // Only the low byte selects the command, so 257 acts as 1.
        byte uCmd = (byte)nCmd;

        // Each case masks the data: 0xff keeps 8 bits, 0x1fff keeps 13 and 0xffff keeps 16. For
        // example, data 0x12345 prints 9029 (0x2345) for a joystick key, and unlisted codes print
        // nothing.
        switch(uCmd)
        {
            case 1:
                System.out.println("E_CMD_DEVICE_CONNECTED " + (nData&0xff));
                break;
            case 2:
                System.out.println("E_CMD_DEVICE_DISCONNECTED " + (nData&0xff));
                break;
            case 9:
                System.out.println("E_CMD_PIANO_KEY " + (nData&0x1fff));
                break;
            case 10:
                System.out.println("E_CMD_PIANO_FUN_KEY " + (nData&0x1fff));
                break;
            case 11:
                System.out.println("E_CMD_JOYSTICK_KEY " + (nData&0xffff));
                break;
            case 12:
                System.out.println("E_CMD_JOYSTICK_3D_A " + (nData&0xffff));
                break;
            case 13:
                System.out.println("E_CMD_JOYSTICK_3D_B " + (nData&0xffff));
                break;
        }
    }

    public static void init()
    {
        Message msg = sHandler.obtainMessage(sMessageId, new MessageInit());
        sHandler.sendMessage(msg);
    }
}
