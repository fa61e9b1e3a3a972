/*
 * Starts a ProxyServer in this process and then serves its administration port on this thread, or
 * stops one by connecting to that port and sending a stop request. main parses the command line
 * and carries out the operation locally, or remotely through an RMI lookup of
 * "//host/ProxyServer". A stop request is a short equal to 1 followed by one unsigned byte 0xFF.
 * run accepts connections only from the local host address, decodes them with readAdminRequest and
 * calls theProxy.stopProxyServer. theProxy and adminEndPoint are set by startProxyServer before
 * start() launches run; an instance built for a stop leaves both null.
 */
package com.ellefen.sequelink.proxy;

import com.ellefen.sequelink.net.EndPoint;
import com.ellefen.sequelink.net.EndPointGenerator;
import com.ellefen.sequelink.net.NetworkException;
import com.ellefen.sequelink.net.ServerEndPoint;
import com.ellefen.sequelink.util.OutputStreamOnByteArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.util.Properties;

/**
 * Starts or stops a named ProxyServer, locally or through RMI on a remote
 * host, and listens on the administration port for stop requests.
 */

public class ProxyServerAdmin extends Thread {
    
    private static final String kVERSION = "03.00.00";

    private static final String kYEAR = "1997 - 1998, 2000, 2002";

    /**
     * The only token readAdminRequest accepts, and the single payload byte that stopProxyServer
     * sends.
     */
    private static final int kSI_STOPPROXY = 0xFF;


    /**
     * Resource ids are this base plus an offset; for example kNO_ADMIN is 7784 + 18 = 7802.
     */
    private static final int kCLASS_ERRBASE         = 7784;

    private static final int kCREATE_ADMINENDPOINT  = (kCLASS_ERRBASE +  0);
    private static final int kUNKNOWN_OPERATION     = (kCLASS_ERRBASE +  1);
    private static final int kCONNECTION_FAILED     = (kCLASS_ERRBASE +  2);
    private static final int kDOS                   = (kCLASS_ERRBASE +  3);
    private static final int kWRITESHORT            = (kCLASS_ERRBASE +  4);
    private static final int kWRITE                 = (kCLASS_ERRBASE +  5);
    private static final int kWRITEBYTE             = (kCLASS_ERRBASE +  6);
    private static final int kCLOSEENDPOINT         = (kCLASS_ERRBASE +  7);
    private static final int kPORT_NUMBER_FORMAT    = (kCLASS_ERRBASE +  8);
    private static final int kGETLOCALHOST          = (kCLASS_ERRBASE +  9);
    private static final int kPROXYSERVER_NAME      = (kCLASS_ERRBASE + 10);
    private static final int kDIS                   = (kCLASS_ERRBASE + 11);
    private static final int kREAD_MSGLEN_EOF       = (kCLASS_ERRBASE + 12);
    private static final int kREAD_MSGLEN_IOE       = (kCLASS_ERRBASE + 13);
    private static final int kREAD_TOKEN_IOE        = (kCLASS_ERRBASE + 14);
    private static final int kREAD_NON_ADMIN        = (kCLASS_ERRBASE + 15);
    private static final int kADMIN_LOCALHOST       = (kCLASS_ERRBASE + 16);
    private static final int kACCEPT_ERROR          = (kCLASS_ERRBASE + 17);
    private static final int kNO_ADMIN              = (kCLASS_ERRBASE + 18);

    public static final int kSTART_PROXYSERVER      = 1;
    public static final int kSTOP_PROXYSERVER       = 2;
    
    private static final String kREMOTE_STATUS        = "prxy.remotestatus";
	private static final String kREMOTE_ERROR         = "prxy.errorremote";

    /**
     * Assigned only by startProxyServer, so getProxyServer returns null after a stop operation.
     */
    private ProxyServer    theProxy;
    /**
     * Left null when the configured admin port is 0, and then no listener thread is started.
     */
    private ServerEndPoint  adminEndPoint;

    /**
    * Starts or stops the named ProxyServer.
    *
    * @param name       name of the ProxyServer
    * @param operation  kSTART_PROXYSERVER or kSTOP_PROXYSERVER
    * @param props      configuration of the ProxyServer
    */
    public ProxyServerAdmin(
        String name,
        int operation,
        Properties props
    )
    throws PRXYFatalException
    {
		// The whole operation happens inside the constructor. After a start, the admin listener
		// thread may already be running when the constructor returns; any other operation value
		// throws kUNKNOWN_OPERATION.
		switch ( operation )
		{
			case kSTART_PROXYSERVER:
				startProxyServer( name, props );
				break;
            
			case kSTOP_PROXYSERVER:
				stopProxyServer( name, props );
				break;
            
			default:
    			throw new PRXYFatalException(kUNKNOWN_OPERATION);
		}
    }

    public ServerEndPoint getListener () {
       return adminEndPoint;
    }
 
    public  ProxyServer getProxyServer() {
       return theProxy;
    }


    /**
    * Parses the commandline and starts or stops a ProxyServer, locally or remotely.
    *
    * @param args  arguments as given on the commandline
    */
    public static void main(String args[])
    {
        String propsFileName = null;
        String name = null;
        String host = null;
        int operation = ProxyServerAdmin.kSTART_PROXYSERVER;

		try
		{
			// Options that need a value match only when one follows, so a trailing "-n" falls to
			// the invalid-argument branch and main returns. Later flags override earlier ones, so
			// "-q -s" starts. Example: "-n p1 -q -r h" stops p1 on host h through RMI.
			for ( int i = 0; i < args.length; ++i )
			{
				if ( "-c".equals( args[i] ) && ((i + 1) < args.length) )
				{
					propsFileName = new String( args[++i] );
				}
				else if ( "-n".equals( args[i] ) && ((i + 1) < args.length) )
				{
					name = new String( args[++i] );
				}
				else if ( "-s".equals( args[i] ) )
				{
					operation = ProxyServerAdmin.kSTART_PROXYSERVER;
				}
				else if ( "-q".equals( args[i] ) )
				{
					operation = ProxyServerAdmin.kSTOP_PROXYSERVER;
				}
				else if ( "-r".equals( args[i] ) && ((i + 1) < args.length) )
				{
					host = new String( args[++i] );
				}
				else
				{
					toConsole( System.getProperty( "line.separator" ) +
					           ProxyServer.MsgHandler.getMessage( "admin.invarg", args[i] ) );
					return;
				}
			}
			
    		// A name is required; the fatal exception reports itself and the catch at the end
    		// exits with status 1.
    		if ( name == null )
    		{
    			throw new PRXYFatalException( kPROXYSERVER_NAME );
    		}
			
    		if ( propsFileName == null )
    		{
    			propsFileName = ProxyServer.getNameDefaultConfigFile( name );
    		}
    
			// Properties are always loaded locally, even for a remote operation, and then passed
			// to the remote start or stop call.
			Properties props = ProxyServer.loadProperties( propsFileName );
			
			if ( host == null )
			{
		        toConsole( "SequeLink Proxyserver, Rev. " + ProxyServerAdmin.kVERSION );
		        toConsole( "(c) Copyright Example Vendor Ltd., " + ProxyServerAdmin.kYEAR );
		        toConsole( "All rights reserved.");
		        
    			ProxyServerAdmin admin = new ProxyServerAdmin( name, operation, props );
		        
    			switch ( operation )
    			{
    				case kSTART_PROXYSERVER:
    					// The proxy and its admin listener are already running at this point;
    					// reportSuccessfullStart is called with true here.
    					admin.getProxyServer().reportSuccessfullStart( true );
    					break;
    					
    				case kSTOP_PROXYSERVER:
    					toConsole( System.getProperty( "line.separator" ) +
    					           ProxyServer.MsgHandler.getMessage("admin.stopprxy", name) );
    					break;
    			}
    		}
    		else
    		{
    			// Use RMI to start/ stop remote ProxyServer...
    			
    			try
    			{
    				// Every exception on the remote path is caught within this branch. A
    				// RemotePRXYException has its message printed, any other exception only gets a
    				// stack trace, and neither sets an exit status.
    				RemoteProxyServerAdmin rpxyadmin = (RemoteProxyServerAdmin)Naming.lookup( "//" + host + "/ProxyServer" );
    				
    				String status = null;
    				
    				switch ( operation )
    				{
    					case kSTART_PROXYSERVER:
    						status = rpxyadmin.startProxyServer( name, props );
    						break;
    						
    					case kSTOP_PROXYSERVER:
        					status = rpxyadmin.stopProxyServer( name, props );
    						break;
    				}
    				
    				System.out.println( ProxyServer.MsgHandler.getMessage(ProxyServerAdmin.kREMOTE_STATUS, status) );
    			}
    			catch ( RemotePRXYException rpe )
    			{
    				System.out.println( ProxyServer.MsgHandler.getMessage(ProxyServerAdmin.kREMOTE_ERROR, rpe.getMessage()) );
    			}
    			catch ( Exception e )
    			{
    				e.printStackTrace();
    			}
    		}
		}
		catch ( PRXYFatalException e )
		{
			// The exception has already reported its message when it was constructed, so only the
			// exit status is left to set.
			System.exit( 1 );
		}
    }

    /**
    * Waits with execution until a key is hit.
    */
    public static void pressKey() {
        System.out.println ( ProxyServer.MsgHandler.getMessage("admin.presskey") );
        try {
            // Blocks until one byte is read from standard input; an IOException is printed and the
            // method returns.
            System.in.read();
        }
        catch (IOException e) {
            System.out.println( new StringBuffer(ProxyServer.MsgHandler.getMessage("admin.ioexc")).append(' ').append(e).toString() );
        }
    }
    
    /**
     * Decodes a single admin frame. Example: the bytes 00 01 FF return kSTOP_PROXYSERVER. A length
     * other than 1 closes the socket and raises a non-fatal error, as does any token other than
     * 0xFF. A stream that ends before the length is read is fatal (kREAD_MSGLEN_EOF).
     */
    private int readAdminRequest(EndPoint adminSock)
    throws PRXYFatalException, PRXYNonFatalException
    {
        DataInputStream dis = null;
        short length;
        int  token;

        try {
            dis = new DataInputStream( adminSock.getInputStream() );
        }
        catch (NetworkException e) {
            throw new PRXYFatalException( kDIS, e );
        }

        try {
            length = dis.readShort();
        }
        catch (EOFException e) {
            throw new PRXYFatalException( kREAD_MSGLEN_EOF );
        }
        catch (IOException e) {
            throw new PRXYFatalException( kREAD_MSGLEN_IOE, e );
        }

        if ( length != (short)1 )
        {
            try {
                adminSock.close();
            }
            catch (Throwable t) {}
            throw new PRXYNonFatalException(theProxy, kREAD_NON_ADMIN);
        }

        try {
            // readUnsignedByte yields 255 for 0xFF, which matches kSI_STOPPROXY; a signed read
            // would yield -1 and never match.
            token = dis.readUnsignedByte();
        }
        catch (IOException e) {
            throw new PRXYFatalException( kREAD_TOKEN_IOE, e );
        }

        switch (token)
        {
            case kSI_STOPPROXY:  return ProxyServerAdmin.kSTOP_PROXYSERVER;
            default:             throw new PRXYNonFatalException(theProxy, kREAD_NON_ADMIN);
        }
    }

    public void run()
    {
        EndPoint adminSock = null;

		// The loop never exits. Exceptions from one connection have already been reported when
		// they were constructed and are dropped, so a single bad client does not stop the
		// listener.
		while ( true )
		{
			try
			{
				try
				{
					adminSock = adminEndPoint.accept();
				}
				catch (NetworkException e1)
				{
					throw new PRXYNonFatalException(theProxy, kACCEPT_ERROR, e1);
				}
				
				try
				{
					InetAddress host = adminSock.getInetAddress();
					// stopProxyServer connects to this same getLocalHost address, so its requests
					// pass this check.
					if ( !InetAddress.getLocalHost().equals( host ) )
					{
						throw new PRXYNonFatalException(theProxy, kADMIN_LOCALHOST);
					}
				}
				catch ( UnknownHostException e )
				{
					throw new PRXYNonFatalException(theProxy, kGETLOCALHOST);
				}
				
				// readAdminRequest either returns kSTOP_PROXYSERVER or throws, so no other case
				// can reach this switch.
				switch ( readAdminRequest( adminSock ) )
				{
					case kSTOP_PROXYSERVER:
						theProxy.stopProxyServer();
						break;
				}
			}
			catch ( PRXYFatalException ef ) {}
			catch ( PRXYNonFatalException ef ) {}
			finally
			{
				// Close client socket before waiting for a new request...
				try
				{
					// Closing in finally makes sure each accepted socket is closed before the next
					// accept; close errors are ignored.
					adminSock.close();
				}
				catch ( Exception e ) {}
			}
		}
    }

    /**
     * The order matters: if theProxy.startProxyServer throws, no admin endpoint is created and no
     * thread starts. An admin port of 0 leaves the proxy running with no listener. The endpoint is
     * created with 5 as its queue argument.
     */
    private void startProxyServer( String name, Properties props )
	throws PRXYFatalException
    {
		// Create a named object...
		theProxy = new ProxyServer( name, props, this );
		
		// And try to start it...
		theProxy.startProxyServer();
		
		// Now try to start the administration port...
		int adminPort = theProxy.getAdminPort();

		if ( adminPort != 0 )
		{
            try {
                adminEndPoint =
                    EndPointGenerator.MakeServerEndPoint(
                        "socket",
                        adminPort,
                        5 ,
						null
					);
            }
            catch (NetworkException e1) {
                throw new PRXYFatalException( kCREATE_ADMINENDPOINT, e1 );
            }
    		
			// Everything started fine, now wait for commands...
			start();
		}
    }

    /**
     * Reads the admin port from props. If the port is missing or "0", kNO_ADMIN is raised; a
     * non-numeric value raises kPORT_NUMBER_FORMAT. It always connects to the local host, so it
     * can only stop a proxy on this machine.
     */
    private void stopProxyServer( String name, Properties props )
    throws PRXYFatalException
    {
        String adminPort = ProxyServer.getAdminPortFromProperties( null, props );
        int    admport   = 0;

		if ( adminPort != null )
		{
			try {
				admport = Integer.parseInt( adminPort );
			}
			catch (NumberFormatException e) {
				throw new PRXYFatalException( kPORT_NUMBER_FORMAT, e );
			}
		}
		
        if ( admport == 0 )
		{
			throw new PRXYFatalException( kNO_ADMIN );
		}

        InetAddress theHost = null;
        try {
            theHost = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e) {
            throw new PRXYFatalException( kGETLOCALHOST );
        }

        EndPoint adminSock = null;
        try {
            adminSock = EndPointGenerator.MakeEndPoint("socket", theHost, admport, null);
        }
        catch (NetworkException e) {
            throw new PRXYFatalException( kCONNECTION_FAILED, e );
        }

        DataOutputStream dout =  null;
        try {
            dout = new DataOutputStream( adminSock.getOutputStream() );
        }
        catch (NetworkException e) {
            throw new PRXYFatalException( kDOS, e );
        }

        try {
            // The length prefix must be 1, because readAdminRequest rejects any other length
            // before it reads the token.
            dout.writeShort( (short)1 );
        }
        catch (IOException e) {
            throw new PRXYFatalException( kWRITESHORT, e );
        }

        byte[]                   mess = new byte[1];
        // The token is written into a one-byte array through a DataOutputStream and then sent with
        // dout.write, so the full frame is 00 01 FF.
        DataOutputStream         dos  = new DataOutputStream(new OutputStreamOnByteArray(mess));

        try {
            dos.writeByte(kSI_STOPPROXY);
        }
        catch (IOException e) {
            throw new PRXYFatalException( kWRITEBYTE, e );
        }
        try {
            dout.write( mess, 0, 1 );
        }
        catch (IOException e) {
            throw new PRXYFatalException( kWRITE, e );
        }
        
        try {
            // A close failure is reported as kCLOSEENDPOINT even though the request bytes have
            // already been written.
            adminSock.close();
        }
        catch (NetworkException e) {
            throw new PRXYFatalException( kCLOSEENDPOINT, e );
        }
    }    
        

    
    public static void toConsole(String msg)
    {
        System.out.println(msg);
    }

}
