/*
 * STAND-IN, not part of the product: the database-side server and the client that sit on either
 * side of the proxy can't be had, so this one small program plays either of them over the wire
 * format that the proxy relays (documented in com.ellefen.sequelink.net.IIOPDecoder):
 *
 *   server <port>                    listens on 127.0.0.1:<port>; answers each Request with a
 *                                    Reply carrying the same request id and data
 *   client <host> <port> <size>...   sends one Request a size (SPDU type 1 with that many data
 *                                    octets, byte order alternating), checks each Reply, then
 *                                    sends an SPDU of type 19 (last both ways), checks its Reply
 *                                    and closes; exit status 0 when every Reply matched
 *   sslclient <host> <port> <size>... the same over TLS (trust store: -Djavax.net.ssl.trustStore)
 *
 * It needs the JDK only, so it also runs as a single source file: java StandInPeer.java ...
 */
package stubs;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.net.ssl.SSLSocketFactory;

public class StandInPeer {

    static final int HEADER_LEN = 12;
    static final int REQUEST = 0, REPLY = 1, CLOSE = 3;
    static final int LAST_SPDU = 19;

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("server")) {
            ServerSocket listener = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
            System.out.println("server: listening on " + listener.getLocalSocketAddress());
            serve(listener, System.out);
        } else if (args.length >= 3 && (args[0].equals("client") || args[0].equals("sslclient"))) {
            int[] sizes = new int[args.length - 3];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = Integer.parseInt(args[i + 3]);
            }
            int port = Integer.parseInt(args[2]);
            Socket s = args[0].equals("client") ? new Socket(args[1], port) : SSLSocketFactory.getDefault().createSocket(args[1], port);
            int matched = exchange(s, sizes, System.out);
            System.exit(matched == sizes.length + 1 ? 0 : 1);
        } else {
            System.err.println("usage: StandInPeer server <port> | client|sslclient <host> <port> <size>...");
            System.exit(2);
        }
    }

    /** Server: accepts connections until the listener is closed, answering each on its own thread. */
    public static void serve(ServerSocket listener, PrintStream out) {
        for (int n = 1; ; n++) {
            Socket s;
            try {
                s = listener.accept();
            } catch (IOException e) {
                return;
            }
            out.println("server: connection " + n + " from " + s.getRemoteSocketAddress());
            final int id = n;
            Thread t = new Thread(() -> answer(s, id, out));
            t.setDaemon(true);
            t.start();
        }
    }

    static void answer(Socket s, int id, PrintStream out) {
        int requests = 0;
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream os = sock.getOutputStream();
            while (true) {
                byte[] message;
                try {
                    message = readMessage(in);
                } catch (EOFException e) {
                    break;
                }
                if (message[7] == CLOSE) {
                    break;
                }
                if (message[7] == REQUEST) {
                    message[7] = REPLY;
                    os.write(message);
                    requests++;
                }
            }
        } catch (IOException e) {
            out.println("server: connection " + id + ": " + e);
        }
        out.println("server: connection " + id + " closed after " + requests + " requests");
    }

    /**
     * Client: sends a Request a size and one with the last SPDU, checks that each Reply is the
     * Request with the type Reply, closes the socket.
     *
     * @return the number of Replies that matched
     */
    public static int exchange(Socket s, int[] sizes, PrintStream out) throws IOException {
        int matched = 0;
        try (Socket sock = s) {
            sock.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream os = sock.getOutputStream();
            for (int i = 0; i <= sizes.length; i++) {
                boolean last = (i == sizes.length);
                byte[] data = new byte[last ? 0 : sizes[i]];
                for (int j = 0; j < data.length; j++) {
                    data[j] = (byte) (i + j);
                }
                byte[] request = message(REQUEST, i % 2 == 1, i + 1, last ? LAST_SPDU : 1, data);
                os.write(request);
                byte[] reply = readMessage(in);
                request[7] = REPLY;
                boolean ok = Arrays.equals(request, reply);
                if (ok) {
                    matched++;
                }
                out.println("client: reply " + (i + 1) + " (" + data.length + " data octets) " + (ok ? "matches" : "differs"));
            }
        }
        out.println("client: " + matched + " of " + (sizes.length + 1) + " replies matched");
        return matched;
    }

    /** A whole message: header, then for a Request or Reply the request id and the SPDU. */
    public static byte[] message(int type, boolean littleEndian, int requestId, int spduType, byte[] data) {
        boolean hasBody = (type == REQUEST || type == REPLY);
        int bodyLen = hasBody ? 4 + 1 + data.length : 0;
        ByteBuffer b = ByteBuffer.allocate(HEADER_LEN + bodyLen);
        b.order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        b.put((byte) 'G').put((byte) 'I').put((byte) 'O').put((byte) 'P');
        b.put((byte) 1).put((byte) 0).put((byte) (littleEndian ? 1 : 0)).put((byte) type);
        b.putInt(bodyLen);
        if (hasBody) {
            b.putInt(requestId).put((byte) spduType).put(data);
        }
        return b.array();
    }

    /** Reads one message; EOFException when the stream ends before it starts. */
    static byte[] readMessage(DataInputStream in) throws IOException {
        byte[] header = new byte[HEADER_LEN];
        in.readFully(header);
        if (header[0] != 'G' || header[1] != 'I' || header[2] != 'O' || header[3] != 'P') {
            throw new IOException("not a GIOP message");
        }
        ByteBuffer b = ByteBuffer.wrap(header, 8, 4).order(header[6] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        int bodyLen = b.getInt();
        if (bodyLen < 0) {
            throw new IOException("body too long");
        }
        byte[] message = Arrays.copyOf(header, HEADER_LEN + bodyLen);
        try {
            in.readFully(message, HEADER_LEN, bodyLen);
        } catch (EOFException e) {
            throw new IOException("stream ends within a message");
        }
        return message;
    }
}
