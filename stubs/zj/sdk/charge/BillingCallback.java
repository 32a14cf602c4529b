/* Stand-in for the China Mobile / Unicom billing SDK's answer (a billing service, not served here). */
package zj.sdk.charge;

public interface BillingCallback {
	void onUserOperCancel(String billingIndex);

	void onBillingSuccess(String billingIndex);

	void onBillingFail(String billingIndex, int errorCode, String errorMessage);
}
