/* Stand-in for the DianJin SDK's offer wall listener (an offer wall service, not served here): 1 opened, 0 closed. */
package com.nd.dianjin.listener;

public interface OfferWallStateListener {
	void onOfferWallState(int code);
}
