package com.umeng.socialize.exception;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the failure a sign-in reports
 * through UMAuthListener.onError. The stand-in's sign-in does not fail, so it never makes one.
 */
public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;
}
