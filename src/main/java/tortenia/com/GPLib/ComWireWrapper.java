/*
 * Runs a two-way command link over the headset audio jack. CommandReceiverThread records the
 * microphone, cuts the samples into 64-sample frames and decodes each frame through the native
 * library. It passes each decoded word to the parsers, which post events to the main Handler as
 * message 1001. CommandSenderThread turns queued request words and piano key states into audio
 * through the native encoder and plays them. A 10 ms timer task handles disconnect detection,
 * request timeouts and the byte-by-byte 24-byte ID read and write. The receiver, sender and timer
 * threads all share the device and request fields, and the caller must run InitComWireSDK and
 * SetMainHandler before a headset event starts reception.
 */
package tortenia.com.GPLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ComWireWrapper {

    /**
     * Device type values kept in m_nDeviceID. 0xFF is set internally once a two-wire joystick
     * passes the ID check, but connect and disconnect messages report it as 0x01.
     */
    private final int DEVICE_ID_OldJoyStick = 0xFF;    //两线摇杆
    private final int DEVICE_ID_NULL = 0x00;        //没有设备
    private final int DEVICE_ID_Joystick = 0x01;        //新的摇杆设备
    private final int DEVICE_ID_Piano = 0x02;        //琴键
    private final int DEVICE_ID_JOYSTICK_BLUETOOTH = 0x03;

    /**
     * Event codes placed in the low byte of arg1 of each handler message through MAKEWORD. Their
     * values 0x00 to 0x0D equal the ordinals of E_ComWireRxCmd, so a receiver can map arg1 & 0xFF
     * to that enum with values()[code].
     */
    private final int e_CMD_DEVICE_READING_INFO = 0x00;    //正在在获取设备信息(第一次)
    private final int e_CMD_DEVICE_CONNECTED = 0x01;    //设备连接上
    private final int e_CMD_DEVICE_DISCONNECTED = 0x02;    //设备断开连接
    private final int e_CMD_READ_BYTE = 0x03;    //读一个字节
    private final int e_CMD_WRITE_BYTE = 0x04;    //写一个字节
    private final int e_CMD_READ_ID_STATUS = 0x05;    //正在读取ID中
    private final int e_CMD_READ_ID_RESULT = 0x06;    //读取ID完成
    private final int e_CMD_WRITE_ID_STATUS = 0x07;    //正在写ID中
    private final int e_CMD_WRITE_ID_RESULT = 0x08;    //写ID完成
    private final int e_CMD_PIANO_KEY = 0x09;    //琴键按动
    private final int e_CMD_PIANO_FUN_KEY = 0x0A;    //琴的功能按下键
    private final int e_CMD_JOYSTICK_KEY = 0x0B;    //按键
    private final int e_CMD_JOYSTICK_3D_A = 0x0C;    //3D位置A
    private final int e_CMD_JOYSTICK_3D_B = 0x0D;    //3D位置B

    /**
     * Defaults only; InitComWireSDK overwrites the sample rates and QC modes through
     * SetComWireTxMode and SetComWireRxMode.
     */
    private int m_i32TxSampleRate = 16000;
    private int m_i32RxSampleRate = 16000;
    private int m_i32TxFrameSize = 200;
    /**
     * Passed to the native decoder by EnableComWireRx; the receiver thread slices audio with its
     * own 64-sample frame size.
     */
    private int m_i32RxFrameSize = 64;
    private int m_i32TxQCMODE = 1;
    private int m_i32RxQCMODE = 1;
    private int m_i32TxPinCode = 0;
    private int m_i32RxPinCode = 0;
    /**
     * Error threshold handed to the native decoder configuration together with the frame size, QC
     * mode and pin code.
     */
    private int m_i32ErrThreshold = 2048;

    /**
     * Result codes; the shown public setters always return GPCW_OK, and GenDefaultCmdBuf returns
     * GPCW_E_MINI_BUF_SIZE when the output buffer size is zero.
     */
    public final static int GPCW_OK = 0x00;        //ComWire API ok
    public final static int GPCW_E_LIB = 0x01;    //dynamic library error
    public final static int GPCW_E_MINI_BUF_SIZE = 0x02;    //AudioTrack.getMinBufferSize doesn't return normal return (ERROR is -1, ERROR_BAD_VALUE is -2)
    public final static int GPCW_E_PARAM = 0x03;    //Parameter error

    /**
     * The rate suffix selects the sample rate (80Hz gives 16000, 120Hz gives 24000, 240Hz gives
     * 48000). Data modes set QC mode 1 and JoyStick modes set QC mode 0.
     */
    public enum E_ComWireMode
    {
        eComWireMode_Data_80Hz,
        eComWireMode_Data_120Hz,
        eComWireMode_Data_240Hz,
        eComWireMode_JoyStick_80Hz,
        eComWireMode_JoyStick_120Hz,
        eComWireMode_JoyStick_240Hz,
    };

    /**
     * Default and Left both select CHANNEL_OUT_MONO, and Right selects CHANNEL_OUT_FRONT_RIGHT.
     */
    public enum E_ComWireTxChannelMode
    {
        eComWireTxChannelMode_Default,
        eComWireTxChannelMode_Left,
        eComWireTxChannelMode_Right,
    };

    /**
     * Ordinal order matches the e_CMD_ codes one to one, from E_CMD_DEVICE_READING_INFO = 0 to
     * E_CMD_JOYSTICK_3D_B = 13.
     */
    public enum E_ComWireRxCmd
    {
        E_CMD_DEVICE_READING_INFO,//正在在获取设备信息(第一次)
        E_CMD_DEVICE_CONNECTED,//设备连接上
        E_CMD_DEVICE_DISCONNECTED,//设备断开连接
        E_CMD_READ_BYTE,//读一个字节(两线)
        E_CMD_WRITE_BYTE,//写一个字节(两线)
        E_CMD_READ_ID_STATUS,//正在读取ID中(两线)
        E_CMD_READ_ID_RESULT,//读取ID完成(两线)
        E_CMD_WRITE_ID_STATUS,//正在写ID中(两线)
        E_CMD_WRITE_ID_RESULT,//写ID完成(两线)
        E_CMD_PIANO_KEY,//琴键按动
        E_CMD_PIANO_FUN_KEY,//琴的功能按下键
        E_CMD_JOYSTICK_KEY,//按键
        E_CMD_JOYSTICK_3D_A,//3D位置A
        E_CMD_JOYSTICK_3D_B,//3D位置B
    };

    public enum E_ComWireDeviceType
    {
        E_ComWireDeviceType_Null,
        E_ComWireDeviceType_Joystick,
        E_ComWireDeviceType_Piano,
        E_ComWireDeviceType_Joystick_Bluetooth,
    }

    /**
     * The modes are set first so that later thread starts read the right sample rates. The timer
     * is created here but starts paused. Both Enable calls run with no threads yet, so they only
     * leave the thread fields null. Reception begins only when HeadsetReceiver later sees a
     * headset connect.
     */
    public void InitComWireSDK()
    {
        SetComWireTxMode(E_ComWireMode.eComWireMode_Data_80Hz);
        SetComWireRxMode(E_ComWireMode.eComWireMode_Data_240Hz);
        SetComWireTxPinCode(0);
        SetComWireRxPinCode(0);
        // Creates the 10 ms timer once; every tick does nothing until StartComWireSDK(true) clears
        // m_bPause.
        newTimer();
        EnableComWireRx(false);
        EnableComWireTx(false);
        SetComWireTxChannelMode(E_ComWireTxChannelMode.eComWireTxChannelMode_Left);
    }

    /**
     * Must be set before any device traffic, because SendCommandMsg calls this handler without a
     * null check from the receiver and timer threads.
     */
    public void SetMainHandler(Handler handler)
    {
        m_MainHandler = handler;
    }

    /**
     * The chosen mask is read only when a sender thread is built (its buffer size and AudioTrack),
     * so a change applies from the next EnableComWireTx(true).
     */
    public int SetComWireTxChannelMode(E_ComWireTxChannelMode eTxChMode)
    {
        switch (eTxChMode)
        {
            case eComWireTxChannelMode_Default:
                m_i32TxChannelParam = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case eComWireTxChannelMode_Left:
                m_i32TxChannelParam = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case eComWireTxChannelMode_Right:
                m_i32TxChannelParam = AudioFormat.CHANNEL_OUT_FRONT_RIGHT;
                break;
            default:
                break;
        }

        m_eTxChMode = eTxChMode;
        return GPCW_OK;
    }

    public E_ComWireTxChannelMode GetComWireTxChannelMode()
    {
        return m_eTxChMode;
    }

    /**
     * Called from HeadsetReceiver with true on connect and false on disconnect. The timer runs
     * only while a headset is present.
     */
    private void StartComWireSDK(boolean bStart)
    {
        // Resets the Rx pin before EnableComWireRx copies it into the decoder configuration below.
        if (bStart)
            SetComWireRxPinCode(0);

        pauseTimer(!bStart);
        // Clears all device and request state, so every headset connect starts detection from no
        // device.
        ReinitParam();

        // Transmission always starts off; only AnalyseNewDevice switches it on when a device
        // answers with a non-zero slot-1 word.
        EnableComWireTx(false);
        EnableComWireRx(bStart);
    }

    /**
     * Always returns GPCW_OK. Enabling configures the native encoder with the Tx pin and starts a
     * fresh sender thread each time.
     */
    private int EnableComWireTx(boolean bEnable)
    {
        if (bEnable)
        {
            SetComWireEncodeConfig((short)m_i32TxPinCode);
            m_cmdSenderTh = new CommandSenderThread();
            m_cmdSenderTh.SetAudioParam(m_i32TxSampleRate, m_i32TxQCMODE);
            m_cmdSenderTh.start();
        }
        else
        {
            if (m_cmdSenderTh != null)
            {
                // Only clears the thread's loop flag; the thread finishes its current buffer, then
                // flushes, stops and releases its own AudioTrack.
                m_cmdSenderTh.StopSending();
            }
            m_cmdSenderTh = null;
        }

        return GPCW_OK;
    }

    /**
     * Always returns GPCW_OK. Enabling resets and configures the native decoder, then replaces any
     * receiver thread with a new one.
     */
    private int EnableComWireRx(boolean bEnable)
    {
        if (bEnable)
        {
            ComWireDecodeInit();
            SetComWireDecodeConfig(m_i32RxFrameSize, m_i32RxQCMODE, m_i32ErrThreshold, m_i32RxPinCode);
            if (m_RecordTask == null)
            {
                m_RecordTask = new CommandReceiverThread();
            }
            else
            {
                // Stops and releases the old AudioRecord before the new thread opens the
                // microphone.
                if (m_RecordTask.IsRecording())
                    m_RecordTask.StopRecording();
                m_RecordTask = new CommandReceiverThread();
            }
            m_RecordTask.SetAudioParam(m_i32RxSampleRate, m_i32RxQCMODE);
            m_RecordTask.start();
        }
        else
        {
            if (m_RecordTask != null)
                m_RecordTask.StopRecording();
            m_RecordTask = null;
        }

        return GPCW_OK;
    }

    private void SetComWireTxPinCode(int i32PinCode)
    {
        m_i32TxPinCode = i32PinCode;
    }

    private int GetComWireTxPinCode()
    {
        return m_i32TxPinCode;
    }

    /**
     * Read only by EnableComWireRx, so a new pin affects decoding from the next enable.
     */
    private void SetComWireRxPinCode(int i32PinCode)
    {
        m_i32RxPinCode = i32PinCode;
    }

    private int GetComWireRxPinCode()
    {
        return m_i32RxPinCode;
    }

    private E_ComWireMode GetComWireTxMode()
    {
        return m_eComWireTxMode;
    }

    private E_ComWireMode GetComWireRxMode()
    {
        return m_eComWireRxMode;
    }

    /**
     * Stores the mode and derives the Tx sample rate and QC mode; EnableComWireTx(true) reads them
     * when it builds the next sender thread.
     */
    private void SetComWireTxMode(E_ComWireMode eMode)
    {
        m_eComWireTxMode = eMode;

        switch (m_eComWireTxMode)
        {
            case eComWireMode_Data_80Hz:
                m_i32TxSampleRate = 16000;
                m_i32TxQCMODE = 1;
                break;
            case eComWireMode_Data_120Hz:
                m_i32TxSampleRate = 24000;
                m_i32TxQCMODE = 1;
                break;
            case eComWireMode_Data_240Hz:
                m_i32TxSampleRate = 48000;
                m_i32TxQCMODE = 1;
                break;
            case eComWireMode_JoyStick_80Hz:
                m_i32TxSampleRate = 16000;
                m_i32TxQCMODE = 0;
                break;
            case eComWireMode_JoyStick_120Hz:
                m_i32TxSampleRate = 24000;
                m_i32TxQCMODE = 0;
                break;
            case eComWireMode_JoyStick_240Hz:
                m_i32TxSampleRate = 48000;
                m_i32TxQCMODE = 0;
                break;
        }
    }

    /**
     * Same mapping for reception. InitComWireSDK picks Data_240Hz, which gives 48000 Hz and QC
     * mode 1 for the recorder.
     */
    private void SetComWireRxMode(E_ComWireMode eMode)
    {
        m_eComWireRxMode = eMode;

        switch (m_eComWireRxMode)
        {
            case eComWireMode_Data_80Hz:
                m_i32RxSampleRate = 16000;
                m_i32RxQCMODE = 1;
                break;
            case eComWireMode_Data_120Hz:
                m_i32RxSampleRate = 24000;
                m_i32RxQCMODE = 1;
                break;
            case eComWireMode_Data_240Hz:
                m_i32RxSampleRate = 48000;
                m_i32RxQCMODE = 1;
                break;
            case eComWireMode_JoyStick_80Hz:
                m_i32RxSampleRate = 16000;
                m_i32RxQCMODE = 0;
                break;
            case eComWireMode_JoyStick_120Hz:
                m_i32RxSampleRate = 24000;
                m_i32RxQCMODE = 0;
                break;
            case eComWireMode_JoyStick_240Hz:
                m_i32RxSampleRate = 48000;
                m_i32RxQCMODE = 0;
                break;
        }
    }

    // 在发送数据是往Handle里面设置一次数据，同时也可以为主控的UI线程区设置一次数据
    private void SendCommandMsg(int cmd0, int cmd1) {
        // what is 1001, arg1 is cmd0 and arg2 is cmd1. For example, MAKEWORD(e_CMD_PIANO_KEY, 2)
        // gives arg1 = 0x0209, so the high byte carries the key group.
        Message msg = m_MainHandler.obtainMessage(1001,cmd0,cmd1);
        m_MainHandler.sendMessage(msg);
    }

    /**
     * Does nothing if a timer already exists. The timer is a daemon, so it does not keep the
     * process alive, and it starts paused with m_nReturnStatus cleared.
     */
    private void newTimer() {
        if(waitReturnTimer == null){
            waitReturnTimer = new Timer(true);//新建一个timer对象
            m_nReturnStatus = 0;
            m_bPause = true;
            waitReturnTimer.schedule(my_waitReturnTimer,100L,10L);//设置定时构件，100ms的时候开始启动，每10ms运行一次
        }
    }

    /**
     * Sets the pause flag first, then cancels the timer and drops it, so pauseTimer later returns
     * false.
     */
    private void freeTimer() {
        if(waitReturnTimer != null){
            m_bPause = true;
            waitReturnTimer.cancel();
            waitReturnTimer = null;
        }
    }

    /**
     * Returns false and leaves m_bPause unchanged when no timer exists; otherwise it sets the flag
     * and returns true.
     */
    private boolean pauseTimer( boolean bPause){
        boolean bResult = false;
        if(waitReturnTimer == null)
        {
            bResult = false;
        }
        else
        {
            m_bPause = bPause;
            bResult = true;
        }

        return bResult;
    }

    /**
     * Returns all request, ID and key state to no device. It leaves m_n16ID, m_uWaitTimes,
     * m_nCustomInfo and m_nTempID as they are, so after a reconnect a repeated ID round can pass
     * checkDeviceID without counting to 15 again.
     */
    private void ReinitParam() {
        m_nDeviceID = DEVICE_ID_NULL;
        m_nDevDisconnectTimes = 0;
        m_nReadDevice = 0;
        tx_SendStatus = 0;
        _nOnlyRWData = 0;
        _RW_Index = 0;
        m_nReturnStatus = 0;
        m_nDevStatus = e_Dev_Null;
        _ReadID = false;
        _WriteID = false;
        _RW_Number = 0;
        _RW_Length = 0;
        _iCurWaitCmd = 0;
        m_nDevID[0] = 0;
        m_nDevID[1] = 0;
        m_nDevID[2] = 0;
        m_nDevID[3] = 0;

        _Rx_JoyStick[0] = 0;
        _Rx_JoyStick[1] = 0;
        _Rx_JoyStick[2] = 0;

        rx_PianoKey[0] = 0;
        rx_PianoKey[1] = 0;
        rx_PianoKey[2] = 0;

        tx_PianoKey[0] = 0;
        tx_PianoKey[1] = 0;
        tx_PianoKey[2] = 0;

        m_bIDValid = false;
        // -1 cannot equal a 14-bit button or position code, so the first joystick frame after a
        // reset is always treated as new.
        m_nPublicTemp0 = -1;
        m_nPublicTemp1 = -1;
        m_nPublicTemp2 = -1;
    }

    /**
     * Queues a two-word write only while no request is pending, and returns false otherwise. The
     * sender thread cycles the two words until the timer frees the slot after 15 ticks.
     */
    boolean WriteEEPROMData(byte add, byte data, boolean bOnlyData)
    {
        boolean bResult = false;
        if (tx_SendStatus == 0)
        {
            tx_SendCmd = CMD_WRITE_BYTE;
            tx_SendBufLength = 2;
            tx_SendBuf[0] = 0;
            tx_SendBuf[1] = 0;
            // Address word with type bits 0x0800. For example, add = 5 gives 0x0805, and a
            // negative byte maps into 0x80 to 0xFF through & 0xff.
            tx_SendBuf[0] = (add & 0xff) | CMD_WRITE_BYTE;
            // Data word carries 0x0800 | 0x0200. For example, data = 0x3C gives 0x0A3C, which
            // tells it apart from the address word.
            tx_SendBuf[1] = (data & 0xff) | CMD_WRITE_BYTE | 0x0200;

            tx_SendStatus = 1;
            _bRWDoing = true;
            m_nReturnStatus = 0;

            // With bOnlyData, a missing reply makes the timer report e_CMD_WRITE_BYTE with value
            // 0; a reply clears this flag in AnalyseCommand first, so only the success message
            // appears.
            if (bOnlyData)
            {
                _nOnlyRWData = 2;
            }
            else
            {
                _nOnlyRWData = 0;
            }

            bResult = true;
        }

        return bResult;
    }

    /**
     * Queues a one-word read while no request is pending. The timer frees the slot after 10 ticks
     * (about 100 ms), whether or not a reply came.
     */
    boolean ReadEEPROMData(byte add, boolean bOnlyData)
    {
        boolean bResult = false;
        if (tx_SendStatus == 0)
        {
            tx_SendCmd = CMD_READ_BYTE;
            tx_SendBufLength = 1;
            tx_SendBuf[0] = 0;
            // For example, add = 3 gives 0x0403; the reply carries the read byte in its low 8
            // bits.
            tx_SendBuf[0] = (add & 0xff) | CMD_READ_BYTE;

            tx_SendStatus = 1;
            tx_SendIndex = 0;
            // 0xFFFF can never equal a masked reply byte, so the first reply to this read always
            // counts as new.
            _RX_Data = 0xFFFF;
            _bRWDoing = true;
            m_nReturnStatus = 0;
            if (bOnlyData)
            {
                _nOnlyRWData = 1;
            }
            else
            {
                _nOnlyRWData = 0;
            }

            bResult = true;
        }

        return bResult;
    }

    /**
     * Starts reading the 24 ID bytes at address 0. The timer advances _RW_Index after each read
     * window, and AnalyseCommand stores each answered byte and counts it in _RW_Number. Returns
     * false while any request or ID transfer is active.
     */
    boolean ReadIdData()
    {
        boolean bResult = false;
        if (tx_SendStatus == 0 && !_ReadID && !_WriteID)
        {
            _ReadID = true;
            for (int i = 0; i < DEVICE_ID_BUF_LEN; i++)
            {
                _RW_Buffer[i] = 0;
            }
            _RW_Length = DEVICE_ID_BUF_LEN;
            _RW_Number = 0;
            _RW_Index = 0;
            // Byte 0 is queued here; the timer queues the remaining 23, one per timeout.
            if (ReadEEPROMData(_RW_Index, false))
            {
                return true;
            }
            _ReadID = false;
        }

        return bResult;
    }

    /**
     * Starts writing 24 bytes from pData, one per timer window. pData must hold at least 24 bytes
     * or the copy throws ArrayIndexOutOfBoundsException.
     */
    boolean WriteIdData(byte[] pData)
    {
        boolean bResult = false;
        if (tx_SendStatus == 0 && !_ReadID && !_WriteID)
        {
            _WriteID = true;
            for (int i = 0; i < DEVICE_ID_BUF_LEN; i++)
            {
                _RW_Buffer[i] = pData[i];
            }
            _RW_Length = DEVICE_ID_BUF_LEN;
            _RW_Number = 0;
            _RW_Index = 0;
            if (WriteEEPROMData(_RW_Index, _RW_Buffer[_RW_Index], false))
            {
                return true;
            }
            _WriteID = false;
        }

        return bResult;
    }

    /**
     * Copies the 24-byte ID buffer (as read, or as last written) into pData, which must have room
     * for 24 bytes. Always returns true.
     */
    boolean GetIdData(byte[] pData)
    {
        for (int i = 0; i < DEVICE_ID_BUF_LEN; i++)
        {
            pData[i] = _RW_Buffer[i];
        }
        return true;
    }

    /**
     * Keys are numbered from 1, with 13 keys per group across three groups. Key 1 sets group 0 bit
     * 0, key 13 sets group 0 bit 12, and key 14 sets group 1 bit 0. Key 0 or keys above 39 index
     * outside tx_PianoKey and throw.
     */
    boolean SetKeyBoardValue(int key, boolean bPress)
    {
        int i = key / 13;
        int x = key % 13;

        // A remainder of 0 is the last key of the previous group. For example, key 26 gives i = 2
        // and x = 0, which becomes group 1, bit 12.
        if (x == 0)
        {
            x = 12;
            i = i - 1;
        }
        else
        {
            x = x - 1;
        }

        if (bPress)
        {
            // Only updates the state; the sender thread transmits each group in slots 1 to 3
            // whenever no request is pending.
            tx_PianoKey[i] |= (1 << x);
        }
        else
        {
            tx_PianoKey[i] &= ~(1 << x);
        }

        return true;
    }

    /**
     * Queues one function-key word while no request is pending, and returns false otherwise. The
     * press flag is bit 4 (0x10).
     */
    boolean SetFunkeyValue(int key, boolean bPress)
    {
        boolean bResult = false;
        if (tx_SendStatus == 0)
        {
            tx_SendCmd = CMD_FUNCTION_KEY;
            tx_SendBufLength = 1;
            tx_SendBuf[0] = 0;

            // For example, key 3 pressed gives 0x1403 | 0x10 = 0x1413, and released gives 0x1403.
            if (bPress)
                tx_SendBuf[0] = (key & 0xff) | CMD_FUN_KEY | (1 << 4);
            else
                tx_SendBuf[0] = (key & 0xff) | CMD_FUN_KEY;

            // tx_SendCmd is neither write nor read-device, so the timer keeps this word on air for
            // 10 ticks.
            tx_SendStatus = 1;
            m_nReturnStatus = 0;
            return true;
        }

        return bResult;
    }

    /**
     * Selects the top-bit command the sender thread ORs onto every key-group word. Any value other
     * than 0, 1 or 2 leaves the mode unchanged and returns false.
     */
    boolean SetCurKeyMode(byte iMode)
    {
        switch (iMode)
        {
            case 0:
                tx_PianoKeyCmd = LIGHT_CMD;
                break;
            case 1:
                tx_PianoKeyCmd = SOUND_CMD;
                break;
            case 2:
                tx_PianoKeyCmd = LIGHT_SOUND_CMD;
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Clears m_nDeviceID so that the reply passes through AnalyseCommand.
     */
    boolean ReadDeviceType()
    {
        // Queues the bare 0x0C00 word. The timer allows 20 + 10 = 30 ticks (about 300 ms) for
        // answers. Zeroing m_nReadDevice stops any pending delayed ID read.
        boolean bResult = false;
        if (tx_SendStatus == 0)
        {
            m_nDeviceID = DEVICE_ID_NULL;
            tx_SendCmd = CMD_READ_DEVICE;
            tx_SendBufLength = 1;
            tx_SendBuf[0] = 0;
            tx_SendBuf[0] = CMD_READ_DEVICE;

            tx_SendStatus = 1;
            tx_SendIndex = 0;
            m_nReturnStatus = 0;
            m_nReadDevice = 0;
            bResult = true;
        }

        return bResult;
    }

    /**
     * Entry point for every word the receiver thread decodes. No device and the two-wire joystick
     * both go to AnalyseOldJoystick, and words are dropped while any other device type is set.
     */
    private void AnalyseCommandData(int pData)
    {
        if (m_nDeviceID == DEVICE_ID_NULL)
            AnalyseOldJoystick(pData);
        else if (m_nDeviceID == DEVICE_ID_OldJoyStick)
            AnalyseOldJoystick(pData);
    }

    private int TranOldJoystickCmd(int cmd)
    {
        return TranOldJoystickCmdEx(cmd);
    }

    /**
     * Compares each of the 14 button bits with its last state and counts the changes as the return
     * value. Each change maps to a key code: a bit that turns 0 sends m_uArrayKeyDown[i], and a
     * bit that turns 1 sends m_uArrayKeyUp[i].
     */
    private int TranOldJoystickCmdEx(int cmd)
    {
        int uResult = 0;
        for (int i = 0; i < 14; i++)
        {
            // Stores the masked bit value (1 << i or 0) rather than 0 or 1, and compares it the
            // same way on the next call.
            int key = (cmd & (1 << i));
            if (m_uArrayKeyValue[i] != key)
            {
                m_uArrayKeyValue[i] = key;

                if (key == 0)
                {
                    // For example, bit 4 turning 0 sends 1, and turning 1 sends 17. Messages go
                    // out only after the ID check has passed, but the state is tracked either way.
                    key = m_uArrayKeyDown[i];
                }
                else
                {
                    key = m_uArrayKeyUp[i];
                }

                uResult++;

                if (m_bIDValid)
                {
                    SendCommandMsg(MAKEWORD(e_CMD_JOYSTICK_KEY, 0), key);
                }
            }
        }

        return uResult;
    }

    /**
     * Packs the low byte and the high byte of a 16-bit word, truncating both to 8 bits. For
     * example, MAKEWORD(0x41, 0x22) = 0x2241.
     */
    private int MAKEWORD(int low, int hi)
    {
        return (low & 0xff) | (((hi & 0xff) << 8) & 0xff00);
    }

    /**
     * Integer percentage. For example, 6 of 24 gives 25 and 23 of 24 gives 95; a total of 0 would
     * divide by zero.
     */
    private int GETPROGRESS(int pos, int total)
    {
        return (pos * 100) / total;
    }

    /**
     * Parses a two-wire joystick word: bit 17 is the mode, bits 14-15 are the sequence, bits 12-13
     * are the ID quarter index and the low 14 bits are the payload. Sequence 0 carries buttons,
     * sequences 1 and 2 carry X and Y positions, and sequence 3 carries one 12-bit quarter of the
     * device ID.
     */
    private void AnalyseOldJoystick(int Command)
    {
        // For example, 0x2B123 gives Mode 1, Seq 0 and ID_idx 2.
        int Mode = (Command >> 17) & 0x01;
        int Seq = (Command >> 14) & 0x03;
        int ID_idx = (Command >> 12) & 0x03;
        int n16JoystickButtonCode = NULL;
        int n16JoystickCode = NULL;
        boolean bSend = false;

        // Words with mode bit 0 are ignored here.
        if (Mode != COM_WIRE_MODE_JOYSTICK) return;//Data Mode

        switch (Seq)
        {
            case 0:
                //joystick button code
                n16JoystickButtonCode = (Command & 0x3fff);

                // Nothing is reported before the ID is valid, and an identical repeated frame is
                // skipped through m_nPublicTemp0.
                if (m_bIDValid)
                {
                    if (m_nPublicTemp0 != n16JoystickButtonCode)
                    {
                        m_nPublicTemp0 = n16JoystickButtonCode;
                        n16JoystickCode = TranOldJoystickCmd(n16JoystickButtonCode);
                        bSend = true;
                    }
                }
                break;
            case 1:
                {
                // Position frames reset the disconnect counter even before the ID is valid; button
                // and ID frames do not.
                m_nDevDisconnectTimes = 0;
                n16JoystickButtonCode = (Command & 0x3fff);
                if (m_bIDValid)
                {
                    if (m_nPublicTemp1 != n16JoystickButtonCode)
                    {
                        m_nPublicTemp1 = n16JoystickButtonCode;
                        // X is bits 7-13 and Y is bits 0-6. For example, X = 0x40 and Y = 0x20
                        // give MAKEWORD(0x40, 0x20) = 0x2040.
                        int X1 = ((Command >> 7) & 0x7f);
                        int Y1 = (Command & 0x7f);
                        n16JoystickCode = MAKEWORD(X1, Y1);
                        bSend = true;
                    }
                }
                break;
            }
        case 2:
                {
                m_nDevDisconnectTimes = 0;
                n16JoystickButtonCode = (Command & 0x3fff);
                if (m_bIDValid)
                {
                    if (m_nPublicTemp2 != n16JoystickButtonCode)
                    {
                        m_nPublicTemp2 = n16JoystickButtonCode;
                        int X1 = ((Command >> 7) & 0x7f);
                        int Y1 = (Command & 0x7f);
                        n16JoystickCode = MAKEWORD(X1, Y1);
                        bSend = true;
                    }
                }
                break;
            }
            case 3:
                {
                    // Quarters 0 to 2 are only stored; the comparison below runs when quarter 3
                    // arrives, using whatever the other three slots hold at that moment.
                    int temp = (Command & 0xfff);
                    m_nTempID[ID_idx] = temp;
                    // The four ID quarters must repeat unchanged for the ID to count. m_n16ID
                    // counts matching frames and saturates at 15. From then on, each matching
                    // frame re-runs checkDeviceID until it passes. The connected message reports
                    // DEVICE_ID_Joystick, although m_nDeviceID becomes 0xFF.
                    if (ID_idx == 3)
                    {
                        //read device id
                        if (m_nTempID[0] != m_nDevID[0] || m_nTempID[1] != m_nDevID[1] || m_nTempID[2] != m_nDevID[2] || m_nTempID[3] != m_nDevID[3])
                        {
                            m_nDevID[0] = m_nTempID[0];
                            m_nDevID[1] = m_nTempID[1];
                            m_nDevID[2] = m_nTempID[2];
                            m_nDevID[3] = m_nTempID[3];

                        }
                        else if (!m_bIDValid)
                        {
                            if (m_n16ID < 15)
                            {
                                m_n16ID++;
                            }

                            if (m_n16ID >= 15)
                            {
                                if (checkDeviceID())
                                {
                                    m_bIDValid = true;
                                    m_nDeviceID = DEVICE_ID_OldJoyStick;
                                    // Restarts the disconnect window at acceptance, so the timer
                                    // needs more than 50 ticks without position frames to drop the
                                    // device.
                                    EnableComWireTx(false);
                                    m_nDevDisconnectTimes = 0;
                                    SendCommandMsg(MAKEWORD(e_CMD_DEVICE_CONNECTED, 0), DEVICE_ID_Joystick);
                                }
                            }
                        }
                    }
                    break;
                }
            default:
                break;
        }

        if (bSend)
        {
            if (m_bIDValid)
            {
            }
        }
    }

    /**
     * Returns true for one fixed four-quarter ID. Otherwise it joins quarter 3 and quarter 2 into
     * nH = (q3 << 12) | q2 and tests three nibbles; quarters 0 and 1 are not examined on that
     * path.
     */
    private boolean checkDeviceID()
    {
        boolean bResult = true;
        if (m_nDevID[0] != 0x0bcd
                || m_nDevID[1] != 0x078a
                || m_nDevID[2] != 0x0456
                || m_nDevID[3] != 0x0123)
        {
            // For example, q3 = 0x834 and q2 = 0x042 give nH = 0x834042.
            int nH = m_nDevID[3];
            nH <<= 12;
            nH |= m_nDevID[2];
            if (nH != m_nCustomInfo)
            {
                // With 0x834042: 0x800000 matches, 0x30000 matches and 0x40 matches, so the ID
                // passes and nH is cached.
                int area = nH & 0xF00000;
                int client = nH & 0xF0000;
                int model = nH & 0xF0;
                if (area != 0x800000)
                    bResult = false;
                else if (client != 0x30000)
                    bResult = false;
                else if (model != 0x40)
                    bResult = false;
                else
                {
                    // A cached value passes later calls without the nibble tests, because nH ==
                    // m_nCustomInfo skips them.
                    m_nCustomInfo = nH;
                }
            }
        }
        return bResult;
    }

    /**
     * Handles reply words by their type bits. Returns true when the device should be answered with
     * a clean-status word, which AnalyseNewDevice then queues.
     */
    private boolean AnalyseCommand(int data)
    {
        // Type bits 10-12: 0x0400 is read, 0x0800 is write, 0x0C00 is read-device and 0x1800 is a
        // function key.
        int icmd = data & CMD_BIT_POS;
        boolean bClean = false;

        switch (icmd)
        {
            case CMD_FUNCTION_KEY:
                {
                    if (m_nDeviceID == DEVICE_ID_Piano)
                    {
                        bClean = true;
                        // The 9-bit value is reported only when it differs from the last one
                        // received, so held repeats produce one message.
                        if (_RX_Data != (data & 0x1ff))
                        {
                            _RX_Data = (data & 0x1ff);
                            SendCommandMsg(MAKEWORD(e_CMD_PIANO_FUN_KEY, 0), _RX_Data);
                        }
                    }
                    break;
                }
            case CMD_READ_BYTE:
                {
                    // Read replies count only after a device type is known.
                    if (m_nDeviceID != DEVICE_ID_NULL)
                    {
                        bClean = true;
                        if (_RX_Data != (data & 0xff))
                        {
                            _RX_Data = (data & 0xff);
                            // _bRWDoing lets only the first answer to each request through, even
                            // though the device repeats it while the request stays on air.
                            if (_bRWDoing)
                            {
                                _bRWDoing = false;
                                if (_ReadID)
                                {
                                    _RW_Number++;
                                    _RW_Buffer[_RW_Index] = (byte) _RX_Data;
                                    // During the connect sequence, progress is reported as
                                    // reading-info; otherwise it is reported as read-ID status.
                                    // For example, the 12th byte reports 50.
                                    if (m_nDevStatus == e_Dev_Read_Info_Ing)
                                        SendCommandMsg(MAKEWORD(e_CMD_DEVICE_READING_INFO, 0), GETPROGRESS(_RW_Number, DEVICE_ID_BUF_LEN));
                                    else
                                    SendCommandMsg(MAKEWORD(e_CMD_READ_ID_STATUS, 0), GETPROGRESS(_RW_Number, DEVICE_ID_BUF_LEN));
                                }
                                else
                                {
                                    SendCommandMsg(MAKEWORD(e_CMD_READ_BYTE, 0), _RX_Data);
                                    _nOnlyRWData = 0;
                                }
                            }
                        }
                    }
                    break;
                }
            case CMD_WRITE_BYTE:
                {
                    if (m_nDeviceID != DEVICE_ID_NULL)
                    {
                        bClean = true;
                        // Write replies carry no payload check; the first answer per request
                        // counts as done.
                        if (_bRWDoing)
                        {
                            _bRWDoing = false;

                            if (_WriteID)
                            {
                                _RW_Number++;
                                SendCommandMsg(MAKEWORD(e_CMD_WRITE_ID_STATUS, 0), GETPROGRESS(_RW_Number, DEVICE_ID_BUF_LEN));
                            }
                            else
                            {
                                SendCommandMsg(MAKEWORD(e_CMD_WRITE_BYTE, 0), 1);
                                _nOnlyRWData = 0;
                            }
                        }
                    }
                    break;
                }
            // Requires a type of 1 or 2 to repeat. m_uWaitTimes counts answers and stops at 11, so
            // the connect event fires exactly on the 10th answer. A different type restarts the
            // count, and an invalid type resets it to 0.
            case CMD_READ_DEVICE:
                {
                    boolean bValid = false;
                    // The clean-status reply is sent for every answer from the 10th onward.
                    int nDevice = data & 0xff;
                    switch (nDevice)
                    {
                        case COM_WIRE_DEVICE_JOYSTICK:
                        case COM_WIRE_DEVICE_PIANO:
                            bValid = true;
                            break;
                    }

                    if (!bValid)
                    {
                        m_uWaitTimes = 0;
                        break;
                    }

                    if (m_nDeviceID != nDevice)
                    {
                        m_uWaitTimes = 0;
                    }

                    m_nDeviceID = nDevice;

                    if (m_uWaitTimes < 11)
                    {
                        m_uWaitTimes++;
                    }

                    if (m_uWaitTimes >= 10)
                    {
                        bClean = true;

                        if (m_uWaitTimes == 10)
                        {
                            m_nDevStatus = e_Dev_Read_Type_Ok;
                            // With FIRST_READ_ID at 0, connection is reported straight away with
                            // the type. With 1, m_nReadDevice = 2 starts the timer's 50-tick wait
                            // before the ID read.
                            if (FIRST_READ_ID == 1)
                            {
                                if (m_nReadDevice != 1)
                                {
                                    m_nReadDevice = 2;
                                }
                                SendCommandMsg(MAKEWORD(e_CMD_DEVICE_READING_INFO, 0), GETPROGRESS(0, DEVICE_ID_BUF_LEN));
                            }
                            else
                            {
                                SendCommandMsg(MAKEWORD(e_CMD_DEVICE_CONNECTED, 0), m_nDeviceID);
                            }
                        }
                    }
                    break;
                }
            default:
                break;
        }
        return bClean;
    }

    /**
     * Parses slotted device words: bits 16-17 give the slot (0 to 3) and the low 16 bits give the
     * command. Slot 0 is ignored. A non-zero slot-1 word also serves as keep-alive and, when no
     * device is known, switches on transmission and asks for the device type.
     */
    private void AnalyseNewDevice(int data)
    {
        int i16Command = data & 0xffff;
        int i16TimeStamp = (data >> 16) & 0x03;

        switch (i16TimeStamp)
        {
            case 0:
                break;
            case 1:
                if (i16Command != 0)
                {
                    m_nDevDisconnectTimes = 0;

                    if (m_nDeviceID == DEVICE_ID_NULL)
                    {
                        m_nDevStatus = e_Dev_Read_Type_Ing;
                        EnableComWireTx(true);
                        ReadDeviceType();
                        // Stops here only on the detection path; otherwise slot 1 falls through
                        // into the slot 2 and 3 handling.
                        break;
                    }
                }
            case 2:
            case 3:
                {
                    boolean bClean = false;
                    int i16Cmd = i16Command & 0xe000;

                    if (m_nDeviceID == DEVICE_ID_NULL)
                    {
                        bClean = AnalyseCommand(i16Command);
                    }
                    else if (m_nDeviceID == DEVICE_ID_Joystick)
                    {
                        // While a request is on air, joystick words are treated as replies;
                        // otherwise they are input.
                        if (tx_SendStatus > 0)
                        {
                            bClean = AnalyseCommand(i16Command);
                        }
                        else
                        {
                            // Input values arrive inverted. For example, 0xFFFE becomes 0x0001.
                            int data0 = i16Command & 0xffff;
                            data0 = data0 ^ 0xffff;

                            // Each slot keeps its last value, so only changes are reported: slot 1
                            // as keys, slot 2 as 3D_A and slot 3 as 3D_B.
                            if (_Rx_JoyStick[i16TimeStamp - 1] == data0)
                            {
                                break;
                            }

                            _Rx_JoyStick[i16TimeStamp - 1] = data0;
                            if (i16TimeStamp == 1)
                            {
                                SendCommandMsg(MAKEWORD(e_CMD_JOYSTICK_KEY, 0), data0);
                            }

                            if (i16TimeStamp == 2)
                            {
                                SendCommandMsg(MAKEWORD(e_CMD_JOYSTICK_3D_A, 0), data0);
                            }

                            if (i16TimeStamp == 3)
                            {
                                SendCommandMsg(MAKEWORD(e_CMD_JOYSTICK_3D_B, 0), data0);
                            }
                        }
                    }
                    else if (m_nDeviceID == DEVICE_ID_Piano)
                    {
                        // Top bits 0x4000 carry a 13-bit key bitmap for group slot - 1. The group
                        // goes in the high byte of arg1, for example MAKEWORD(9, 1) = 0x0109.
                        if (i16Cmd == SOUND_CMD)
                        {
                            i16Cmd = i16Command & VALID_KEY_BIT;
                            int i16Id = i16TimeStamp - 1;

                            if (rx_PianoKey[i16Id] == i16Cmd)
                            {
                                break;
                            }

                            rx_PianoKey[i16Id] = i16Cmd;
                            SendCommandMsg(MAKEWORD(e_CMD_PIANO_KEY, i16Id), i16Cmd);
                        }
                        else if (i16Cmd == LIGHT_CMD)
                        {
                            // Words with the 0x2000 top bits are replies; AnalyseCommand masks the
                            // type bits at 0x1C00, so the top bits do not affect the type match.
                            bClean = AnalyseCommand(i16Command);
                        }
                    }

                    // Replaces the send buffer with a single clean-status word 0x1000. The timer
                    // frees it after 10 ticks.
                    if (bClean)
                    {
                        _iCurWaitCmd = i16Command & CMD_BIT_POS;
                        tx_SendCmd = CMD_CLEAN_STATUS;
                        tx_SendBufLength = 1;
                        tx_SendBuf[0] = CMD_CLEAN_STATUS;

                        tx_SendStatus = 1;
                        tx_SendIndex = 0;

                        m_nReturnStatus = 0;
                    }

                    break;
                }
        }
    }

    /**
     * Native functions from the GPLibComWire library loaded in the static block.
     */
    private static native void SetComWireDecodeConfig(int i32FrameSize, int i32QCMode, int i32ErrThreshold, int i32PinCode);

    /**
     * The receiver treats a return of -1 as no command in the frame.
     */
    private static native int Decode(short[] sz, int i32Size);

    private static native void ComWireDecodeInit();

    /**
     * Returns the audio bytes for one command word. The sender copies them in 400-byte steps, so
     * the result must fit in the space left in its buffer.
     */
    private static native byte[] GenerateComWireCommand(int i32Data);

    public static native int GetComWireDecodeStatus_RefEng();

    public static native float GetComWireDecodeStatus_AvgErr();

    public static native long GetComWireDecodeStatus_WorstErr();

    public static native long GetComWireDecodeStatus_Cnt_Rx();

    public static native long GetComWireDecodeStatus_Cnt_Lost();

    private static native void SetComWireEncodeConfig(short i16PinCode);

    /**
     * Takes a list length and a command array and returns audio bytes.
     */
    private static native byte[] GenerateComWireCmdList(int i32ListLen, int[] szi32CmdList);

    /**
     * Replaced by EnableComWireRx and EnableComWireTx on each enable and set to null on disable.
     */
    private CommandReceiverThread m_RecordTask = null;
    private CommandSenderThread m_cmdSenderTh = null;
    private Handler m_MainHandler;
    private Timer waitReturnTimer;
    private E_ComWireMode m_eComWireTxMode;
    private E_ComWireMode m_eComWireRxMode;
    private E_ComWireTxChannelMode m_eTxChMode = E_ComWireTxChannelMode.eComWireTxChannelMode_Default;
    /**
     * The channel mask read by each new sender thread for its buffer size and AudioTrack.
     */
    private int m_i32TxChannelParam = AudioFormat.CHANNEL_OUT_MONO;

    /**
     * The app must register this receiver for intents carrying an int extra "state". A value of 0
     * stops reception, pauses the timer and resets state; a value of 1 starts it. Intents without
     * the extra are ignored.
     */
    public BroadcastReceiver HeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ( intent.hasExtra("state"))
            {
                if (intent.getIntExtra("state", 0) == 0)
                {
                    StartComWireSDK(false);
                    Toast.makeText(context, "Headset not connected", Toast.LENGTH_SHORT).show();
                } else if (intent.getIntExtra("state", 0) == 1)
                {
                    StartComWireSDK(true);
                    Toast.makeText(context, "Headset connected", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Owns one AudioRecord from construction to StopRecording. SetAudioParam must run before start
     * so that bufferSize is set.
     */
    private class CommandReceiverThread extends Thread {
        private AudioRecord audioRecord;
        private int bufferSize;
        private short[] buffer;
        private int bufferRead;
        private int sampleRateInHz = 16000;
        private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private boolean isRecording = false;
        private int m_i32DecodeFrameSize = 64;

        public CommandReceiverThread() {
            audioRecord = null;
        }

        public boolean IsRecording() {
            return isRecording;
        }

        /**
         * Rounds the minimum buffer size up to a multiple of 128 bytes (64 samples of 2 bytes).
         * For example, 1300 leaves a remainder of 20 and becomes 1408. The i32QCMode argument is
         * not used here.
         */
        public void SetAudioParam(int i32SampleRate, int i32QCMode)
        {
            sampleRateInHz = i32SampleRate;
            bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            int i32FrameSizeInByte = m_i32DecodeFrameSize * 2;
            if (bufferSize % i32FrameSizeInByte != 0){
                bufferSize += (i32FrameSizeInByte - bufferSize % i32FrameSizeInByte);
            }
        }

        /**
         * Clearing the flag ends both loops in run. The recorder is then stopped if recording and
         * released, so a later read fails with an error code.
         */
        public void StopRecording() {
            isRecording = false;
            if ((isRecording == false) && (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
                audioRecord.stop();
            }
            audioRecord.release();
        }

        /**
         * The short buffer holds bufferSize samples, which is twice the byte figure computed in
         * SetAudioParam.
         */
        public void run() {
            buffer = new short[bufferSize];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRateInHz, channelConfig, audioFormat, bufferSize);

            if (audioRecord != null) {
                Log.i("AudioRecorder:onPreExecute()", "audiorecord object created");
            } else {
                Log.i("AudioRecorder:onPreExecute()", "audiorecord NOT created");
            }

            try {
                audioRecord.startRecording();
                isRecording = true;

                while (isRecording) {
                    // Blocks until samples arrive. A zero or negative result skips processing and
                    // the loop reads again.
                    bufferRead = audioRecord.read(buffer, 0, bufferSize);
                    if (bufferRead > 0) {
                        //--- Process read data ---//
                        int i32Remain = bufferRead;
                        int i32Index = 0;

                        // Decodes whole 64-sample frames only; samples after the last whole frame
                        // of a read are not carried over.
                        while (i32Remain >= m_i32DecodeFrameSize && isRecording) {
                            //--- Get decode input ---//
                            short[] szi16Temp = new short[m_i32DecodeFrameSize];
                            System.arraycopy(buffer, i32Index, szi16Temp, 0, szi16Temp.length);

                            // Each frame is decoded in a fresh copy; every non-negative-one result
                            // goes to AnalyseCommandData on this thread.
                            int i32Cmd = Decode(szi16Temp, szi16Temp.length);
                            if (i32Cmd != -1) {
                                AnalyseCommandData(i32Cmd);
                            }
                            //--- Update remain size ---//
                            i32Remain -= m_i32DecodeFrameSize;
                            i32Index += m_i32DecodeFrameSize;
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure, such as startRecording on an uninitialized recorder, ends the
                // thread after printing the trace, and no handler message reports it.
                e.printStackTrace();
            }
        }

    }

    /**
     * Plays a continuous command stream until StopSending. Each 400-byte step carries one word,
     * with slots cycling 1, 2, 3, 0 from wherever m_i16CmdIndex was left.
     */
    private class CommandSenderThread extends Thread {
        private AudioTrack at;
        private int samplerate = 48000;
        private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        /**
         * Initial size at 48000 Hz; SetAudioParam replaces it before start using the outer Tx
         * sample rate.
         */
        private int m_i32MinBufferSize = AudioTrack.getMinBufferSize(samplerate, m_i32TxChannelParam, audioEncoding);
        private float fVolumeValue = 1.0f;
        public boolean bSending = false;
        private byte[] m_szu8DefaultCmdBuf;
        private final int m_i32FrameSize = 200;

        public void run() {
            if (at != null) {
                at.stop();
                at.release();
            }

            GenDefaultCmdBuf();

            try{
                // Uses the outer Tx sample rate and channel mask current at thread start, with
                // streaming mode on the music stream.
                at = new AudioTrack(AudioManager.STREAM_MUSIC,
                        m_i32TxSampleRate,
                        m_i32TxChannelParam,
                        audioEncoding,
                        m_i32MinBufferSize,
                        AudioTrack.MODE_STREAM);
                at.setStereoVolume(fVolumeValue, fVolumeValue);
                at.play();
                bSending = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (at != null)
                    at.release();
                return;
            }

            // One flush buffer, a multiple of 400 bytes after SetAudioParam's rounding.
            byte[] szu8BufOneFlush = new byte[m_i32MinBufferSize];

            while (bSending) {

                // Restarts playback if the track left the playing state.
                if (at.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    at.play();
                }

                // Fills the buffer one 400-byte command at a time. StopSending can end the fill
                // early, and the rest of the buffer then keeps bytes from the previous pass.
                for (int i32BufCount = 0; ((i32BufCount < m_i32MinBufferSize) && bSending); i32BufCount = i32BufCount + m_i32FrameSize * 2) {
                    int i32Cmd = 0;

                    // Slot 0 always sends 0; slots 1 to 3 carry either the pending request or a
                    // piano key group.
                    if (m_i16CmdIndex != 0)
                    {
                        if (tx_SendStatus > 0)
                        {
                            // Cycles through the queued words. A two-word write alternates address
                            // and data across slots until the timer clears tx_SendStatus.
                            if (tx_SendIndex >= tx_SendBufLength)
                            {
                                tx_SendIndex = 0;
                            }
                            i32Cmd = tx_SendBuf[tx_SendIndex];
                            _iCurWaitCmd = i32Cmd & CMD_BIT_POS;
                            tx_SendIndex++;
                        }
                        else
                        {
                            // Key group for this slot plus the mode bits. For example, slot 2 with
                            // group value 0x0005 in light mode gives 0x2005.
                            i32Cmd = tx_PianoKey[m_i16CmdIndex - 1] & 0xFFFF;
                            i32Cmd |= tx_PianoKeyCmd;
                        }
                    }

                    // Adds the slot in bits 16-17. For example, 0x2005 in slot 2 becomes 0x22005.
                    // The index is an outer field, so the slot position carries over to the next
                    // sender thread.
                    i32Cmd = i32Cmd | ((m_i16CmdIndex << 16) & 0x30000);
                    //--- Update command index ---//
                    if (++m_i16CmdIndex == 4)
                    {
                        m_i16CmdIndex = 0;
                    }

                    //--- Generate command ---//
                    byte[] szu8TempCmdBuf = GenerateComWireCommand(i32Cmd);
                    //--- Copy command to buffer array ---//
                    System.arraycopy(szu8TempCmdBuf, 0, szu8BufOneFlush, i32BufCount, szu8TempCmdBuf.length);
                }

                //--- Play one frame buffer ---//
                at.write(szu8BufOneFlush, 0, szu8BufOneFlush.length);
                at.flush();
            }

            // Runs after StopSending ends the loop, releasing the track on this thread.
            if (at != null) {
                at.flush();
                at.stop();
                at.release();
                at = null;
            }
        }

        public void StopSending() {
            bSending = false;
        }

        /**
         * Fills m_szu8DefaultCmdBuf with the audio for word 0, repeated every 400 bytes. Returns
         * GPCW_E_MINI_BUF_SIZE when the buffer size is 0.
         */
        private int GenDefaultCmdBuf()
        {
            int iResult = GPCW_OK;

            if (m_i32MinBufferSize == 0)
            {
                iResult = GPCW_E_MINI_BUF_SIZE;
                return iResult;
            }

            int i32BufIndex = 0, i32FrameBufSize = m_i32FrameSize * 2;

            //--- Get one command buffer ---//
            m_szu8DefaultCmdBuf = new byte[m_i32MinBufferSize];
            // Each copy takes 400 bytes, so GenerateComWireCommand(0) must return at least that
            // many.
            byte[] szu8CmdBuf = GenerateComWireCommand(0);
            while (i32BufIndex < m_i32MinBufferSize)
            {
                System.arraycopy(szu8CmdBuf, 0, m_szu8DefaultCmdBuf, i32BufIndex, i32FrameBufSize);
                i32BufIndex += i32FrameBufSize;
            }

            return iResult;
        }

        /**
         * The size comes from the outer m_i32TxSampleRate and channel mask; the i32SampleRate
         * argument is only stored in samplerate.
         */
        public void SetAudioParam(int i32SampleRate, int i32QCMode)
        {
            samplerate = i32SampleRate;
            m_i32MinBufferSize = AudioTrack.getMinBufferSize(m_i32TxSampleRate, m_i32TxChannelParam, audioEncoding);
            int i32FrameBufSize = m_i32FrameSize * 2;
            // Rounds up to a multiple of 400 bytes. For example, 3528 leaves a remainder of 328
            // and becomes 3600.
            if (m_i32MinBufferSize % i32FrameBufSize != 0){
                m_i32MinBufferSize += (i32FrameBufSize - m_i32MinBufferSize % i32FrameBufSize);
            }
        }
    }

    /**
     * Values of m_nDevStatus. AnalyseCommand reads e_Dev_Read_Info_Ing to choose between the
     * reading-info and read-ID progress messages.
     */
    private final int e_Dev_Null = 0;        //未查到设备
    private final int e_Dev_Read_Type_Ing = 1;    //正在读取设备类型
    private final int e_Dev_Read_Type_Ok = 2;    //读取设备类型成功
    private final int e_Dev_Read_Info_Ing = 3;    //正在读取设备信息（ID)
    private final int e_Dev_Read_Info_Ok = 4;    //读取设备信息完成
    private final int e_Dev_Read_Info_Fail = 5;    //读取设备信息失败

    /**
     * Device types accepted in the low byte of a read-device reply.
     */
    private static final int COM_WIRE_DEVICE_JOYSTICK = 0x01;
    private static final int COM_WIRE_DEVICE_PIANO = 0x02;
    private static final int COM_WIRE_MODE_JOYSTICK = 0x01;
    private static final int NULL = 0x00;
    /**
     * Command bits 13-15 of a key-group word, above the 13 key bits in VALID_KEY_BIT.
     */
    private final int LIGHT_CMD = 0x2000;
    private final int SOUND_CMD = 0x4000;
    private final int LIGHT_SOUND_CMD = 0x6000;
    private final int VALID_KEY_BIT = 0x1fff;
    private final int WORD_FLAG = 0xffff;
    private final int KEY_BUF_LEN = 3;
    private final int SEND_BUF_LEN = 20;
    private final int REC_BUF_LEN = 50;
    /**
     * Number of ID bytes, each read or written by its own request.
     */
    private final int DEVICE_ID_BUF_LEN = 24;

    private int m_nDevStatus = e_Dev_Null;        //当前设备状态
    private int m_nReadDevice = NULL;            //获取设备信息状态(在手机模式下用，在设备模式下，由设备接收为0)
    private boolean m_bOnlyReadID = false;                //只读ID(在手机模式，在设备模式，此变量不用)
    /**
     * Consecutive identical read-device answers, capped at 11.
     */
    private int m_uWaitTimes = NULL;
    /**
     * Timer ticks since the current request was queued.
     */
    private int m_nReturnStatus = NULL;

    /**
     * Last seen masked value of each of the 14 two-wire button bits.
     */
    private int[] m_uArrayKeyValue = new int[14];
    private int[] m_uArrayKeyUp = { 25, 18, 19, 20, 17, 29, 27, 28, 30, 26, 21, 24, 23, 22 };
    private int[] m_uArrayKeyDown = { 9, 2, 3, 4, 1, 13, 11, 12, 14, 10, 5, 8, 7, 6 };
    private final static int[] m_uArrayKey = { 12, 8, 11, 9, 10, 4, 5, 7, 6, 13, 2, 0, 3, 1 };
    /**
     * m_nDevID holds the last repeated ID quarters; m_nTempID collects the quarters of the current
     * round.
     */
    private int[] m_nDevID = new int[4];
    private int[] m_nTempID = new int[4];
    /**
     * Count of matching ID rounds, capped at 15.
     */
    private int m_n16ID = NULL;
    /**
     * Current device type: 0 for none, 1 or 2 from read-device replies, or 0xFF for the two-wire
     * joystick.
     */
    private int m_nDeviceID = NULL;
    /**
     * Gates all two-wire joystick input and is cleared on disconnect.
     */
    private boolean m_bIDValid = false;

    static {
        // A failed load is only logged; the first native call afterwards throws
        // UnsatisfiedLinkError.
        try {
            Log.i("JNI", "Trying to load GPLibComWire.so ...");
            System.loadLibrary("GPLibComWire");
        }
        catch (UnsatisfiedLinkError Ule) {
            Log.e("JNI", "Cannot load GPLibComWire.so ...");
            Ule.printStackTrace();
        }
    }

    // 计时器的节拍数（每次10ms）
    private static final int TIME_SPACE = 50;
    /**
     * With the value 0 here, a device is reported connected as soon as its type repeats 10 times,
     * without reading the ID.
     */
    private byte FIRST_READ_ID = 0;//在手机模式下，此参数设1
    private static final int CMD_LEN = 3;

    /**
     * Timer ticks since the last keep-alive word; the device is dropped when it exceeds 50.
     */
    private int m_nDevDisconnectTimes = 0;
    /**
     * Last 24-bit value accepted by checkDeviceID.
     */
    private int m_nCustomInfo = 0;

    /**
     * Last payload per two-wire sequence (0, 1, 2), used to skip repeats.
     */
    private int m_nPublicTemp0 = -1;
    private int m_nPublicTemp1 = -1;
    private int m_nPublicTemp2 = -1;

    /**
     * Next slot the sender fills, cycling 0 to 3. It starts at 1.
     */
    private short m_i16CmdIndex = 1;

    private int tx_SendIndex = 0;        //待发送命令序号

    /**
     * Last key bitmap per piano group, used to report only changes.
     */
    private int[] rx_PianoKey = new int[KEY_BUF_LEN];
    private int _RX_Cmd = 0;        //接收命令缓存
    private int _RX_Data = 0;            //接收数据结果
    private boolean _bRWDoing = false;        //两线通信一次读、写只能一次
    private boolean _ReadID = false;        //是否在读ID(两线)
    private boolean _WriteID = false;        //是否在写ID(两线)

    // Write or Read
    private int _RW_Number = 0;        //两线读写已完成次数
    private int _RW_Length = 0;        //两线读写缓存长度
    private byte _RW_Index = 0;        //两线读写序号(ID缓存序号)
    private byte[] _RW_Buffer = new byte[DEVICE_ID_BUF_LEN];    //两线读写缓存

    private byte _nOnlyRWData = 0;    //1:不在处理手机流程，且进行读两线，2:不在处程手机流程，且进行写两线

    /**
     * Last inverted joystick value per slot (1 to 3).
     */
    private int[] _Rx_JoyStick = new int[CMD_LEN];

    /**
     * Mask for type bits 10-12. The codes 0x0400 to 0x1800 are types 1 to 6: read, write,
     * read-device, clean, function-key press word and function-key reply.
     */
    private final int CMD_BIT_POS = 0x1C00;
    private final int CMD_READ_BYTE = 0x0400;
    private final int CMD_WRITE_BYTE = 0x0800;
    private final int CMD_READ_DEVICE = 0x0C00;
    private final int CMD_CLEAN_STATUS = 0x1000;
    private final int CMD_FUNCTION_KEY = 0x1800;
    private final int CMD_FUN_KEY = 0x1400;

    private final byte E_Joystick_P0 = 0;
    private final byte E_Joystick_P1 = 1;
    private final byte E_Joystick_P2 = 2;

    //command buffer
    private int tx_PianoKeyCmd = LIGHT_CMD;
    /**
     * Key bitmaps per group, set by SetKeyBoardValue and read by the sender thread.
     */
    private int[] tx_PianoKey = new int[KEY_BUF_LEN];
    private int tx_SendCmd = 0;                //待发送的命令
    /**
     * Non-zero while a request is on air; the timer sets it back to 0 when the wait expires.
     */
    private int tx_SendStatus = 0;            //发送状态(如在发送命令,等待返回，或正常返回)
    private int[] tx_SendBuf = new int[SEND_BUF_LEN];
    private int tx_SendBufLength = 0;        //待发送的命令长度

    /**
     * Type bits of the word last sent or last answered with a clean-status word.
     */
    private int _iCurWaitCmd = 0;        //当前回复命令
    /**
     * True until StartComWireSDK(true) runs, and set again on disconnect.
     */
    private boolean m_bPause = true;

    /**
     * Each 10 ms tick performs three steps: disconnect detection, the delayed ID read and the
     * request timeout with ID stepping. All three change state that the receiver thread also uses.
     */
    TimerTask my_waitReturnTimer = new TimerTask() {
        @Override
        public void run() {
            if(!m_bPause)
            {
                //等待一定时间，才变上下无连接
                if (m_nDeviceID != DEVICE_ID_NULL)
                {
                    // Counts only while a device is known. Over 50 ticks (about 510 ms) without
                    // keep-alive, the device is dropped.
                    m_nDevDisconnectTimes++;
                    if (m_nDevDisconnectTimes > TIME_SPACE)
                    {
                        if (m_nDeviceID == DEVICE_ID_NULL)
                        {
                            m_nDevStatus = e_Dev_Read_Type_Ing;
                            ReadDeviceType();
                        }
                        else
                        {
                            // Stops transmission before reporting, then clears every detection
                            // field so the next keep-alive starts over.
                            EnableComWireTx(false);
                            int i16Device = m_nDeviceID;
                            // The two-wire joystick is reported as type 1, matching its connect
                            // message.
                            if (m_nDeviceID == DEVICE_ID_OldJoyStick) i16Device = DEVICE_ID_Joystick;

                            SendCommandMsg(MAKEWORD(e_CMD_DEVICE_DISCONNECTED, 0), i16Device);
                            m_nDeviceID = DEVICE_ID_NULL;
                            m_nReadDevice = NULL;
                            m_bOnlyReadID = false;
                            m_nDevStatus = e_Dev_Null;
                            m_bIDValid = false;
                            m_nDevDisconnectTimes = 0;
                            m_uWaitTimes = 0;
                            ReinitParam();
                        }
                    }
                }

                //若是当前接成功（易键应接上）后，等待次读，
                if (m_nReadDevice > 1)
                {
                    // m_nReadDevice 2 starts a count; above 50 the ID read begins and 1 marks it
                    // as running. A busy send slot makes ReadIdData fail and the count simply goes
                    // on.
                    m_nReadDevice++;
                    if (m_nReadDevice > TIME_SPACE)
                    {
                        if (ReadIdData())
                        {
                            m_nDevStatus = e_Dev_Read_Info_Ing;
                            m_nReadDevice = 1;
                        }
                    }
                }

                //1. 接收数据，等待回复MSG && 不是OnLyData
                if (tx_SendStatus != NULL)
                {
                    // Every request gets nWaitTimes + 10 ticks on air: 15 for a write, 30 for
                    // read-device and 10 for anything else. After that the slot is freed whether
                    // or not a reply came.
                    m_nReturnStatus++;
                    int nWaitTimes = NULL;

                    if (tx_SendCmd == CMD_WRITE_BYTE)
                    {
                        nWaitTimes = TIME_SPACE / 10;
                    }
                    else if (tx_SendCmd == CMD_READ_DEVICE)
                    {
                        nWaitTimes = TIME_SPACE * 2 / 5;
                    }

                    if (m_nReturnStatus >= nWaitTimes + 10)
                    {
                        m_nReturnStatus = NULL;
                        tx_SendStatus = NULL;

                        //OnlyData: 1 读超时, 2 写超时
                        if (_nOnlyRWData > 0)
                        {
                            // A reply would already have set _nOnlyRWData to 0 in AnalyseCommand,
                            // so this value-0 message appears only when no answer arrived.
                            if (_nOnlyRWData == 1)//读
                            {
                                SendCommandMsg(MAKEWORD(e_CMD_READ_BYTE, 0), 0);
                                _nOnlyRWData = NULL;
                            }
                            else if (_nOnlyRWData == 2)//写
                            {
                                SendCommandMsg(MAKEWORD(e_CMD_WRITE_BYTE, 0), 0);
                                _nOnlyRWData = 0;
                            }
                        }
                        else
                        {
                            // One address per window. For example, 24 reads at 10 ticks each take
                            // about 2.4 s, and 24 writes at 15 ticks take about 3.6 s.
                            if (_RW_Index < _RW_Length - 1)//移位，但不是移到最后位
                            {
                                _RW_Index++;
                                //1. Read
                                if (_ReadID)
                                {
                                    ReadEEPROMData(_RW_Index, false);
                                }

                                //2. Write
                                if (_WriteID)
                                {
                                    WriteEEPROMData(_RW_Index, _RW_Buffer[_RW_Index], false);
                                }
                            }
                            else//移动到了最后一个，
                            {
                                // State 1 only when every one of the 24 requests was answered.
                                int nState = 0;
                                if (_RW_Number == _RW_Length)
                                    nState = 1;

                                //read ID
                                if (_ReadID)
                                {
                                    if (m_bOnlyReadID)
                                    {
                                        m_bOnlyReadID = false;
                                        SendCommandMsg(MAKEWORD(e_CMD_READ_ID_RESULT, 0), nState);
                                    }
                                    else
                                    {
                                        // _ReadID is still set here, so ReadIdData refuses. A
                                        // failed read therefore returns m_nReadDevice to 2 and
                                        // restarts after another 50-tick wait.
                                        if (nState == 0)
                                        {
                                            if (ReadIdData() == false)
                                            {
                                                m_nReadDevice = 2;
                                                m_nDevStatus = e_Dev_Read_Info_Fail;
                                            }
                                            else
                                            {
                                                m_nReadDevice = 1;
                                                m_nDevStatus = e_Dev_Read_Info_Ing;
                                            }
                                        }
                                        else
                                        {
                                            // A full ID read completes the connect sequence and
                                            // reports the device type.
                                            m_nDevStatus = e_Dev_Read_Info_Ok;
                                            SendCommandMsg(MAKEWORD(e_CMD_DEVICE_CONNECTED, 0), m_nDeviceID);
                                        }
                                    }
                                }

                                //write ID or all data
                                if (_WriteID)
                                {
                                    // The write result carries 1 only when all 24 writes were
                                    // acknowledged.
                                    SendCommandMsg(MAKEWORD(e_CMD_WRITE_ID_RESULT, 0), nState);
                                }

                                _ReadID = false;
                                _WriteID = false;
                            }
                        }
                    }
                }
            }
        }
    };

}
