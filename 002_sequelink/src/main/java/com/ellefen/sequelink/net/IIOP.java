package com.ellefen.sequelink.net;

/**
 * A decoded message: the header, and the request id once the body is decoded.
 */
public class IIOP {

    private IIOPFormat format;

    private int requestId;

    IIOP(IIOPFormat format) {
        this.format = format;
    }

    /**
     * @return the message type, 0 Request, 1 Reply, 2 Cancel, 3 Close, 4 Error
     */
    public int getMsgType() {
        return format.getMsgType();
    }

    /**
     * @return the request id of a Request or Reply whose body is decoded, 0 otherwise
     */
    public int getRequestId() {
        return requestId;
    }

    IIOPFormat getFormat() {
        return format;
    }

    void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
