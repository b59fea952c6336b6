/*
 * Failure result pairing a CodeError category with a message, which InitActivity shows as a toast.
 */
package com.jaltatia.mobile.leviathan.entity;

/**
 * What BusinessAsyncLoader delivers instead of data when a request fails.
 */
public class ExceptionDetail {

	public CodeError codeError;

	public String message;

	public enum CodeError {
		Cancelled, ConnectFailed, SlowConnection, ServerInternalError, Unknown
	}
}
