/*
 * Makes no payment and shows no payment page. The constructor ignores its activity, and a answers
 * at once from a static status, whereas the SDK's pay task runs alipay's own payment flow.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the alipay SDK's pay task, which no registry serves. The app calls it under the
 * SDK's obfuscated names: {@code new f(activity).a(signedOrder)} returns the payment's result
 * string, {@code resultStatus={..};memo={..};result={..}}, which util.PayResult reads.
 * <p>
 * No payment is made: it answers "not paid" (resultStatus 6001, the user left the payment, with
 * an empty result). Only a test's own call to {@link #setResultStatus(String)} makes it answer
 * another status; with "9000" (paid) it first tells the merchant's server, as alipay does, at the
 * order's notify_url (its out_trade_no, total_fee and sign, trade_status TRADE_SUCCESS), and the result
 * echoes the signed order it was given, as a paid order's result does.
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
			notifyMerchant(signedOrder);
			return "resultStatus={9000};memo={};result={" + signedOrder + "}";
		}
		return "resultStatus={" + status + "};memo={payment not made (billing stand-in)};result={}";
	}

	/** GETs the order's notify_url with its out_trade_no, total_fee and sign (the order's fields are key="value" joined by &). */
	private static void notifyMerchant(String signedOrder) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String field : signedOrder.split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0)
				fields.put(field.substring(0, eq), field.substring(eq + 1).replaceAll("^\"|\"$", ""));
		}
		if (fields.get("notify_url") == null)
			return;
		try {
			URL url = new URL(fields.get("notify_url") + "?out_trade_no=" + URLEncoder.encode(fields.get("out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(fields.get("total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS"
					+ "&sign=" + URLEncoder.encode(String.valueOf(fields.get("sign")), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.getInputStream().close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
