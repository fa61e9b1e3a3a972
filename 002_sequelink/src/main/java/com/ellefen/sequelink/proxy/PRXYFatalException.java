/*
 * Builds a fatal proxy error whose message is the text looked up for a resource id, with the
 * cause's message on a new line when a cause is given. The error is reported as soon as the
 * exception is constructed. When a ProxyServer is passed, it is reported through that server's
 * handleError; otherwise it goes to the console. A PRXYFatalException raised while reporting is
 * ignored, so construction still completes and the caller can throw this exception.
 */
package com.ellefen.sequelink.proxy;

import java.util.Date;

public class PRXYFatalException extends Exception {
   
    /**
     * Platform line separator placed between the resource text and the cause's message.
     */
    private static final String NL = System.getProperty("line.separator");

    public PRXYFatalException(int resid) {
        super(ProxyServer.MsgHandler.getException(resid));
        ProxyServer.toConsole(3,resid);
    }
    
    public PRXYFatalException(int resid, Exception e) 
    {
        // String.valueOf turns a null lookup result into "null", because the StringBuffer(String)
        // constructor would throw on null; a null cause message is appended as "null".
        super(new StringBuffer(String.valueOf(ProxyServer.MsgHandler.getException(resid))).append(NL).append(e.getMessage()).toString());
        Date time = new Date();
        ProxyServer.toConsole(3,resid,e);
    }
    /**
    * Posts this exception via ProxyServer.handleError, or to the
    * console when no ProxyServer is given.
    *
    * @param ps  current ProxyServer object is needed for event posting
    * @param resid  resource id of the error message
    */
    public PRXYFatalException(ProxyServer ps, int resid)
    {
		super(ProxyServer.MsgHandler.getException(resid));
		Date time = new Date();
        // Without a server there is nowhere to post events, so the error is printed through
        // ProxyServer.toConsole instead.
        if ( ps != null )
        {
            try
            {
                ps.handleError(time, 3, resid );
            }
            catch(PRXYFatalException f)
            {
            }
        }
        else
            ProxyServer.toConsole(3,resid);
    }
    public PRXYFatalException(ProxyServer ps, int resid, Throwable t) 
    {
        super(new StringBuffer(String.valueOf(ProxyServer.MsgHandler.getException(resid))).append(NL).append(t.getMessage()).toString());
        Date time = new Date();
        if ( ps != null )
        {
            try
            {
                ps.handleError(time, 3, resid, t );
            }
            catch(PRXYFatalException f)
            {
            }
        }
        else
            ProxyServer.toConsole(3,resid,t);
    }
}
