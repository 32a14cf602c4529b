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
	private static Activity activity;

	/**
	 * The one Unity activity of this test JVM: the plug-ins keep the first one in static fields, so
	 * every test of a class works against it.
	 */
	public static Activity activity() {
		if (activity == null)
			activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		return activity;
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
