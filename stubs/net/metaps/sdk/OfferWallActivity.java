/*
 * Stand-in for the Metaps SDK's offer wall screen (an ad service, not served here): the app's
 * registered metaps_wall layout, titled, with an empty list, since there are no offers without
 * the service.
 */
package net.metaps.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OfferWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MetapsFactory.resources.get("metaps_wall"));
		((TextView) findViewById(MetapsFactory.resources.get("metaps_app_title"))).setText("Offers");
	}
}
