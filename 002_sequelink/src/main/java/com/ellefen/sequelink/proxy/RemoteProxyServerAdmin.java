package com.ellefen.sequelink.proxy;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface RemoteProxyServerAdmin extends Remote
{
	/**
	 * Method to start a Proxyserver
	 */
	public String startProxyServer( String name, Properties props )
        throws RemotePRXYException, RemoteException ;
        
	/**
	 * Method to stop a Proxyserver
	 */
	public String stopProxyServer( String name, Properties props )
	throws RemotePRXYException, RemoteException ;
    
    /**
     * Method to return a Proxyserver config file.
     */
    public Properties getProxyServerConfig( String name )
    throws RemotePRXYException, RemoteException ;
    
    /**
     * Method to return currently running Proxyservers
     */
    public String[] getRunningProxyServers () throws RemotePRXYException, RemoteException ;
}
