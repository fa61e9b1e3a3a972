package com.ellefen.sequelink.proxy;

import com.ellefen.sequelink.net.EndPoint;
import com.ellefen.sequelink.net.EndPointGenerator;
import com.ellefen.sequelink.net.IIOP;
import com.ellefen.sequelink.net.IIOPDecoder;
import com.ellefen.sequelink.net.IIOPFormat;
import com.ellefen.sequelink.net.NetInputStream;
import com.ellefen.sequelink.net.NetworkException;
import com.ellefen.sequelink.net.SPDU;
import com.ellefen.sequelink.net.SPDUDecoder;
import com.ellefen.sequelink.util.BufferManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.util.Date;

// ------------------------------------------------------------------------------------------------
// Connection
// ------------------------------------------------------------------------------------------------
/*
 * This object is in charge of:
 * - on the server side: ReadMsgHdr, Decode MsgHdr, ReadMsg,
 *                       WriteMsg, Stop Connection when last packet
 * - on the client side: Receive Packet
 * ------------------------------------------------------------------------------------------------
 */
public class Connection extends Thread {

    public final static int kCLIENTDATA = 0x00000001;
    public final static int kSERVERDATA = 0x00000002;

// ------------------------------------------------------------------------------------------------
// Private constants
// ------------------------------------------------------------------------------------------------

    // Connection states
    private final static int kPASSIVE       = 0;
    private final static int kCL_CONNECTION = 1;
    private final static int kSV_CONNECTION = 2;
    private final static int kCONNECTION    = 3;
    private final static int kDATATRANSFER  = 4;
    private final static int kDISCONNECT    = 5;

    // Error messages
    private final static int kCLASS_ERRBASE             = 0x00001E43;
    private final static int kCL_READ_MSGHDR_IOE        = 0x00001E43;
    private final static int kCL_READ_MSG_IOE           = 0x00001E44;
    private final static int kCL_READ_MSGHDR_EOF        = 0x00001E45;
    private final static int kCL_READ_MSG_EOF           = 0x00001E46;
    private final static int kCL_WRITE_MSG_IOE          = 0x00001E47;
    private final static int kCL_DECODE_MSGHDR          = 0x00001E48;
    private final static int kCL_INVALID_CONNECTION     = 0x00001E49;
    private final static int kCL_CLOSE_CONNECTION_FAILED= 0x00001E4A;
    private final static int kCL_READ_MSG_AIOBE         = 0x00001E4B;
    private final static int kCL_WRITE_SSLALERT_IOE     = 0x00001E4C;
    private final static int kSV_READ_MSGHDR_IOE        = 0x00001E4D;
    private final static int kSV_READ_MSG_IOE           = 0x00001E4E;
    private final static int kSV_READ_MSGHDR_EOF        = 0x00001E4F;
    private final static int kSV_READ_MSG_EOF           = 0x00001E50;
    private final static int kSV_WRITE_MSG_IOE          = 0x00001E51;
    private final static int kSV_DECODE_MSGHDR          = 0x00001E52;
    private final static int kSV_INVALID_CONNECTION     = 0x00001E53;
    private final static int kSV_CONNECTION_FAILED      = 0x00001E54;
    private final static int kSV_CLOSE_CONNECTION_FAILED= 0x00001E55;
    private final static int kSV_READ_MSG_AIOBE         = 0x00001E56;
    private final static int kSV_WRITE_SSLALERT_IOE     = 0x00001E57;
    private final static int kADD_CONLIST_FAILED        = 0x00001E58;
    private final static int kGRACEFULL_DISCONNECT_FAILED=0x00001E59;
    private final static int kDATA_TRANSFER_STARTED     = 0x00001E5A;
    private final static int kSTATE_ERROR               = 0x00001E5B;
    private final static int kPAR_DATATOPROCESS         = 0x00001E5C;
    private final static int kMALLOC_FAILURE            = 0x00001E5D;
    private final static int kSTART_ERROR               = 0x00001E5E;


// ------------------------------------------------------------------------------------------------
// Private members
// ------------------------------------------------------------------------------------------------

    // Connection data
    private int ConnectionId;                     // unique
    private ProxyServer proxyServer;
    private EndPoint ClientEndPoint;
    private EndPoint ServerEndPoint;              // null until connected to the server
    private InetAddress ClientAddress;
    private InetAddress ServerAddress;
    private DataInputStream Dis;
    private DataOutputStream Dos;

    // Configuration parameters
    private int DataToProcess;                    // can be kCL or SV
    private int MsgHdrLen;                        // determined by the protocol
    private int MsgLen;                           // only for the current IIOP message
    private IIOP iiop;                            // current IIOP message
    private SPDU spdu;                            // current SPDU, null if none
    private byte Buffer[];                        // buffer of MaxPacketSize bytes
    private int MaxPacketSize;                    // Total
    private int TransferMode;                     // fragmented or not
    private int LogLevel;                         // for data transfer
    private int Sta16TimeOut;                     // time out for STA 16
    private ConList ConnectionList;               // reference for adding, removing a connection
    private int State;                            // current state

    // Multi threading
    private Thread ThreadHandle;                  // handle of the thread
    private Object SyncStartStop = new Object();  // start/stop synchronisation
    private Object SyncClose = new Object();      // close synchronisation

    // Statistics
    private Date OpenConnection        = null;
    private Date StartDataTransfer     = null;
    private Date CloseConnection       = null;
    private static int NumberOfConnections = 0;

    private boolean quitImmediately = false; // used to shutdown threads that aren't executed

// ------------------------------------------------------------------------------------------------

    /**
     * Creates a new connection (server side).
     */
    public Connection(EndPoint    ClientEndPoint,
                      EndPoint    ServerEndPoint,
                      ProxyServer proxyServer,
                      int         ConnectionId,
                      int         DataToProcess)
        throws PRXYNonFatalException, PRXYFatalException {

        super(proxyServer.getConnectionThreadGroup(), "CON_"+NumberOfConnections);

        try {
            // Save connection identifier
            this.ConnectionId = ConnectionId;

            // 0. Save the data to process
            this.SetDataToProcess(DataToProcess);

            // 1. Configuration parameters : Connection List, buffer, transfer mode,
            // max packet size, logging level ...
            this.Configure (proxyServer);

            // 2. Set the connection's Client and Server end points
            this.ClientEndPoint = ClientEndPoint;
            this.ServerEndPoint = ServerEndPoint;

            // 3. Set Input and Output streams
            // Client side
            try {
                this.Dos = new DataOutputStream (ClientEndPoint.getOutputStream());
            }
            catch (NetworkException e) {
                this.CloseTransport ();
                throw new PRXYNonFatalException (proxyServer, kCL_INVALID_CONNECTION, this.ConnectionId, e);
            }
            // Server side
            try {
                this.Dis = new DataInputStream (ServerEndPoint.getInputStream());
            }
            catch (NetworkException e) {
                this.CloseTransport ();
                throw new PRXYNonFatalException (proxyServer, kSV_INVALID_CONNECTION, this.ConnectionId, e);
            }

            // 4. Set Open connection date for statistics
            this.OpenConnection = new Date();

            // 5. Set end points internet address needed for statistics
            this.ClientAddress = ClientEndPoint.getInetAddress();
            this.ServerAddress = ServerEndPoint.getInetAddress();

            // 6. Add the connection to the connection list
            try {
                this.ConnectionList.AddConnection (this, false);
            }
            catch (PRXYNonFatalException e) {
                this.CloseTransport ();
                throw new PRXYNonFatalException (proxyServer, kADD_CONLIST_FAILED, this.ConnectionId);
            }

            // 7. Set the state to connection
            this.State = kCONNECTION ;
            this.DataToProcess = DataToProcess;
        }
        catch (PRXYNonFatalException nonFatalException) {
            quitImmediately = true;
            start();
            nonFatalException.fillInStackTrace();
            throw nonFatalException;
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Creates a new connection (client side).
     * - Creates a connection and adds it to the client connection list (in the connection
     * constructor).
     * - Starts streams
     *
     * @param ClientEndPoint The end point from networking layer
     * @param proxyServer The proxyServer that created this connection
     * @param DataToProcess Tells whether the client or the server side does the data processing
     */
    public Connection (EndPoint    ClientEndPoint,
                       ProxyServer proxyServer,
                       int         DataToProcess)
        throws PRXYNonFatalException, PRXYFatalException {

        super(proxyServer.getConnectionThreadGroup(), "CON_"+NumberOfConnections);

        try {
            // 1. Set Connection Id (unique)
            this.SetConnectionId ();

            // 2. Configuration parameters : Connection List, buffer, transfer mode, max packet size,
            // logging level ...
            this.SetDataToProcess (DataToProcess);
            this.Configure (proxyServer);

            // 3. Set the connection's Client and Server end points
            this.ClientEndPoint = ClientEndPoint;
            this.ServerEndPoint = null;

            // 4. Set Input stream ( it is used to detect close requests from the client )
            // Client side.
            try {
                this.Dis = new DataInputStream (ClientEndPoint.getInputStream());
            }
            catch (NetworkException e) {
                this.CloseTransport ();
                throw new PRXYNonFatalException (proxyServer, kCL_INVALID_CONNECTION, this.ConnectionId, e);
            }

            // 5. Set end points internet address needed for statistics
            this.ClientAddress = ClientEndPoint.getInetAddress();
            this.ServerAddress = null;

            // 6. Add the connection to the connection list
            try {
                this.ConnectionList.AddConnection (this, true);
            }
            catch (PRXYNonFatalException e) {
                this.CloseTransport();
                throw new PRXYNonFatalException (proxyServer, kADD_CONLIST_FAILED, this.ConnectionId);
            }
            // 7. Set the state to Client connection
            this.State = kCL_CONNECTION;
        }
        catch (PRXYNonFatalException nonFatalException) {
            quitImmediately = true;
            start();
            nonFatalException.fillInStackTrace();
            throw nonFatalException;
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * 1. Close client and server end points
     * 2. Remove connection from the connection list
     */
    private void AbortConnection () {

        synchronized (SyncClose) {
            this.AbortTransport();
            this.RemoveConnection();
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * 1. Close client or server end point
     * 2. Remove connection from the connection list
     */
    private void AbortConnection (EndPoint EndPoint) {

        synchronized (SyncClose) {
            this.AbortTransport(EndPoint);
            this.RemoveConnection();
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Close client or server end point
     */
    private void AbortTransport() {

        // cancel connection by closing the server end point
        if (this.DataToProcess == kCLIENTDATA)
            try {
                this.ServerEndPoint.close();
            }
            catch (NetworkException ex) {
                // Do nothing
            }
        // cancel connection by closing the client end point
        if (this.DataToProcess == kSERVERDATA)
            try {
                this.ClientEndPoint.close();
            }
            catch (NetworkException ex) {
                // Do nothing
            }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Close client or server end point
     */
    private void AbortTransport (EndPoint EndPoint) {

        // CloseTransport sets an end point to null once it has closed it
        if (EndPoint == null)
            return;
        try {
            EndPoint.close();
        }
        catch (NetworkException ex) {
            // Do nothing
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * 0. Thread synchronisation
     * 1. close client and server end points
     * 2. remove connection from connection list
     */
    private void CloseConnection()
        throws PRXYNonFatalException {

        synchronized (SyncClose) {
            if ( this.State != kPASSIVE ) {
                try {
                    this.CloseTransport();
                }
                finally {
                    this.RemoveConnection();
                }
            }
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Graceful disconnection is possible only on client side
     * 1. Close client and server end points depending on the Connection direction
     */
    private void CloseTransport()
        throws PRXYNonFatalException {

        // Gracefull disconnection is possible only on the client side
        if ((this.ClientEndPoint != null ) && (this.DataToProcess == kCLIENTDATA)) {
            boolean gracefulDisconnect = false;

            // Set the receive timout
            try {
                this.ClientEndPoint.setTimeout (this.Sta16TimeOut);
            }
            catch (NetworkException e) {
                throw new PRXYNonFatalException (this.proxyServer, kCL_CLOSE_CONNECTION_FAILED, this.ConnectionId, e);
            }

            // Wait for client data
            if (this.Dis != null)  {
                try {
                    this.Dis.readByte();
                }
                catch (EOFException e) {
                    gracefulDisconnect = true;
                }
                catch (InterruptedIOException e) {
                    // Cleanup if time out
                    try {
                        this.ClientEndPoint.close();
                        this.ClientEndPoint = null;
                    }
                    catch (NetworkException e1) {
                        // Do nothing
                    }
                    throw new PRXYNonFatalException (this.proxyServer, kGRACEFULL_DISCONNECT_FAILED, this.ConnectionId, e);
                }
                catch (IOException e) {
                    this.AbortTransport (this.ClientEndPoint);
                    throw new PRXYNonFatalException (this.proxyServer, kCL_CLOSE_CONNECTION_FAILED, this.ConnectionId, e);
                }
            }
            else {
                gracefulDisconnect = true;
            }

            // Close the client end point, to force an IO error reading data
            if (gracefulDisconnect) {
                try {
                    this.ClientEndPoint.close();
                    this.ClientEndPoint = null;
                }
                catch (NetworkException e) {
                    throw new PRXYNonFatalException (this.proxyServer, kCL_CLOSE_CONNECTION_FAILED, this.ConnectionId, e);
                }
            }
            else {
                // Cleanup if data came instead of the close
                try {
                    this.ClientEndPoint.close();
                    this.ClientEndPoint = null;
                }
                catch (NetworkException e) {
                    // Do nothing
                }
                throw new PRXYNonFatalException (this.proxyServer, kCL_CLOSE_CONNECTION_FAILED, this.ConnectionId);
            }
        }
        if ((this.ServerEndPoint != null ) && (this.DataToProcess == kSERVERDATA)) {

            try {
                this.ServerEndPoint.close();
                this.ServerEndPoint = null;
            }
            catch (NetworkException e) {
                throw new PRXYNonFatalException (this.proxyServer, kSV_CLOSE_CONNECTION_FAILED, this.ConnectionId, e);
            }
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Initialise connection from the ProxyServer parameters.
     */
    private void Configure (ProxyServer proxyServer)
        throws PRXYNonFatalException {

        // Proxy server
        this.proxyServer = proxyServer;

        // Connection List reference
        this.ConnectionList = proxyServer.getConnectionList();

        // Max packet size
        this.MaxPacketSize  = proxyServer.getMaxPacketSize();

        // Buffer
        try {
            this.Buffer = new byte [this.MaxPacketSize];
        }
        catch (OutOfMemoryError e) {
            ProxyServer.toConsole (1, kMALLOC_FAILURE);
            throw new PRXYNonFatalException (proxyServer, kMALLOC_FAILURE, this.ConnectionId);
        }

        // Transfer mode
        this.TransferMode   = proxyServer.getTransferMode();

        // Log level
        this.LogLevel       = proxyServer.getLogLevel();

        // STA 16 time out
        this.Sta16TimeOut   = proxyServer.getSta16TimeOut();

        // Message header length
        this.MsgHdrLen      = IIOPFormat.getHeaderLen();
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Connects to server port and initiates a new connection.
     * Can throw a non fatal , client connection to server failed
     */
    public void ConnectToServer(String ServerName, int ServerPort)
        throws PRXYNonFatalException {

        // Test current state
        if ((this.State == kPASSIVE) || (this.State == kCL_CONNECTION)) {

            // Connect to server port, STANDARD mode
            synchronized ( getClass() ) {
                try {
                    this.ServerEndPoint = EndPointGenerator.MakeEndPoint ("socket", ServerName, ServerPort, null);

                }
                catch(NetworkException e) {
                    this.AbortTransport(this.ClientEndPoint);
                    this.ConnectionList.RemoveConnection(this, this.DataToProcess == kCLIENTDATA);
                    throw new PRXYNonFatalException (this.proxyServer, kSV_CONNECTION_FAILED, this.ConnectionId, e);
                }
            }
            // 3. Set DataInput and Output streams
            // Server side
            try {
                this.Dos = new DataOutputStream (ServerEndPoint.getOutputStream());
            }
            catch (NetworkException e) {
                this.CloseTransport ();
                this.ConnectionList.RemoveConnection (this, this.DataToProcess == kCLIENTDATA);
                throw new PRXYNonFatalException (this.proxyServer, kSV_INVALID_CONNECTION, this.ConnectionId, e);
            }

            // Server address
            this.ServerAddress = this.ServerEndPoint.getInetAddress();

            // Set the new state of the connection
            this.State = kCONNECTION;

            // Start Date of the connection
            this.OpenConnection = new Date();

            // Posts connection creation event
            Object args[] = new Object [2];
            args[0] = this.ClientAddress.toString();
            args[1] = this.ServerAddress.toString();

            this.proxyServer.postEvent(this.OpenConnection,
                                       0,
                                       this.getClass().getName(),
                                       "[" + this.ConnectionId + "] : " + ProxyServer.MsgHandler.getMessage("con.established", args));
        }
        else {
            throw new PRXYNonFatalException (this.proxyServer, kSTATE_ERROR, this.ConnectionId);
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Displays a connection in the console.
     */
    public void Display() {

        Date ActualDate = new Date();
        Object args[]        = new Object [2];
        args[0] = new Integer(this.ConnectionId);
        args[1] = this.GetState(this.State);
        this.proxyServer.postEvent(ActualDate, 0, this.getClass().getName(),
                                    ProxyServer.MsgHandler.getMessage("con.state", args));
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Protocol multi IIOP fragment data transfer (From client to server or server to client).
     */
    private void FragmentedDataTransfer()
        throws PRXYNonFatalException {

        if (this.LogLevel >= ProxyServer.kLOGALL) {
            while (this.State == kDATATRANSFER) {
                this.ProcessData();
                this.LogDataTransfer();
                this.SetDataTransferState();
            }
        }
        else {
            while (this.State == kDATATRANSFER) {
                this.ProcessData();
                this.SetDataTransferState();
            }
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Returns a connection state string.
     * @param State Connection State
     * @return The string associated to the state
     */
    private String GetState(int State) {

        String str;

        switch (State) {
            case kPASSIVE :
                str = "Passive";
                break;
            case kCL_CONNECTION :
                str = "Client connection";
                break;
            case kSV_CONNECTION :
                str = "Server connection";
                break;
            case kCONNECTION :
                str = "Connection";
                break;
            case kDATATRANSFER :
                str = "Data transfer";
                break;
            case kDISCONNECT :
                str = "Disconnected";
                break;
            default :
                str = "Unknown state";
                break;
        }
        return (str);
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Retrieves a message from the IIOP object.
     * @return The string that represents an IIOP message
     */
    private String IIOPToString() {

        String s;

        switch (this.iiop.getMsgType()) {
            case 0 :
                s = "IIOP Request ("
                    + this.iiop.getRequestId()
                    + ","
                    + this.spdu.getTokenString()
                    + ")";
                break;
            case 1 :
                s = "IIOP Reply ("
                    + this.iiop.getRequestId()
                    + ","
                    + this.spdu.getTokenString()
                    + ")";
                break;
            case 2 :
                s = "IIOP Cancel";
                break;
            case 3 :
                s = "IIOP Close";
                break;
            case 4 :
                s = "IIOP Error";
                break;
            default :
                s = "Unknown IIOP message";
                break;
        }
        return (s);
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Returns if it's the last packet to be transfered in the connection or not.
     * - Close connection IIOP message
     * - SPDU type that ends the session for this direction
     * @return The boolean flag indicating if it's the last packet or not
     */
    private boolean IsLastPacket() {

        // IIOP close message
        if (this.iiop.getMsgType() == 3) {
            return (true);
        }
        // A Cancel or Error carries no SPDU
        if (this.spdu == null) {
            return (false);
        }
        int TsduType = this.spdu.getSpduType();
        if (this.DataToProcess == kSERVERDATA) {
            if ((TsduType == 16) || (TsduType == 19)
                || (TsduType == 13) || (TsduType == 12)) {
                return (true);
            }
        }
        if (this.DataToProcess == kCLIENTDATA) {
            if ((TsduType == 15) || (TsduType == 19)) {
                return (true);
            }
        }
        return (false);
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Returns if it's a SSL handshake message or not.
     * @return The boolean flag indicating if it's a SSL handshake or not
     */
    private boolean IsSSLHandshake() {

        return false;
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Log data transfer.
     */
    private void LogDataTransfer() {

        Date ActualDate = new Date();
        Object args[] = new Object[2];
        args[0] = new Integer((MsgHdrLen + MsgLen));
        args[1] = IIOPToString();

        if (this.DataToProcess == kCLIENTDATA) {
            this.proxyServer.postEvent(ActualDate, 4, this.getClass().getName(),
                                       "[" + this.ConnectionId + "] : " + ProxyServer.MsgHandler.getMessage("con.bytesctos", args));
        }
        else {
            this.proxyServer.postEvent(ActualDate, 4, this.getClass().getName(),
                                        "[" + this.ConnectionId + "] : " + ProxyServer.MsgHandler.getMessage("con.bytesstoc", args));
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Protocol multi IIOP non fragmented data transfer (From client to server or server to client).
     */
    private void NonFragmentedDataTransfer()
        throws PRXYNonFatalException {

        if (this.LogLevel >= ProxyServer.kLOGALL) {
            while (this.State == kDATATRANSFER) {
                this.ReadFullPacket();
                this.WriteFullPacket();
                this.LogDataTransfer();
                this.SetDataTransferState();
            }
        }
        else {
            while (this.State == kDATATRANSFER) {
                this.ReadFullPacket();
                this.WriteFullPacket();
                this.SetDataTransferState();
            }
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Parses the Buffer (and decodes the IIOP packet and the SPDU packet).
     * Populates the IIOP message and the decoded SPDU packet if needed.
     */
    private void ParseMsg()
        throws PRXYNonFatalException {

        SPDUDecoder spduDecoder;

        NetInputStream in = new NetInputStream (this.Buffer, MsgHdrLen, MsgLen);

        // Decode IIOP packet
        IIOPDecoder iiopDecoder;
        try {
            iiopDecoder = new IIOPDecoder (in, this.iiop);
        }
        catch (NetworkException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_DECODE_MSGHDR, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_DECODE_MSGHDR, this.ConnectionId, e);
        }
        this.iiop = iiopDecoder.getIIOP();


        // Decode SPDU packet when request or reply
        int MsgType = this.iiop.getMsgType();
        if ((MsgType == 0) || (MsgType == 1)) {
            try {
                spduDecoder = new SPDUDecoder (in);
            }
            catch (NetworkException e) {
                if (this.DataToProcess == kCLIENTDATA)
                    throw new PRXYNonFatalException (this.proxyServer, kCL_DECODE_MSGHDR, this.ConnectionId, e);
                else
                    throw new PRXYNonFatalException (this.proxyServer, kSV_DECODE_MSGHDR, this.ConnectionId, e);
            }
            this.spdu = spduDecoder.getSpdu();
        }
        else
            this.spdu = null;
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Transfers one IIOP message in chunks of at most MaxPacketSize bytes.
     * The first chunk carries the message header followed by the start of the body,
     * the following chunks carry the remaining body read from offset 0.
     */
    private void ProcessData()
        throws PRXYNonFatalException {

        int count = 0;
        int nbr   = 0;
        int index = 0;
        int bufferMsgLen = 0;

        // 1. Read Msg Header and update it for the first packet
        this.ReadMsgHdr ();
        bufferMsgLen = this.MsgHdrLen;
        if (( bufferMsgLen + this.MsgLen ) > this.MaxPacketSize)
            nbr =  this.MaxPacketSize - bufferMsgLen;
        else
            nbr = this.MsgLen;
        index = this.MsgLen;

        if (index == 0) {
            // special case when the body length is null
            // use the same buffer as that used to read msg header
            // index already at 0
            this.Write (index, bufferMsgLen);
        }

        // 2. Transfer the total length MsgHdrLen + MsgLen
        while (index > 0) {
            count += 1;
            int done = this.Read(bufferMsgLen, nbr);

            if (count == 1) {
                // the first chunk is parsed, so all of it is read first
                this.ReadFully(bufferMsgLen + done, nbr - done);
                done = nbr;
                this.ParseMsg();
            }

            this.Write (0, bufferMsgLen + done);

            index -= done;

            if (index != 0)
                if (nbr > index)
                    nbr = index;
            bufferMsgLen = 0;
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Performs one single Read on the Input stream:
     * - Client side: on the client end point
     * - Server side: on the server end point
     *
     * @return The number of bytes read
     */
    private int Read (int offset, int nbrBytes)
        throws PRXYNonFatalException {

        int done;
        try {
            done = this.Dis.read (this.Buffer, offset, nbrBytes);
        }
        catch (EOFException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSG_EOF, this.ConnectionId);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSG_EOF, this.ConnectionId);
        }
        catch (IOException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSG_IOE, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSG_IOE, this.ConnectionId, e);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSG_AIOBE, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSG_AIOBE, this.ConnectionId, e);
        }
        // end of stream reached before the whole message was read
        if (done < 0) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSG_EOF, this.ConnectionId);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSG_EOF, this.ConnectionId);
        }
        return done;
    }

// ------------------------------------------------------------------------------------------------

    /**
     * - Read the Msg Header
     * - Resize the Buffer if there is not enough place
     * - Read the remaining Msg and parse it
     */
    private void ReadFullPacket()
        throws PRXYNonFatalException {

        this.ReadMsgHdr();

        // Resize the Buffer if there is a need
        int offset = this.MsgHdrLen;

        if ((offset + this.MsgLen) > this.Buffer.length) {
            // the returned Buffer is filled with the header that we already read
            try {
                this.Buffer = BufferManager.GetBiggerBuffer (this.Buffer, (this.MsgHdrLen + this.MsgLen));
            }
            catch (OutOfMemoryError e) {
                ProxyServer.toConsole (1, kMALLOC_FAILURE);
                throw new PRXYNonFatalException (this.proxyServer, kMALLOC_FAILURE, this.ConnectionId);
            }
        }

        // Read the remaining Msg
        if  (this.MsgLen > 0)
            this.ReadFully (offset, this.MsgLen);

        // Decode Msg Header, Msg and Sequelink Sub Msg
        this.ParseMsg();
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Performs one single ReadFully from the Input stream:
     * - Client side: on the client end point
     * - Server side: on the server end point
     */
    private void ReadFully (int offset, int nbrBytes)
        throws PRXYNonFatalException {

        try {
            this.Dis.readFully (this.Buffer, offset, nbrBytes);
        }
        catch (EOFException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSG_EOF, this.ConnectionId);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSG_EOF, this.ConnectionId);
        }
        catch (IOException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSG_IOE, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSG_IOE, this.ConnectionId, e);
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Reads the Msg Header and populates the Header length.
     * Needs all the Header to be present.
     */
    private void ReadMsgHdr()
        throws PRXYNonFatalException {

        // Read the Msg Hdr
        try {
            this.Dis.readFully(this.Buffer, 0, this.MsgHdrLen);
        }
        catch (EOFException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSGHDR_EOF, this.ConnectionId);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSGHDR_EOF, this.ConnectionId);
        }
        catch (IOException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_READ_MSGHDR_IOE, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_READ_MSGHDR_IOE, this.ConnectionId, e);
        }

        // Decodes Msg Header
        NetInputStream in = new NetInputStream(this.Buffer, 0, this.MsgHdrLen);

        // Decode IIOP packet
        IIOPDecoder iiopDecoder;
        try {
            iiopDecoder = new IIOPDecoder (in);
        }
        catch (NetworkException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_DECODE_MSGHDR, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_DECODE_MSGHDR, this.ConnectionId, e);
        }
        int msgLen = iiopDecoder.getIIOPFormat().getMsgLen();
        if ((msgLen < 0) || (msgLen > Integer.MAX_VALUE - this.MsgHdrLen)) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_DECODE_MSGHDR, this.ConnectionId);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_DECODE_MSGHDR, this.ConnectionId);
        }
        this.MsgLen = msgLen;
        this.iiop   = iiopDecoder.getIIOP();
    }

// ------------------------------------------------------------------------------------------------

    /**
     * 1. Remove connection from the connection list
     * 2. Posts CLOSE event, when connection has been removed
     */
    private void RemoveConnection() {

        this.CloseConnection    = new Date();
        this.State              = kPASSIVE;

        if (this.ConnectionList.RemoveConnection(this, this.DataToProcess == kCLIENTDATA))
            this.proxyServer.postEvent(this.CloseConnection, 0, this.getClass().getName(),
                                       "[" + this.ConnectionId + "] : " + ProxyServer.MsgHandler.getMessage("con.closed"));
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Sends an SSL alert to the client or to the server.
     */
    private void SendSSLAlert (DataOutputStream Dos, int DataToProcess)
        throws PRXYNonFatalException {

        try {
            Dos.writeByte (0x15);   // SSL_RT_ALERT = 0x15
            Dos.writeByte (0x03);   // SSL_MAJ_VER
            Dos.writeByte (0x00);   // SSL_MIN_VER
            Dos.writeByte (0x00);   // length high
            Dos.writeByte (0x02);   // length low
            Dos.writeByte (0x02);   // SSL_ALPH_LEVEL_FATAL = 2
            Dos.writeByte (0x28);   // SSL_AL_HANDSHAKE_FAILURE
        }
        catch (IOException e) {
            if (DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_WRITE_SSLALERT_IOE, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_WRITE_SSLALERT_IOE, this.ConnectionId, e);
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Set the connection ID.
     */
    private void SetConnectionId() {

        synchronized ( getClass() ) {
            if (NumberOfConnections == Integer.MAX_VALUE)
                NumberOfConnections = 1;
            else
                NumberOfConnections += 1;
            this.ConnectionId = NumberOfConnections;
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Set the data to proceed in this connection in the previous and in the chained state
     */
    private void SetDataToProcess (int DataToProcess)
        throws PRXYNonFatalException {

        if ((DataToProcess != kCLIENTDATA) && (DataToProcess != kSERVERDATA))
            throw new PRXYNonFatalException (this.proxyServer, kPAR_DATATOPROCESS, this.ConnectionId);

        this.DataToProcess = DataToProcess;
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Set the data transfer state with regards to whether the packet is the last one or not:
     * no state if non last packet.
     */
    private void SetDataTransferState() {

        if (this.IsLastPacket())
            this.State = kDISCONNECT;
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Thread encapsulation: starts thread execution.
     */
    public void StartDataTransfer()
        throws PRXYNonFatalException {

        synchronized (this.SyncStartStop) {
            if (this.State == kDATATRANSFER)
                throw new PRXYNonFatalException (this.proxyServer, kDATA_TRANSFER_STARTED, this.ConnectionId);
            if (this.State != kCONNECTION)
                throw new PRXYNonFatalException (this.proxyServer, kSTATE_ERROR, this.ConnectionId);
            this.State = kDATATRANSFER;
            try {
                start();
            }
            catch ( VirtualMachineError e ) {
                ProxyServer.toConsole (1, kSTART_ERROR);
                throw new PRXYNonFatalException (this.proxyServer, kSTART_ERROR, this.ConnectionId);
            }
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Stop the current thread.
     */
    public void StopDataTransfer() {

        synchronized (this.SyncStartStop) {
            // run sets the thread handle once the thread runs; the end point closed below ends it too
            if ((this.State == kDATATRANSFER) && (this.ThreadHandle != null))
                this.ThreadHandle.stop();
            if (this.DataToProcess == kCLIENTDATA)
                this.AbortConnection (this.ClientEndPoint);
            else
                this.AbortConnection (this.ServerEndPoint);
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Writes on the Output stream.
     * Returns on exception:
     * - Client side: on the client end point
     * - Server side: on the server end point
     */
    private void Write (int offset, int nbrBytes)
        throws PRXYNonFatalException {

        try {
            this.Dos.write(this.Buffer, offset, nbrBytes);
        }
        catch (IOException e) {
            if (this.DataToProcess == kCLIENTDATA)
                throw new PRXYNonFatalException (this.proxyServer, kCL_WRITE_MSG_IOE, this.ConnectionId, e);
            else
                throw new PRXYNonFatalException (this.proxyServer, kSV_WRITE_MSG_IOE, this.ConnectionId, e);
        }
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Writes the whole current packet on the Output stream.
     */
    private void WriteFullPacket()
        throws PRXYNonFatalException {

        this.Write(0, this.MsgHdrLen + this.MsgLen);
    }

// ------------------------------------------------------------------------------------------------
// Public functions
// ------------------------------------------------------------------------------------------------

    /**
     * Returns the connection ID.
     * @return The connection ID
     */
    public int getConnectionId () {

        return this.ConnectionId;
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Returns the client or server data to process.
     */
    public int getDataToProcess() {

        return (this.DataToProcess);
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Returns the connection's Server EndPoint.
     * @return the Server EndPoint
     */
    public EndPoint getServerEndPoint() {

        return this.ServerEndPoint;
    }

// ------------------------------------------------------------------------------------------------

    /**
     * Thread run method.
     */
    public void run() {

        if (quitImmediately) {
            return;
        }

        // 1. Get Data Transfer start time for statistics processing
        this.ThreadHandle = Thread.currentThread();
        this.StartDataTransfer = new Date();

        // 2. Data processing in the current thread
        try {
            if (this.TransferMode == ProxyServer.kFRAGMENTED_DATATRANSFER)
                this.FragmentedDataTransfer();
            else
                this.NonFragmentedDataTransfer();
        }
        // 3. Exception handling (time out or connection closed)
        catch (PRXYNonFatalException e) {   // time out, say good bye to the client and the server
            this.AbortConnection();
        }
        // 4. Close the current connection
        try {
            this.CloseConnection();
        }
        catch (PRXYNonFatalException e) { /* Eat error */ }
    }

    /**
     * Makes the thread return at once when it is started.
     */
    public void setQuitImmediately() {
        quitImmediately = true;
    }
}
