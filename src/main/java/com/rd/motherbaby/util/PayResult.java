/*
 * Splits the raw answer by searching for markers instead of parsing it. Each field is the text
 * after its "key={" up to a chosen closing brace, and a field that cannot be located comes back
 * null.
 */
package com.rd.motherbaby.util;

/**
 * The answer of the alipay pay task, {@code resultStatus={..};memo={..};result={..}}: its status
 * ("9000" is paid, "8000" still being confirmed, others not paid) and its result (the paid order's
 * fields, empty when not paid).
 */
public class PayResult {
	private final String resultStatus;
	private final String result;

	public PayResult(String rawResult) {
		// rawResult must not be null, since indexOf is called on it. Worked example:
		// "resultStatus={9000};memo={};result={a}" gives start 0, text from index 14, end brace at
		// 18, so the status is "9000".
		resultStatus = field(rawResult, "resultStatus", rawResult.indexOf('}', rawResult.indexOf("resultStatus={")));
		// The result, last in the answer, may itself hold braces and semicolons.
		result = field(rawResult, "result", rawResult.lastIndexOf('}'));
	}

	/** The text between "key={" and end, or null when the answer has no such field. */
	private static String field(String raw, String key, int end) {
		int start = raw.indexOf(key + "={");
		// end < start covers a missing brace (indexOf gives -1) and a brace found before the key.
		if (start < 0 || end < start) {
			return null;
		}
		return raw.substring(start + key.length() + 2, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
