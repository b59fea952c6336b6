/*
 * Checked exception for signing and authorization failures; each constructor passes its message
 * and/or cause straight to Exception.
 */
package com.jaltatia.api.auth;

public class AuthException extends Exception {
	
	private static final long serialVersionUID = 1;

	protected AuthException() {
	    super();
	}

    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthException(Throwable cause) {
        super(cause);
    }

}
