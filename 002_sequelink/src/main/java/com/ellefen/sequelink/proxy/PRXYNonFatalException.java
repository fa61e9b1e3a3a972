/*
 * Reports recoverable proxy errors while the exception is being constructed and leaves the
 * exception's own message empty. Each constructor formats text and hands it to the given
 * ProxyServer, either through handleError with a resource id or through postEvent with a category
 * and level 2. Constructors that take a port put "[port] : " in front of the text. Those that take
 * a NetworkException walk its getNextException chain, adding each message on a new line and
 * "(code)" when the code is nonzero. ps must not be null, because every constructor calls a method
 * on it.
 */
package com.ellefen.sequelink.proxy;

import com.ellefen.sequelink.net.NetworkException;

import java.util.Date;

public class PRXYNonFatalException extends Exception
{
    /**
     * handleError may throw PRXYFatalException, which then escapes from this constructor instead
     * of returning a non-fatal exception.
     */
    public PRXYNonFatalException(ProxyServer ps, int newResid) throws PRXYFatalException {
        super();
        Date time = new Date();
        ps.handleError(time, 2, newResid);
        return;
    }

  /**
   * Special constructor that only posts an already fully prepared
   * error string without further processing.  
   *
   * @param ps  current ProxyServer object
   * @param msg  the completely generated String that needs to be posted
   */
	
    public PRXYNonFatalException(ProxyServer ps, String msg)
    {
		super();
		Date time = new Date();
        ps.postEvent(time, 2, "", msg);
    }

    /**
     * Example: port 5000 gives "[5000] : " followed by the resource text, posted under the
     * "connection" category.
     */
    public PRXYNonFatalException(ProxyServer ps, int newResid, int port) {
    		super();
    		Date time = new Date();
    		ps.postEvent(time, 2, "connection", new StringBuffer("[").append(port).append("] : ").append(ProxyServer.MsgHandler.getException(newResid)).toString());
    		return;
    }

    public PRXYNonFatalException(ProxyServer ps, int newResid, int port, Exception e) {
    	super();
		Date time = new Date();
		// The private getException adds the id as well, so port 5000 and id 7785 give "[5000] :
		// [7785]" followed by the text.
		String postStr = new StringBuffer("[").append(port).append("] : ").append(getException(newResid)).toString();
		if (e instanceof NetworkException)
		{
			NetworkException nextException = (NetworkException)e;
			// Example: a chain A with code 10, then B with code 0, appends "\nA(10)\nB"; the loop
			// ends when getNextException returns null.
			while(nextException != null) 
			{
				postStr = new StringBuffer(postStr).append(System.getProperty("line.separator")).append(nextException.getMessage()).toString();
				int errorCode =nextException.getErrorCode();
				if (errorCode != 0) {
					postStr = new StringBuffer(postStr).append("(").append(errorCode).append(")").toString();
				}
				nextException = nextException.getNextException();
			}
		}
		else
			postStr = new StringBuffer(postStr).append(System.getProperty("line.separator")).append(e.toString()).toString();
		ps.postEvent(time, 2, "connection", postStr);
		return;
    }

    public PRXYNonFatalException(ProxyServer ps, int newResid, NetworkException e) throws PRXYFatalException {
        super();
        Date time = new Date();
        // The category comes from the id's error class instead of the fixed "connection" used by
        // the port constructors.
        String errClass = ProxyServer.getErrorClassString(ProxyServer.getErrorClass(newResid));
        String postStr = ProxyServer.MsgHandler.getException(newResid);
        NetworkException nextException = e;
        while(nextException != null) 
        {
            postStr = new StringBuffer(String.valueOf(postStr)).append(System.getProperty("line.separator")).append(nextException.getMessage()).toString();
            int errorCode =nextException.getErrorCode();
            if (errorCode != 0) {
                postStr = new StringBuffer(postStr).append("(").append(errorCode).append(")").toString();
            }
            nextException = nextException.getNextException();
        }
        ps.postEvent(time, 2, errClass, postStr);
        return;
    }


    private String getException(int resid) {
        return new StringBuffer("[").append(resid).append("]").append(ProxyServer.MsgHandler.getException(resid)).toString();
    
    }
}
