package com.ellefen.sequelink.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One end of a network connection, over a connected socket.
 */
public class EndPoint {

    private Socket socket;

    public EndPoint(Socket socket) {
        this.socket = socket;
    }

    public InputStream getInputStream() throws NetworkException {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            throw new NetworkException("Cannot get the input stream of the connection", NetworkException.kSTREAM, e);
        }
    }

    public OutputStream getOutputStream() throws NetworkException {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            throw new NetworkException("Cannot get the output stream of the connection", NetworkException.kSTREAM, e);
        }
    }

    /**
     * @return the address of the other end
     */
    public InetAddress getInetAddress() {
        return socket.getInetAddress();
    }

    /**
     * Sets how long a read waits for data before it throws an InterruptedIOException.
     *
     * @param seconds time-out in seconds, 0 waits for ever
     */
    public void setTimeout(int seconds) throws NetworkException {
        try {
            socket.setSoTimeout((int) Math.min(seconds * 1000L, Integer.MAX_VALUE));
        } catch (IOException e) {
            throw new NetworkException("Cannot set the time-out of the connection", NetworkException.kTIMEOUT, e);
        }
    }

    public void close() throws NetworkException {
        try {
            socket.close();
        } catch (IOException e) {
            throw new NetworkException("Cannot close the connection", NetworkException.kCLOSE, e);
        }
    }
}
