package com.ellefen.sequelink.net;

/**
 * Decodes the SPDU in the body of a Request or Reply, after the request id (see IIOPDecoder):
 * <pre>
 *   0     SPDU type, one octet
 *   1-    its data, up to the end of the body
 * </pre>
 * The types that end a direction of a connection are those that Connection.IsLastPacket lists:
 * 15 and 19 from the client to the server, 12, 13, 16 and 19 from the server to the client.
 * A body without the type octet is a NetworkException.
 */
public class SPDUDecoder {

    private SPDU spdu;

    /**
     * @param in the body, read up to the SPDU
     */
    public SPDUDecoder(NetInputStream in) throws NetworkException {
        spdu = new SPDU(in.readOctet());
    }

    public SPDU getSpdu() {
        return spdu;
    }
}
