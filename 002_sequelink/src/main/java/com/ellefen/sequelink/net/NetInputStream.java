package com.ellefen.sequelink.net;

import java.io.InputStream;

/**
 * Reads the octets of a part of a byte array, such as one message in a receive buffer. The part
 * ends after length octets or at the end of the array, whichever comes first; reading an octet or
 * integer past its end is a NetworkException.
 */
public class NetInputStream extends InputStream {

    private byte[] buffer;

    private int pos;

    private int end;

    public NetInputStream(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.pos = offset;
        this.end = (int) Math.min((long) offset + length, buffer.length);
    }

    /**
     * @return the next octet, -1 at the end of the part
     */
    public int read() {
        return (pos < end) ? (buffer[pos++] & 0xFF) : -1;
    }

    /**
     * @return the next octet, 0 to 255
     */
    public int readOctet() throws NetworkException {
        int b = read();
        if (b < 0) {
            throw new NetworkException("Message ends too early", NetworkException.kDECODE);
        }
        return b;
    }

    /**
     * @param littleEndian true when the lowest octet comes first
     * @return the next 32-bit integer
     */
    public int readInt(boolean littleEndian) throws NetworkException {
        int b0 = readOctet();
        int b1 = readOctet();
        int b2 = readOctet();
        int b3 = readOctet();
        if (littleEndian) {
            return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
        }
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }
}
