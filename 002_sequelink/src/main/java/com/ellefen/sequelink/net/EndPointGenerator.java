package com.ellefen.sequelink.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * Makes the end points of a network, named as in the configuration. The network "SOCKET" (in
 * any case) uses plain TCP sockets and needs no properties; another network gets its own branch
 * in each method, where its properties (which may be null) are read.
 */
public class EndPointGenerator {

    public static final String kSOCKET = "SOCKET"; //$NON-NLS-1$

    /**
     * Makes a listener on every local address.
     *
     * @param network name of the network
     * @param port    port to listen on
     * @param backlog length of the queue of connections not yet accepted, 0 for the default
     * @param props   settings of the network, may be null
     */
    public static ServerEndPoint MakeServerEndPoint(String network, int port, int backlog, Properties props)
        throws NetworkException {
        if (kSOCKET.equalsIgnoreCase(network)) {
            try {
                return new ServerEndPoint(new ServerSocket(port, backlog));
            } catch (IOException e) {
                throw new NetworkException("Cannot listen on port " + port, NetworkException.kLISTEN, e);
            } catch (IllegalArgumentException e) {
                throw new NetworkException("Cannot listen on port " + port, NetworkException.kLISTEN, e);
            }
        }
        throw unknownNetwork(network);
    }

    /**
     * Connects to a host.
     *
     * @param network name of the network
     * @param host    name or address of the host
     * @param port    port on the host
     * @param props   settings of the network, may be null
     */
    public static EndPoint MakeEndPoint(String network, String host, int port, Properties props) throws NetworkException {
        if (kSOCKET.equalsIgnoreCase(network)) {
            try {
                return new EndPoint(new Socket(host, port));
            } catch (IOException e) {
                throw cannotConnect(host, port, e);
            } catch (IllegalArgumentException e) {
                throw cannotConnect(host, port, e);
            }
        }
        throw unknownNetwork(network);
    }

    /**
     * Connects to a host given by its address.
     */
    public static EndPoint MakeEndPoint(String network, InetAddress host, int port, Properties props)
        throws NetworkException {
        if (kSOCKET.equalsIgnoreCase(network)) {
            try {
                return new EndPoint(new Socket(host, port));
            } catch (IOException e) {
                throw cannotConnect(host.getHostAddress(), port, e);
            } catch (IllegalArgumentException e) {
                throw cannotConnect(host.getHostAddress(), port, e);
            }
        }
        throw unknownNetwork(network);
    }

    private static NetworkException cannotConnect(String host, int port, Exception e) {
        return new NetworkException("Cannot connect to " + host + ":" + port, NetworkException.kCONNECT, e);
    }

    private static NetworkException unknownNetwork(String network) {
        return new NetworkException("Unknown network " + network, NetworkException.kUNKNOWN_NETWORK);
    }
}
