// Stand-in for the Ping++ payment SDK (one entry for Alipay, WeChat Pay and bank-card payment),
// which no registry serves. No payment can be made here: every payment answers "unpaid" (fail);
// only a test's own call to setAnswer may make it answer otherwise.
package com.pingplusplus.android;

import android.app.Activity;

public class Pingpp {
	public static final String PAY_SUCCESS = "success";
	public static final String PAY_FAIL = "fail";

	private static String answer = PAY_FAIL;

	/** Pays the order's amount through the channel ("alipay", "wx", "upacp"); gives the result. */
	public static String createPayment(Activity activity, String channel, String orderId, String amount) {
		// Arguments are ignored and nothing opens; Ping++ itself opens a payment screen.
		return answer;
	}

	/** For tests only. */
	public static void setAnswer(String result) {
		answer = result == null ? PAY_FAIL : result;
	}
}
