package com.ellefen.sequelink.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import stubs.StandInPeer;

/**
 * Decoding of the wire format and the errors of the network layer.
 */
class NetTest {

    @Test
    void decodesHeaderRequestIdAndSpduInEitherByteOrder() throws NetworkException {
        for (boolean littleEndian : new boolean[] { false, true }) {
            byte[] m = StandInPeer.message(1, littleEndian, 0x01020304, 16, new byte[3]);
            IIOPDecoder header = new IIOPDecoder(new NetInputStream(m, 0, IIOPFormat.getHeaderLen()));
            assertEquals(1, header.getIIOP().getMsgType());
            assertEquals(8, header.getIIOPFormat().getMsgLen());
            NetInputStream body = new NetInputStream(m, 12, 8);
            assertEquals(0x01020304, new IIOPDecoder(body, header.getIIOP()).getIIOP().getRequestId());
            assertEquals(16, new SPDUDecoder(body).getSpdu().getSpduType());
        }
        // The body length is unsigned: from 2^31 on it comes out negative, which Connection refuses.
        byte[] m = StandInPeer.message(3, false, 0, 0, new byte[0]);
        m[8] = (byte) 0x80;
        assertEquals(Integer.MIN_VALUE, new IIOPDecoder(new NetInputStream(m, 0, 12)).getIIOPFormat().getMsgLen());
    }

    @Test
    void malformedMessagesAreNetworkExceptions() throws NetworkException {
        byte[] request = StandInPeer.message(0, false, 7, 15, new byte[0]);
        IIOP iiop = new IIOPDecoder(new NetInputStream(request, 0, 12)).getIIOP();
        int[][] corruptions = { { 0, 'X' }, { 5, 1 }, { 6, 2 } }; // start, version 1.1, byte order
        for (int[] c : corruptions) {
            byte[] m = request.clone();
            m[c[0]] = (byte) c[1];
            assertDecodeError(() -> new IIOPDecoder(new NetInputStream(m, 0, 12)));
        }
        assertDecodeError(() -> new IIOPDecoder(new NetInputStream(request, 0, 11)));
        assertDecodeError(() -> new IIOPDecoder(new NetInputStream(request, 12, 3), iiop));
        // The part reaches past the array: still a NetworkException, no index exception.
        NetInputStream body = new NetInputStream(request, 12, 100);
        new IIOPDecoder(body, iiop);
        new SPDUDecoder(body);
        assertDecodeError(() -> new SPDUDecoder(body));
    }

    @Test
    void networkErrorsCarryTheirCodeAndTheCauseAsNextException() throws Exception {
        NetworkException e = assertThrows(NetworkException.class, () -> EndPointGenerator.MakeServerEndPoint("SPX", 0, 5, null));
        assertEquals(NetworkException.kUNKNOWN_NETWORK, e.getErrorCode());

        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
            e = assertThrows(NetworkException.class, () -> EndPointGenerator.MakeServerEndPoint("socket", port, 5, null));
            assertEquals(NetworkException.kLISTEN, e.getErrorCode());
        }
        e = assertThrows(NetworkException.class, () -> EndPointGenerator.MakeEndPoint("Socket", "127.0.0.1", port, null));
        assertEquals(NetworkException.kCONNECT, e.getErrorCode());
        assertNotNull(e.getNextException());
        assertEquals(0, e.getNextException().getErrorCode());
    }

    static void assertDecodeError(Executable decode) {
        assertEquals(NetworkException.kDECODE, assertThrows(NetworkException.class, decode).getErrorCode());
    }
}
