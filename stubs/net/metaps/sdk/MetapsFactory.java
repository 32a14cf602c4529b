/*
 * Stand-in for the Metaps offer wall SDK (an ad service, not served here). It keeps the app's
 * resources that setResouce registers and the reward's user and scenario, and opens a plain
 * offer wall. No offer is completed without the service, so confirming results credits nothing.
 */
package net.metaps.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class MetapsFactory {
	static final Map<String, Integer> resources = new HashMap<String, Integer>();
	static User rewardUser;
	static String rewardScenario;

	public static void setResouce(String name, int id) {
		resources.put(name, id);
	}

	public static void startReward(Activity activity, User user, String externalUserId, String scenarioId,
			boolean overlay, long requestInterval) {
		rewardUser = user;
		rewardScenario = scenarioId;
	}

	public static void confirmOfferResultAll() {
	}

	public static Intent getIntent(Context context) {
		return new Intent(context, OfferWallActivity.class);
	}
}
