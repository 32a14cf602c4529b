package tortenia.com.GPLib;

import java.lang.reflect.Method;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Feeds the microphone, through Robolectric's AudioRecord source, with the frames that the
 * ComWire library makes for the given words, then silence.
 */
public final class Microphone implements ShadowAudioRecord.AudioRecordSource {
	/** A word of the two-wire joystick: mode bit 17, sequence bits 14-15, payload below. */
	public static int joystick(int sequence, int payload) {
		return 1 << 17 | sequence << 14 | payload;
	}

	/** The joystick's four ID words, each index 12-13 and a quarter, repeated rounds times. */
	public static int[] id(int[] quarters, int rounds) {
		int[] words = new int[4 * rounds];
		for (int i = 0; i < words.length; i++)
			words[i] = joystick(3, (i % 4) << 12 | quarters[i % 4]);
		return words;
	}

	private final short[] samples;
	private int position;

	public Microphone(int... words) throws Exception {
		Method frame = ComWireWrapper.class.getDeclaredMethod("GenerateComWireCommand", int.class);
		frame.setAccessible(true);
		samples = new short[words.length * 200];
		for (int w = 0; w < words.length; w++) {
			byte[] bytes = (byte[]) frame.invoke(null, words[w]);
			for (int i = 0; i < 200; i++)
				samples[w * 200 + i] = (short) ((bytes[2 * i] & 0xFF) | bytes[2 * i + 1] << 8);
		}
		ShadowAudioRecord.setSource(this);
	}

	@Override
	public synchronized int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
		int count = Math.max(0, Math.min(sizeInShorts, samples.length - position));
		System.arraycopy(samples, position, audioData, offsetInShorts, count);
		java.util.Arrays.fill(audioData, offsetInShorts + count, offsetInShorts + sizeInShorts, (short) 0);
		position += count;
		if (count == 0) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return sizeInShorts;
	}
}
