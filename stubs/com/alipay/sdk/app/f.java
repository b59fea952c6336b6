package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the alipay SDK's pay task, which no registry serves. The app calls it under the
 * SDK's obfuscated names: {@code new f(activity).a(signedOrder)} returns the payment's result
 * string, {@code resultStatus={..};memo={..};result={..}}, which util.PayResult reads.
 * <p>
 * No payment is made: it answers "not paid" (resultStatus 6001, the user left the payment, with
 * an empty result). Only a test's own call to {@link #setResultStatus(String)} makes it answer
 * another status; with "9000" (paid) the result echoes the signed order it was given, as a paid
 * order's result does.
 */
public class f {
	private static final String UNPAID = "6001";
	private static volatile String resultStatus = UNPAID;

	public f(Activity activity) {
	}

	/** For tests only: the status the following payments answer; null goes back to unpaid. */
	public static void setResultStatus(String status) {
		resultStatus = status == null ? UNPAID : status;
	}

	public String a(String signedOrder) {
		String status = resultStatus;
		if ("9000".equals(status)) {
			return "resultStatus={9000};memo={};result={" + signedOrder + "}";
		}
		return "resultStatus={" + status + "};memo={payment not made (billing stand-in)};result={}";
	}
}
