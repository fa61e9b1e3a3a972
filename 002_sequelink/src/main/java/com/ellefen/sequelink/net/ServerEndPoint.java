package com.ellefen.sequelink.net;

import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A listener that accepts network connections, over a server socket.
 */
public class ServerEndPoint {

    private ServerSocket socket;

    /** Where each accepted connection is reported, null for nowhere. */
    private PrintStream debugStream;

    public ServerEndPoint(ServerSocket socket) {
        this.socket = socket;
    }

    /**
     * Waits for the next connection.
     *
     * @return the new connection
     */
    public EndPoint accept() throws NetworkException {
        Socket s;
        try {
            s = socket.accept();
        } catch (IOException e) {
            throw new NetworkException("Cannot accept a connection on port " + socket.getLocalPort(), NetworkException.kACCEPT, e);
        }
        if (debugStream != null) {
            debugStream.println("Accepted connection from " + s.getRemoteSocketAddress() + " on port " + s.getLocalPort());
        }
        return new EndPoint(s);
    }

    /**
     * Closes the listener; a thread waiting in accept gets a NetworkException.
     */
    public void close() throws NetworkException {
        try {
            socket.close();
        } catch (IOException e) {
            throw new NetworkException("Cannot close the listener", NetworkException.kCLOSE, e);
        }
    }

    public boolean isClosed() {
        return socket.isClosed();
    }

    /**
     * @param out stream that each accepted connection is reported to, null for none
     */
    public void setDebugStream(PrintStream out) {
        debugStream = out;
    }
}
