/*
 * Stand-in for the Umeng exchange SDK's data service (an ad service, not served here): it holds
 * the offers, and without the service there are none.
 */
package com.umeng.xp.controller;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDataService {
	public final List<String> offers = new ArrayList<String>();
}
