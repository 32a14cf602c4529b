/*
 * Stand-in for the Metaps SDK's user (an ad service, not served here). Each user's points are
 * kept in the app's SharedPreferences "metaps" under the user's name.
 */
package net.metaps.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class User {
	private final SharedPreferences points;
	private final String name;

	private User(Context context, String name) {
		this.points = context.getSharedPreferences("metaps", Context.MODE_PRIVATE);
		this.name = name;
	}

	public static User getInstance(Context context, String name) {
		return new User(context, name);
	}

	public int getPoints() {
		return points.getInt(name, 0);
	}

	/** Takes amount when the balance covers it and returns the points left, else -1. */
	public int usePoints(int amount) {
		int left = getPoints() - amount;
		if (left < 0)
			return -1;
		points.edit().putInt(name, left).commit();
		return left;
	}
}
