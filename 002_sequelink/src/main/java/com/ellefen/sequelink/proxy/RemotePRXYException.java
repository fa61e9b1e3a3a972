/*
 * Checked exception for the remote admin calls. Its message is either a given string or the text
 * looked up for an id, formatted with one argument, an argument array, or none.
 */
package com.ellefen.sequelink.proxy;

public class RemotePRXYException extends Exception {

    public RemotePRXYException() {
    }
    
    public RemotePRXYException( int msgId, String msgArg ) {
        super( ProxyServer.MsgHandler.getException(msgId, msgArg) );
    }
    
    public RemotePRXYException( String msg )
    {
        super( msg );
    }
    
    public RemotePRXYException( int msgId ) {
        super( ProxyServer.MsgHandler.getException(msgId) );
    }
    
    public RemotePRXYException( int msgId, Object[] args ) {
        super( ProxyServer.MsgHandler.getException(msgId, args) );
    }

}
