/*
 * Stand-in for libGPLibComWire.so, the ComWire device's audio codec (a device library, not served
 * here), with the native methods of tortenia.com.GPLib.ComWireWrapper. It is a simple modem of
 * its own:
 *
 * - A frame is 200 PCM16 samples (400 bytes, as the sender copies them): 25 symbols of 8 samples.
 *   Symbol 0 is the sync mark at SYNC_LEVEL; symbols 1 to 24 carry bits 23 to 0 of the word,
 *   scrambled with the pin code's mask, at +DATA_LEVEL for a one and -DATA_LEVEL for a zero.
 * - Decode takes the microphone's samples in pieces of any length (the wrapper gives 64). It looks
 *   for a sync mark, averages each symbol after it, and returns the word once its frame is whole,
 *   else -1. A symbol whose mean is weaker than the error threshold loses the frame.
 * - The status calls report what the decoder counted: frames decoded and lost, the last frame's
 *   sync level, and the mean and worst distance of a symbol from DATA_LEVEL.
 */
#include <jni.h>
#include <stdlib.h>

#define SYMBOL 8
#define BITS 24
#define FRAME_SAMPLES (SYMBOL * (BITS + 1))
#define SYNC_LEVEL 30000
#define DATA_LEVEL 12000
#define SYNC_THRESHOLD ((SYNC_LEVEL + DATA_LEVEL) / 2)

static int rxFrameSize = 64, rxQcMode = 1, errThreshold = 2048, rxPin = 0, txPin = 0;

/* decoder state */
static int syncRun, syncSum, inFrame, symbolSum, symbolSamples, bitCount, frameErr;
static unsigned int word;
static int refEng;
static long cntRx, cntLost, worstErr;
static double errSum;

static unsigned int pinMask(int pin)
{
    return pin ? (((unsigned int)pin * 2654435761u) >> 8) & 0xFFFFFF : 0;
}

JNIEXPORT void JNICALL Java_tortenia_com_GPLib_ComWireWrapper_ComWireDecodeInit(JNIEnv *env, jclass cls)
{
    syncRun = syncSum = inFrame = symbolSum = symbolSamples = bitCount = frameErr = 0;
    word = 0;
    refEng = 0;
    cntRx = cntLost = worstErr = 0;
    errSum = 0;
}

JNIEXPORT void JNICALL Java_tortenia_com_GPLib_ComWireWrapper_SetComWireDecodeConfig(JNIEnv *env, jclass cls,
        jint frameSize, jint qcMode, jint threshold, jint pinCode)
{
    rxFrameSize = frameSize;
    rxQcMode = qcMode;
    errThreshold = threshold;
    rxPin = pinCode;
}

JNIEXPORT void JNICALL Java_tortenia_com_GPLib_ComWireWrapper_SetComWireEncodeConfig(JNIEnv *env, jclass cls, jshort pinCode)
{
    txPin = pinCode;
}

JNIEXPORT jbyteArray JNICALL Java_tortenia_com_GPLib_ComWireWrapper_GenerateComWireCommand(JNIEnv *env, jclass cls, jint data)
{
    jbyte frame[FRAME_SAMPLES * 2];
    unsigned int bits = ((unsigned int)data ^ pinMask(txPin)) & 0xFFFFFF;
    for (int i = 0; i < FRAME_SAMPLES; i++) {
        int symbol = i / SYMBOL;
        short level = symbol == 0 ? SYNC_LEVEL
                : ((bits >> (BITS - symbol)) & 1) ? DATA_LEVEL : -DATA_LEVEL;
        frame[2 * i] = (jbyte)(level & 0xFF);
        frame[2 * i + 1] = (jbyte)((level >> 8) & 0xFF);
    }
    jbyteArray out = (*env)->NewByteArray(env, FRAME_SAMPLES * 2);
    (*env)->SetByteArrayRegion(env, out, 0, FRAME_SAMPLES * 2, frame);
    return out;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComWireWrapper_Decode(JNIEnv *env, jclass cls, jshortArray samples, jint size)
{
    jint result = -1;
    jshort *s = (*env)->GetShortArrayElements(env, samples, NULL);
    for (int i = 0; i < size; i++) {
        int v = s[i];
        if (!inFrame) {
            if (v >= SYNC_THRESHOLD) {
                syncRun++;
                syncSum += v;
                continue;
            }
            if (syncRun < SYMBOL / 2) {
                syncRun = syncSum = 0;
                continue;
            }
            refEng = syncSum / syncRun;
            syncRun = syncSum = 0;
            inFrame = 1;
            symbolSum = symbolSamples = bitCount = frameErr = 0;
            word = 0;
        }
        symbolSum += v;
        if (++symbolSamples < SYMBOL)
            continue;
        int mean = symbolSum / SYMBOL;
        symbolSum = symbolSamples = 0;
        if (abs(mean) < errThreshold) {
            inFrame = 0;
            cntLost++;
            continue;
        }
        int err = abs(abs(mean) - DATA_LEVEL);
        if (err > frameErr)
            frameErr = err;
        word = (word << 1) | (mean > 0);
        if (++bitCount == BITS) {
            inFrame = 0;
            cntRx++;
            errSum += frameErr;
            if (frameErr > worstErr)
                worstErr = frameErr;
            result = (jint)((word ^ pinMask(rxPin)) & 0xFFFFFF);
        }
    }
    (*env)->ReleaseShortArrayElements(env, samples, s, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL Java_tortenia_com_GPLib_ComWireWrapper_GetComWireDecodeStatus_1RefEng(JNIEnv *env, jclass cls)
{
    return refEng;
}

JNIEXPORT jfloat JNICALL Java_tortenia_com_GPLib_ComWireWrapper_GetComWireDecodeStatus_1AvgErr(JNIEnv *env, jclass cls)
{
    return cntRx ? (jfloat)(errSum / cntRx) : 0;
}

JNIEXPORT jlong JNICALL Java_tortenia_com_GPLib_ComWireWrapper_GetComWireDecodeStatus_1WorstErr(JNIEnv *env, jclass cls)
{
    return worstErr;
}

JNIEXPORT jlong JNICALL Java_tortenia_com_GPLib_ComWireWrapper_GetComWireDecodeStatus_1Cnt_1Rx(JNIEnv *env, jclass cls)
{
    return cntRx;
}

JNIEXPORT jlong JNICALL Java_tortenia_com_GPLib_ComWireWrapper_GetComWireDecodeStatus_1Cnt_1Lost(JNIEnv *env, jclass cls)
{
    return cntLost;
}
