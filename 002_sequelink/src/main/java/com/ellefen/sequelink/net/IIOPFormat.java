package com.ellefen.sequelink.net;

/**
 * The header of a message, as IIOPDecoder describes it: byte order, message type and body length.
 */
public class IIOPFormat {

    private static final int kHEADER_LEN = 12;

    private boolean littleEndian;

    private int msgType;

    private int msgLen;

    IIOPFormat(boolean littleEndian, int msgType, int msgLen) {
        this.littleEndian = littleEndian;
        this.msgType = msgType;
        this.msgLen = msgLen;
    }

    /**
     * @return the length of a message header in octets
     */
    public static int getHeaderLen() {
        return kHEADER_LEN;
    }

    /**
     * @return true when the integers of the message come lowest octet first
     */
    public boolean isLittleEndian() {
        return littleEndian;
    }

    /**
     * @return the message type, 0 Request, 1 Reply, 2 Cancel, 3 Close, 4 Error
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * @return the body length; a length of 2^31 octets or more comes out negative
     */
    public int getMsgLen() {
        return msgLen;
    }
}
