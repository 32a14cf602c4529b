/* Stand-in for the DianJin SDK's answer listener (an offer wall service, not served here). */
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int responseCode, T value);
}
