/* Stand-in for the DianJin SDK's activation listener (an offer wall service, not served here). */
package com.nd.dianjin.listener;

public interface AppActivatedListener {
	void onAppActivatedResponse(int responseCode, Float money);
}
