/*
 * Checks that each malformed or cut-short message makes the decoders throw a NetworkException with
 * code kDECODE, and never an index exception.
 */
package com.ellefen.sequelink.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import stubs.StandInPeer;

/**
 * Decoding errors of the wire format.
 */
class NetTest {

    @Test
    void malformedMessagesAreNetworkExceptions() throws NetworkException {
        byte[] request = StandInPeer.message(0, false, 7, 15, new byte[0]);
        // The untouched 12-octet header decodes, which gives the IIOP that the body decoder below
        // needs.
        IIOP iiop = new IIOPDecoder(new NetInputStream(request, 0, 12)).getIIOP();
        int[][] corruptions = { { 0, 'X' }, { 5, 1 }, { 6, 2 } }; // start, version 1.1, byte order
        for (int[] c : corruptions) {
            byte[] m = request.clone();
            m[c[0]] = (byte) c[1];
            assertDecodeError(() -> new IIOPDecoder(new NetInputStream(m, 0, 12)));
        }
        // 11 octets, one short of the header.
        assertDecodeError(() -> new IIOPDecoder(new NetInputStream(request, 0, 11)));
        // Three octets cannot hold the 4-octet request id.
        assertDecodeError(() -> new IIOPDecoder(new NetInputStream(request, 12, 3), iiop));
        // The part reaches past the array: still a NetworkException, no index exception.
        NetInputStream body = new NetInputStream(request, 12, 100);
        // The part from 12 to 112 is cut at the array's end, 17: the request id takes 4 octets and
        // the SPDU type the last one, so the second SPDUDecoder finds nothing left.
        new IIOPDecoder(body, iiop);
        new SPDUDecoder(body);
        assertDecodeError(() -> new SPDUDecoder(body));
    }

    static void assertDecodeError(Executable decode) {
        assertEquals(NetworkException.kDECODE, assertThrows(NetworkException.class, decode).getErrorCode());
    }
}
