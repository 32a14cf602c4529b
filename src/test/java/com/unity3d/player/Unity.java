package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** What the tests see of Unity: its activity, and the messages that it has received. */
public final class Unity {
	public static Activity activity() {
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	/** Runs the main looper, then lists this test's messages to Unity, without the given object's prefix. */
	public static List<String> messages(String object) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg.replace(object + ".", ""));
		return messages;
	}
}
