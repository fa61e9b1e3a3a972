package com.ellefen.sequelink.net;

/**
 * Decodes the messages that the proxy relays. Wire format:
 * <pre>
 * header, 12 octets (IIOPFormat.getHeaderLen()):
 *   0-3   the octets 'G' 'I' 'O' 'P'
 *   4-5   version, 1 and 0
 *   6     byte order of the integers that follow: 0 big-endian, 1 little-endian
 *   7     message type: 0 Request, 1 Reply, 2 Cancel, 3 Close, 4 Error
 *   8-11  body length, unsigned 32-bit integer
 * body of a Request or Reply:
 *   0-3   request id, 32-bit integer
 *   4-    SPDU: one octet, its type, then its data up to the end of the body (see SPDUDecoder)
 * </pre>
 * The body of the other types is not decoded; a Close ends the stream. Another message type is
 * kept as it is. A wrong start, version or byte order, or a message shorter than its parts, is a
 * NetworkException.
 */
public class IIOPDecoder {

    private static final int[] kMAGIC = { 'G', 'I', 'O', 'P' };

    private IIOPFormat format;

    private IIOP iiop;

    /**
     * Decodes a message header.
     *
     * @param in the header
     */
    public IIOPDecoder(NetInputStream in) throws NetworkException {
        for (int i = 0; i < kMAGIC.length; i++) {
            if (in.readOctet() != kMAGIC[i]) {
                throw new NetworkException("Not a GIOP message", NetworkException.kDECODE);
            }
        }
        int major = in.readOctet();
        int minor = in.readOctet();
        if ((major != 1) || (minor != 0)) {
            throw new NetworkException("Unsupported GIOP version " + major + "." + minor, NetworkException.kDECODE);
        }
        int order = in.readOctet();
        if (order > 1) {
            throw new NetworkException("Invalid byte order " + order, NetworkException.kDECODE);
        }
        int msgType = in.readOctet();
        int msgLen = in.readInt(order == 1);
        format = new IIOPFormat(order == 1, msgType, msgLen);
        iiop = new IIOP(format);
    }

    /**
     * Decodes the start of a message body: the request id of a Request or Reply.
     *
     * @param in   the body
     * @param iiop the message decoded from the header
     */
    public IIOPDecoder(NetInputStream in, IIOP iiop) throws NetworkException {
        this.iiop = iiop;
        this.format = iiop.getFormat();
        if ((format.getMsgType() == 0) || (format.getMsgType() == 1)) {
            iiop.setRequestId(in.readInt(format.isLittleEndian()));
        }
    }

    public IIOPFormat getIIOPFormat() {
        return format;
    }

    public IIOP getIIOP() {
        return iiop;
    }
}
