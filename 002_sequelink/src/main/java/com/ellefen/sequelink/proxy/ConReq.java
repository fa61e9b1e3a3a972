/*
 * Handles one proxy request on its own thread by pairing a client-side Connection with a
 * server-side one. The constructor stores the client end point and the server host and port, then
 * starts the thread. run connects to the server, builds the server Connection under the client's
 * connection id, and starts the client's data transfer before the server's.
 */
package com.ellefen.sequelink.proxy;

import com.ellefen.sequelink.net.EndPoint;

public class ConReq extends Thread {
    private static final int kCLASS_ERRBASE = 7778;

    private static final int kSTART_ERROR = 7778;

    private ProxyServer proxyServer;

    /**
     * Shared by all instances and incremented on each construction to number the thread names
     * CONREQ_0, CONREQ_1 and so on.
     */
    private static int ConReqNr = 0;

    public ConReq(EndPoint CliEndPoint, int SerPort, String SerHostName,
                  ProxyServer theProxyServer) throws PRXYNonFatalException,
                                                     PRXYFatalException {
        super(theProxyServer.getConnectionRequestThreadGroup(),
              "CONREQ_" + ConReqNr++);
        ClientEndPoint = CliEndPoint;
        ServerPort = SerPort;
        HostName = new String(SerHostName);
	proxyServer = theProxyServer;
        // The fields are assigned before start so that run sees them. A VirtualMachineError from
        // starting the thread is logged and turned into a PRXYNonFatalException.
        try {
            start();
        } catch (VirtualMachineError e) {
            ProxyServer.toConsole(1, kSTART_ERROR); 
            throw new PRXYNonFatalException(proxyServer, kSTART_ERROR);
        }
    }

    public void run() {
        Connection clientConnection;       // from and to client
        EndPoint serverEndPoint;
        Connection serverConnection;       // from and to server

        int connectionId;

        setPriority(Thread.MAX_PRIORITY);

        // A failure at any step up to the data transfer ends the thread by returning, and nothing
        // built so far is stopped.
        try {
	    clientConnection = new Connection(ClientEndPoint, proxyServer, Connection.kCLIENTDATA);
	} catch (PRXYNonFatalException e) {
	    return;
	} catch (PRXYFatalException pe) { 
	    return;
	}
        
	try {
	    clientConnection.ConnectToServer(HostName, ServerPort);
	} catch (PRXYNonFatalException e) {
	    return; 
	}
        
	serverEndPoint = clientConnection.getServerEndPoint();
	connectionId = clientConnection.getConnectionId();

	try {
	    serverConnection = new Connection (ClientEndPoint, serverEndPoint, 
					       proxyServer, connectionId, Connection.kSERVERDATA);
	} catch (PRXYNonFatalException e) {
	    return;
	}  catch (PRXYFatalException pe) { 
	    return;
	    
	}
        

        try {
            clientConnection.StartDataTransfer();
        } catch (PRXYNonFatalException e) {
            clientConnection.setQuitImmediately();
            clientConnection.stop();
            return;
        } 
        
        // If the server side fails to start, both connections are stopped, because the client's
        // transfer was already started.
        try {
            serverConnection.StartDataTransfer();
        } catch (PRXYNonFatalException e) {
            clientConnection.setQuitImmediately();
            clientConnection.stop();
            serverConnection.setQuitImmediately(); 
            serverConnection.stop();
        }
        
    }

    private EndPoint ClientEndPoint;
    private int ServerPort;
    private String HostName;
    

}
