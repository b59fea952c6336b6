/*
 * Callback contract for IM operations, with error codes 10 to 15 passed as the code argument of
 * onError.
 */
package com.jaltatia.mobile.im;

/**
 * Result of an asynchronous IM call: login, logout, sending a message, downloading a file.
 * The constants are the error codes IMChatManager reports; the conversations report 2 (network
 * unavailable), 4 (not logged in, or no receipt in time) and -1 (upload failed).
 */
public interface IMChatCallback {
	int ERROR = 10;
	int ERROR_CONNECT = 11;
	int ERROR_REGISTER = 12;
	int ERROR_DUPLICATED_USERID = 13;
	int ERROR_IRRELEVANT_USERID = 14;
	int ERROR_ACCOUNT_OR_PASSWORD_IS_INVALID = 15;

	void onSuccess();

	void onProgress(int progress, String status);

	/**
	 * code is matched against the constants above; error carries the text, for instance an
	 * exception's toString.
	 */
	void onError(int code, String error);
}
