/* Stand-in for the AdMob SDK's ad (an ad service, not served here): what the listener is told about. */
package com.google.ads;

public interface Ad {
}
