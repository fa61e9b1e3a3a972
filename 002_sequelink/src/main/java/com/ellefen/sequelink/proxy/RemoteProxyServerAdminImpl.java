package com.ellefen.sequelink.proxy;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Properties;

public class RemoteProxyServerAdminImpl extends UnicastRemoteObject implements RemoteProxyServerAdmin
{
	// Some error messages
	private static final int CLASS_ERRBASE  = 7803;
	private static final int ERR_SAME_NAME = (CLASS_ERRBASE +  0);
	private static final int ERR_NO_PROXY  = (CLASS_ERRBASE +  1);
	private static final int ERR_START     = (CLASS_ERRBASE +  2);
	private static final int ERR_STOP      = (CLASS_ERRBASE +  3);
	
	// Name of object in registry...
	private static final String NAME = "ProxyServer";
	
	// Messages on console...
	private static final String TXT_HELLO   = "remote.hello";
	private static final String TXT_START_REQ = "remote.startreq";
	private static final String TXT_ERROR     = "remote.error";
	private static final String TXT_STARTED   = "remote.started";
	private static final String TXT_STOP_REQ  = "remote.stopreq";
	private static final String TXT_STOPPED    = "remote.stopped";
	
	private Hashtable proxyServers = new Hashtable();

	public RemoteProxyServerAdminImpl ( ) throws RemoteException
	{
		super();
	}
	
    /**
	 * This method returns the current active configuration for the named
     * Proxyserver...
	 */
    public Properties getProxyServerConfig( String name )
    throws RemotePRXYException, RemoteException
    {
		// See if it's already running
		if ( !proxyServers.containsKey( name ) )
		{
			throw new RemotePRXYException( ERR_NO_PROXY, name );
		}
        
        return (Properties)proxyServers.get( name );
    }
    
	/**
	 * This method returns the names of currently running Proxyservers
	 */
	public String[] getRunningProxyServers() throws RemotePRXYException, RemoteException
	{
		return (String[])(proxyServers.keySet().toArray( new String[0] ));
	}
    
	/**
	 * Main function to create the Admin object in the registry.
	 */
	public static void main(String args[])
	{
		if ( System.getSecurityManager() == null )
		{
			System.setSecurityManager(new RMISecurityManager());
		}
        
		try
		{
			// Create the object and register it...
			Naming.rebind( NAME, new RemoteProxyServerAdminImpl() );
        	
			System.out.println( ProxyServer.MsgHandler.getMessage( RemoteProxyServerAdminImpl.TXT_HELLO ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
    
	/**
	 * This method starts a Proxyserver with the given props
	 */
	public synchronized String startProxyServer( String name, Properties props )
	throws RemotePRXYException, RemoteException
	{
		System.out.println( ProxyServer.MsgHandler.getMessage(RemoteProxyServerAdminImpl.TXT_START_REQ) );
		
		// See if it's already running
		if ( proxyServers.containsKey( name ) )
		{
			System.out.println( ProxyServer.MsgHandler.getException(ERR_SAME_NAME, name) );
			throw new RemotePRXYException( ERR_SAME_NAME, name );
		}
		
		try 
		{
			// Use the already existing mechanisms...
			ProxyServerAdmin admin = new ProxyServerAdmin( name, ProxyServerAdmin.kSTART_PROXYSERVER, props );
			admin.getProxyServer().reportSuccessfullStart( false );
		}
		catch ( PRXYFatalException pfe )
		{
			System.out.println( ProxyServer.MsgHandler.getException(ERR_START, pfe.getMessage()) );
			throw new RemotePRXYException( ERR_START, pfe.getMessage() );
		}
		
		// Register the newly started proxyserver...
		proxyServers.put( name, props );
        
		String resp = ProxyServer.MsgHandler.getMessage( RemoteProxyServerAdminImpl.TXT_STARTED, name );
		System.out.println( resp );
        
		return resp;
	}
    
	/**
	 * This method stops a Proxyserver with the given props
	 */
	public String stopProxyServer( String name, Properties props )
		throws RemotePRXYException, RemoteException
	{
		System.out.println( ProxyServer.MsgHandler.getMessage(RemoteProxyServerAdminImpl.TXT_STOP_REQ) );
		
		// See if it's already running
		if ( !proxyServers.containsKey( name ) )
		{
			System.out.println( ProxyServer.MsgHandler.getException(ERR_NO_PROXY, name) );
			throw new RemotePRXYException( ERR_NO_PROXY, name );
		}
		try
		{
			// Use the already existing mechanisms...
			new ProxyServerAdmin( name, ProxyServerAdmin.kSTOP_PROXYSERVER, props );
		}
		catch ( PRXYFatalException pfe )
		{
			System.out.println( ProxyServer.MsgHandler.getException(ERR_STOP, pfe.getMessage()) );
			throw new RemotePRXYException( ERR_STOP, pfe.getMessage() );
		}
        
		// Remove the newly stopped proxyserver...
		proxyServers.remove( name );
		
		String resp = ProxyServer.MsgHandler.getMessage( RemoteProxyServerAdminImpl.TXT_STOPPED, name );
		System.out.println( resp );
		
		return resp;
	}
}
