package com.ellefen.sequelink.proxy;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * List that contains Connection objects, keeps track of the number of
 * connections, and allows to list all current connections.
 */
public class ConList extends Vector {
    private static final int kCLASS_ERRBASE = 7775;
    private static final int kMAX_SIM_CONN = 7775;
    private static final int kILLEGAL_MAX_CONN = 7776;
    private static final int kSTATE_ERROR = 7777;

    private static final int kOPEN = 1;
    private static final int kCLOSED = 2;

    /**
     * Non-fatal errors are raised against this server, so the error codes below are resolved
     * through it.
     */
    private ProxyServer  proxyServer;

    private int State = kCLOSED;

    private int MaxConnections;
    private int NrOfClientConnections;
    private int NrOfServerConnections;


    /**
     * @param theProxyServer The associated ProxyServer() object
     * @exception PRXYFatalException Thrown when an exception occurred that the
     *                               server cannot recover from.
     */ 
    public ConList(ProxyServer theProxyServer)
            throws PRXYFatalException {    

        proxyServer = theProxyServer;
	// Zero or negative limits are rejected, so each counter has a reachable ceiling of at least 1.
	MaxConnections = proxyServer.getMaxNumberOfConnections();
        if (MaxConnections <= 0) {
          throw new PRXYFatalException(proxyServer,
                                       kILLEGAL_MAX_CONN);
        }
        
        // The list accepts connections only while open; CleanupConnections closes it and it is
        // never reopened.
        State = kOPEN;

        NrOfClientConnections = 0;
        NrOfServerConnections = 0;

    }


    /**
     * Adds a new connection (client and server side) to the list of current
     * connections.
     *
     * @param con Reference to a Connection object
     * @param isClientSide Needed to keep track of the number of max. client
     *                     and connections
     * @exception PRXYNonFatalException Used to report minor Exceptions.
     * @exception PRXYFatalException Thrown when an exception occurred that the
     *                               server cannot recover from.
     */ 
    synchronized public void AddConnection(Connection con, boolean isClientSide)
                                 throws PRXYNonFatalException, PRXYFatalException {
        if (State == kCLOSED) 
            throw new PRXYNonFatalException(proxyServer, kSTATE_ERROR);

        if (isClientSide) {    // count connections from client app
            // Client and server sides are limited separately: with MaxConnections 10, up to 10
            // client and 10 server connections may exist together. Because counters only rise here
            // by one, != works as a ceiling check.
            if (NrOfClientConnections != MaxConnections) { 
                NrOfClientConnections++;
            } else {
                throw new PRXYNonFatalException(proxyServer, kMAX_SIM_CONN);        
            }
        } else {              // count connections to server
            if (NrOfServerConnections != MaxConnections) {
                NrOfServerConnections++;
            } else {
                throw new PRXYNonFatalException(proxyServer, kMAX_SIM_CONN);                
            }
        }
        // Added only after the counter check passes, so a rejected connection is neither counted
        // nor stored.
        addElement (con);
    }


    /**
     * Used to dispose of all connections as well as closing down the ConList
     * object itself.
     *
     * @exception PRXYNonFatalException Used to report minor Exceptions.
     * @exception PRXYFatalException Thrown when an exception occurred that the
     *                               server cannot recover from.
     */ 
    public void CleanupConnections() 
                          throws PRXYNonFatalException, PRXYFatalException {
        Connection dummyCon;

        synchronized (this) {
            if (State == kCLOSED) 
                throw new PRXYNonFatalException(proxyServer, kSTATE_ERROR);

            // Closed before stopping connections so no new ones can be added during cleanup.
            State = kCLOSED;
        }

        // The loop ends only when firstElement finds the list empty, so each StopDataTransfer call
        // must lead to that connection's removal. The list is not locked while a connection is
        // stopped: a closing connection holds its close lock while it removes itself from the list.
        while (true) {
            try {
                dummyCon = (Connection) firstElement();
                dummyCon.StopDataTransfer();
            } catch (NoSuchElementException no) {
                break;
            }
        }
    }


    /**
     * Displays all currently open connections
     */
    synchronized public void Display() {
        Connection dummyCon;
        for (Enumeration e = elements(); e.hasMoreElements();) {    
            dummyCon = ((Connection) e.nextElement());
            dummyCon.Display();
        }
    }



    /**
     * Removes a connection from the list of current connections. If the
     * connection is not in the list, the method will return false.
     *
     * @param con Reference to a connection object (client and server)
     * @param isClientSide Needed to keep track of the number of max. client
     *                     and connections in a good way
     */ 
    synchronized public boolean RemoveConnection(Connection con,
                                                 boolean isClientSide) {
        boolean ret;
        // The counter is decremented only when the connection was actually stored, and the caller
        // must pass the same isClientSide value used in AddConnection to keep the counts right.
        ret = removeElement(con);
        if (!ret)  /* if nothing has been removed from the vector - just return... */
          return ret;
        if (isClientSide) {    // count connections from client app
            NrOfClientConnections--;
        } else {              // count connections to server
            NrOfServerConnections--;
        }
        return ret;
    }
}
