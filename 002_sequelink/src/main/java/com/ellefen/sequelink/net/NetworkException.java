package com.ellefen.sequelink.net;

/**
 * An error of the network layer, with its error code. The error it came from, if any, follows
 * as the next exception of the chain, so a report can list every link with getNextException.
 */
public class NetworkException extends Exception {

    /** The network named is not one that the network layer knows. */
    public static final int kUNKNOWN_NETWORK = 1;

    /** A listener could not be created. */
    public static final int kLISTEN = 2;

    /** A connection could not be accepted. */
    public static final int kACCEPT = 3;

    /** A connection could not be made. */
    public static final int kCONNECT = 4;

    /** The stream of a connection could not be had. */
    public static final int kSTREAM = 5;

    /** The receive time-out could not be set. */
    public static final int kTIMEOUT = 6;

    /** A connection or listener could not be closed. */
    public static final int kCLOSE = 7;

    /** A message could not be decoded. */
    public static final int kDECODE = 8;

    private int errorCode;

    private NetworkException nextException;

    public NetworkException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @param cause the error of the layer below, kept as the next exception with its own text
     */
    public NetworkException(String message, int errorCode, Throwable cause) {
        this(message, errorCode);
        initCause(cause);
        nextException = new NetworkException(cause.toString(), 0);
    }

    /**
     * @return the error code, 0 when the exception only carries the text of the error below
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return the next exception of the chain, null at its end
     */
    public NetworkException getNextException() {
        return nextException;
    }
}
