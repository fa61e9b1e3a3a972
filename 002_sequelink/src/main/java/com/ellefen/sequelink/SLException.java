package com.ellefen.sequelink;

/**
 * An error with its message text and its error code.
 */
public class SLException extends Exception {

	private int errorCode;

	public SLException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
