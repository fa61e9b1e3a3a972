package com.ellefen.sequelink;

/**
 * An error with its message text.
 */
public class SLException extends Exception {

	// The error code is part of the message text; the int argument stays for the callers.
	public SLException(String message, int errorCode) {
		super(message);
	}
}
