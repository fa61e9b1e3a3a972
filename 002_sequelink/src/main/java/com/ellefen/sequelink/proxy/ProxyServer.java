package com.ellefen.sequelink.proxy;

import com.ellefen.sequelink.Message;
import com.ellefen.sequelink.net.EndPoint;
import com.ellefen.sequelink.net.EndPointGenerator;
import com.ellefen.sequelink.net.NetworkException;
import com.ellefen.sequelink.net.ServerEndPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Properties;

/**
 * Main class of the SequeLink Proxy Server.
 * <p>
 * The function <em>run</em> accepts incoming client connections and hands each of them over to a new <em>ConReq</em>.
 * Error events are handled by the function <em>handleError</em>. If the error is fatal, the function
 * <em>fatalErrorEmergencyStop</em> is called.
 */
public class ProxyServer extends Thread {
    /**
     * The platform line separator, "\n" or "\r\n", joins the lines of multi-line messages and
     * reports.
     */
    private static final String NL = System.getProperty("line.separator"); //$NON-NLS-1$

    /**
     * Constant for errors originated from the ProxyServer class.
     */
    static final int		kCLASS_PROXYSERVER_ERRBASE = 7720;

    /**
     * Constant for errors originated from the Connection class.
     */
    static final int		kCLASS_CONNECTION_ERRBASE = 7747;

    /**
     * Constant for errors originated from the ConList class.
     */
    static final int		kCLASS_CONLIST_ERRBASE = 7775;

    /**
     * Constant for errors originated from the ConReq class.
     */
    static final int		kCLASS_CONREQ_ERRBASE = 7778;

    /**
     * Constant for errors originated from the Logging class.
     */
    static final int		kCLASS_LOGGING_ERRBASE = 7779;

    /**
     * Constant for errors originated from the ProxyServerAdmin class.
     */
    static final int		kCLASS_PROXYADMIN_ERRBASE = 7784;

    /**
     * Constant for errors originated from the RemoteAdmin class.
     */
    static final int		kCLASS_REMOTEADMIN_ERRBASE = 7803;

    /**
     * Constant for errors originated from the CryptoTool class.
     */
    public static final int	kCLASS_CRYPTOTOOL_ERRBASE = 7807;

    /**
     * <b>PRIVATE CONSTANT</b> Constant for errors originated from an unknown class.
     */
    static final int		kCLASS_UNKNOWN_ERRBASE = 0;

    /**
     * Constant for errors originated from the ProxyServer class.
     */
    private static final int	kCLASS_ERRBASE = 7720;

    /**
     * Constant for the PRXYFatalException in the case the port number is illegal.
     */
    private static final int	kILLEGAL_PORT = 7720;

    /**
     * Constant for the PRXYFatalException in the case the maximum number of incoming connections is illegal.
     */
    private static final int	kILLEGAL_MAX_CONNECTIONS = 7721;

    /**
     * <b>PRIVATE CONSTANT</b> Constant for the PRXYFatalException in the case the maximum packetsize is illegal.
     */
    private static final int	kILLEGAL_MAX_PACKET_SIZE = 7722;

    /**
     * Constant for the PRXYFatalException in the case the transfer mode is illegal.
     */
    private static final int	kILLEGAL_TRANSFERMODE = 7723;

    /**
     * Constant for the PRXYFatalException in the case the log level is illegal.
     */
    private static final int	kILLEGAL_LOGLEVEL = 7724;

    /**
     * Constant for the PRXYFatalException in the case the STA16 time-out value is illegal.
     */
    private static final int	kILLEGAL_STA16TIMEOUT = 7725;

    /**
     * Constant for the PRXYFatalException in the case the state is illegal.
     */
    private static final int	kSTATE_ERROR = 7726;

    /**
     * Constant for the PRXYFatalException in the case creating a server listener object fails.
     */
    private static final int	kCREATE_SERVERLISTENER = 7727;

    /**
     * Constant for the PRXYFatalException in the case the server port number is illegal.
     */
    private static final int	kILLEGAL_SERVERPORT = 7728;

    /**
     * Constant for the PRXYFatalException in the case the configuration file is not found.
     */
    private static final int	kCONFIGFILE_NOT_FOUND = 7729;

    /**
     * Constant for the PRXYFatalException in the case reading the configuration file fails.
     */
    private static final int	kCONFIGFILE_READ_ERROR = 7730;

    /**
     * Constant for the PRXYFatalException in the case creating a FileInputStream object fails.
     */
    private static final int	kCREATE_FIS_FAILED = 7731;

    /**
     * Constant for the PRXYFatalException in the case loading the Properties object fails.
     */
    private static final int	kPROPERTIES_LOAD_ERROR = 7732;

    /**
     * Constant for the PRXYFatalException in the case the format of the numerical value of the port number is invalid.
     */
    private static final int	kPORT_NUMBER_FORMAT = 7733;

    /**
     * Constant for the PRXYFatalException in the case the format of the numeric value of the server port number is invalid.
     */
    private static final int	kSERVERPORT_NUMBER_FORMAT = 7734;

    /**
     * Constant for the PRXYFatalException in the case the format of the numeric value of the maximum number of connections is
     * invalid.
     */
    private static final int	kMAXCON_NUMBER_FORMAT = 7735;

    /**
     * <b>PRIVATE CONSTANT</b> Constant for the PRXYFatalException in the case the format of the numeric value of the maximum
     * packet size is invalid.
     */
    private static final int	kMAXPACKETSIZE_NUMBER_FORMAT = 7736;

    /**
     * <b>PRIVATE CONSTANT</b> Constant for the PRXYFatalException in the case the value of loglevel keyword is invalid
     */
    private static final int	kLOGLEVEL_KEYVALUE = 7737;

    /**
     * Constant for the PRXYFatalException in the case the value of transfermode keyword is invalid.
     */
    private static final int	kTRANSFERMODE_KEYVALUE = 7738;

    /**
     * Constant for the PRXYFatalException in the case the value of the admin port is illegal.
     */
    private static final int	kILLEGAL_ADMINPORT = 7739;

    /**
     * Constant for the PRXYFatalException in the case the format of the admin port value is illegal.
     */
    private static final int	kADMINPORT_NUMBER_FORMAT = 7740;

    /**
     * Constant for the PRXYFatalException in the case the format of the backlog value is illegal.
     */
    private static final int	kBACKLOG_NUMBER_FORMAT = 7741;

    /**
     * Constant for the PRXYFatalException in the case the value of the backlog is illegal.
     */
    private static final int	kILLEGAL_BACKLOG = 7742;

    /**
     * Constant for the PRXYFatalException in the case the host- and admin-port use the same port.
     */
    private static final int	kDUPLICATE_PORT_USAGE = 7743;

    /**
     * <b>PRIVATE CONSTANT</b> Constant for the PRXYFatalException in the case a fatal accept error occurred.
     */
    private static final int	kACCEPT_FATAL_ERROR = 7744;

    /**
     * <b>PRIVATE CONSTANT</b> Constant for the PRXYFatalException in the case no value for "Host" was specifed in the config
     * file.
     */
    private static final int	kHOSTNAME_NOT_FOUND = 7745;

    /**
     * Constant for the PRXYFatalException in the case format of the STA16 value is illegal.
     */
    private static final int	kSTA16TIMEOUT_NUMBER_FORMAT = 7746;

    /**
     * Constant specifying fragmented data transfer mode.
     */
    public static final int	kFRAGMENTED_DATATRANSFER = 1;

    /**
     * Constant specifying non-fragmented data transfer mode.
     */
    public static final int	kNONFRAGMENTED_DATATRANSFER = 2;

    /**
     * Constant specifying the default data transfer mode.
     */
    public static final int	kDEFAULT_TRANSFERMODE = kFRAGMENTED_DATATRANSFER;

    /**
     * Constant specifying the minimum number of incoming connections that are allowed.
     */
    private static final int	kMIN_NUMBER_OF_CONNECTIONS = 1;

    /**
     * Constant specifying the default number of incoming connections that are allowed.
     */
    private static final int	kDEFAULT_NUMBER_OF_CONNECTIONS = 50;

    /**
     * <B>PRIVATE CONSTANT</B> Constant specifying the min. buffer size in bytes.
     */
    private static final int	kMIN_PACKET_SIZE = 4096;

    /**
     * Constant specifying the default buffer size in bytes.
     */
    private static final int	kDEFAULT_PACKET_SIZE = 32768;

    /**
     * Constant specifying the maximum buffer size in bytes.
     */
    private static final int	kMAX_PACKET_SIZE = 32768;

    /**
     * Constant specifying the minimum STA16 time-out in seconds.
     */
    private static final int	kMIN_STA16TIMEOUT = 1;

    /**
     * Constant specifying the default STA16 time-out in seconds.
     */
    private static final int	kDEFAULT_STA16TIMEOUT = 30;

    /**
     * Constant specifying the default port number on which the Proxy Server is listening for incoming client connections.
     */
    private static final int	kDEFAULT_PORT = 1000;

    /**
     * <B>PRIVATE CONSTANT</B> Constant specifying the time the ProxyServer waits for the Logging class to stop.
     */
    private static final int	kLOGWAITTIME = 30;

    /**
     * Constant specifying the default value of the admin port. The admin port is disabled by default.
     */
    private static final int	kDEFAULT_ADMINPORT = 0;

    /**
     * Constant specifying the default backlog value.
     */
    private static final int	kDEFAULT_LISTENER_BACKLOG = 5;

    /**
     * Constant specifying the default network type.
     */
    private static final String	kDEFAULT_NETWORK = "SOCKET"; //$NON-NLS-1$

    /**
     * Constant specifying the default SSL/TLS/SSLEAY cipher suites. Default is null(no cipher suites are provided) .
     */
    private static final String	kDEFAULT_CIPHERSUITES = null;

    /**
     * Constant specifying the default SSL/TLS/SSLEAY DSS_certificate property. Default is null(property is not supplied).
     */
    private static final String	kDEFAULT_DSS_CERTIFICATE = null;

    /**
     * Constant specifying the default SSL/TLS/SSLEAY RSA_certificate property. Default is null(property is not supplied).
     */
    private static final String	kDEFAULT_RSA_CERTIFICATE = null;

    /**
     * Constant specifying the default SSL/TLS/SSLEAY DSS_privatekey property. Default is null(property is not supplied).
     */
    private static final String	kDEFAULT_DSS_PRIVATEKEY = null;

    /**
     * Constant specifying the default SSL/TLS/SSLEAY RSA_privatekey property. Default is null(property is not supplied).
     */
    private static final String	kDEFAULT_RSA_PRIVATEKEY = null;

    /**
     * Constant specifying the default SSL/TLS/SSLEAY PassPhrase property. Default is null(property is not supplied).
     */
    private static final String	kDEFAULT_PASSPHRASE = null;

    /**
     * Constant specifying the default property for UsePassPhraseDialog .
     */
    private static final String	kDEFAULT_USE_PASSPHRASE_DIALOG = null;

    /**
     * <B>PRIVATE CONSTANT</B> Constant specifying the active status of the ProxyServer.
     */
    private static final int	kACTIVE = 1;

    /**
     * <B>PRIVATE CONSTANT</B> Constant specifying the passive status of the ProxyServer.
     */
    private static final int	kPASSIVE = 2;

    /**
     * Constant specifying no logging.
     */
    public static final int	kNOLOGGING = 0;

    /**
     * Constant specifying logging of informational messages.
     */
    public static final int	kLOGINFO = 1;

    /**
     * Constant specifying logging of all messages.
     */
    public static final int	kLOGALL = 2;

    /**
     * Constant specifying the logging of debug information.
     */
    public static final int	kLOGDEBUG = 3;

    /**
     * Constant specifying the minimum log level setting.
     */
    private static final int	kMIN_LOGLEVEL = kNOLOGGING;

    /**
     * Constant specifying the default log level setting.
     */
    private static final int	kDEFAULT_LOGLEVEL = kLOGINFO;

    /**
     * Constant specifying the maximum log level setting.
     */
    private static final int	kMAX_LOGLEVEL = kLOGDEBUG;

    /**
     * Constant specifying the default directory name holding the log files.
     */
    private static final String	kDEFAULTLOGDIR = "log"; //$NON-NLS-1$

    /**
     * Constant specifying the extenstion of the configuration file.
     */
    private static final String	kCONFIGFILEEXTENSTION = ".cfg"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the port that is used on the server side.
     */
    private static final String	kKEYPORT = "Port"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the server port.
     */
    private static final String	kKEYSERVERPORT = "ServerPort"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the maximum incoming connections.
     */
    private static final String	kKEYMAXCONNECTIONS = "MaxConnections"; //$NON-NLS-1$

    /**
     * <B>PRIVATE CONSTANT</B> Constant specifying the keyword for the maximum buffer size in bytes.
     */
    private static final String	kINITIALPACKETSIZE = "InitialPacketSize"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the host name.
     */
    private static final String	kKEYHOSTNAME = "Host"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the log level.
     */
    private static final String	kKEYLOGLEVEL = "LogLevel"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the directory name to store the logfile.
     */
    private static final String	kKEYLOGDIR = "LogDir"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the logfile name.
     */
    private static final String	kKEYLOGFILE = "LogFile"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the transfer mode.
     */
    private static final String	kKEYTRANSFERMODE = "TransferMode"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the admin port.
     */
    private static final String	kKEYADMINPORT = "AdminPort"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the backlog value.
     */
    private static final String	kKEYBACKLOG = "BackLog"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the network.
     */
    private static final String	kKEYNETWORK = "Network"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the cipher suites.
     */
    private static final String	kKEYCIPHERSUITES = "CipherSuites"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the DSS certificate.
     */
    private static final String	kKEYDSSCERTIFICATE = "DSSCertificate"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the RSA certificate.
     */
    private static final String	kKEYRSACERTIFICATE = "RSACertificate"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the DSS private key.
     */
    private static final String	kKEYDSSPRIVATEKEY = "DSSPrivateKey"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the RSA private key.
     */
    private static final String	kKEYRSAPRIVATEKEY = "RSAPrivateKey"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for the pass phrase.
     */
    private static final String	kKEYPASSPHRASE = "PassPhrase"; //$NON-NLS-1$

    /**
     * Constant specifying the keyword for UsePassphraseDialog .
     */
    private static final String	kKEYUSEPASSPHRASEDIALOG = "UsePassPhraseDialog"; //$NON-NLS-1$

    /**
     * <B>PRIVATE CONSTANT</B> Constant specifying the keyword for the Sta16 time-out in seconds.
     */
    private static final String	kKEYSTA16TIMEOUT = "CloseWaitTime"; //$NON-NLS-1$

    /**
     * Handler for all messages.
     */
    static final Message	MsgHandler = new Message(
	"com.ellefen.sequelink.proxy.prxy"); //$NON-NLS-1$

    /**
     * <B>PRIVATE</B> Name of the proxy server.
     */
    private String		Name = "ProxyServer"; //$NON-NLS-1$

    /**
     * <B>PRIVATE</B> Port number the Proxy Server uses.
     */
    private int			Port;

    /**
     * <B>PRIVATE</B> Endpoint server that has the functionality to accept incoming client connections.
     */
    private ServerEndPoint	Listener;

    /**
     * <B>PRIVATE</B> Maximum number of connections.
     */
    private int			MaxNumberOfConnections;

    /**
     * <B>PRIVATE CONSTANT</B> Maximum packet size in bytes.
     */
    private int			MaxPacketSize;

    /**
     * <B>PRIVATE CONSTANT</B> STA16 time-out in seconds.
     */
    private int			Sta16TimeOut;

    /**
     * <B>PRIVATE</B> Mode in which the data is transfered.
     */
    private int			TransferMode;

    /**
     * <B>PRIVATE</B> Log class.
     */
    private Logging		Log;

    /**
     * Constant specifying the time in seconds the Proxy Server waits for the Logging instance to stop.
     */
    private int			LogWaitTime;

    /**
     * <B>PRIVATE</B> Name of the logfile.
     */
    private String		LogFile = null;

    /**
     * <B>PRIVATE</B> Directory where the log file is stored.
     */
    private String		LogDir = null;

    /**
     * <B>PRIVATE</B> Log level for the logging class.
     */
    private int			LogLevel = kNOLOGGING;

    /**
     * <B>PRIVATE</B> Static Log level for logging of events/errors.
     */
    private static int		StLogLevel = kNOLOGGING;

    /**
     * <B>PRIVATE CONSTANT</B> The server port that this proxy forwards to.
     */
    private int			serverPort;

    /**
     * <B>PRIVATE CONSTANT</B> The host that this proxy forwards to.
     */
    private String		HostName = null;

    /**
     * <B>PRIVATE</B> Network address.
     */
    private InetAddress		Address;

    /**
     * <B>PRIVATE CONSTANT</B> Port for remote administration.
     */
    private int			adminPort;

    /**
     * <B>PRIVATE CONSTANT</B> Backlog of the listener for network connections.
     */
    private int			BackLog;

    /**
     * <B>PRIVATE CONSTANT</B> Used network type.
     */
    private String		Network;

    /**
     * <B>PRIVATE CONSTANT</B> used cipher suite in SSL/TLS/SSLEAY.
     */
    private String		CipherSuites;

    /**
     * <B>PRIVATE CONSTANT</B> DSS_certificate property.
     */
    private String		DSS_Certificate;

    /**
     * <B>PRIVATE CONSTANT</B> RSA_certificate property.
     */
    private String		RSA_Certificate;

    /**
     * <B>PRIVATE CONSTANT</B> DSS_privatekey property.
     */
    private String		DSS_PrivateKey;

    /**
     * <B>PRIVATE CONSTANT</B> RSA_privatekey property.
     */
    private String		RSA_PrivateKey;

    /**
     * <B>PRIVATE CONSTANT</B> PassPhrase property.
     */
    private String		Passphrase;

    /**
     * <B>PRIVATE CONSTANT</B> UsePassphraseDialog property.
     */
    private String		UsePassphraseDialog;

    /**
     * <B>PRIVATE</B> List of current connections.
     */
    private ConList		ConnectionList;

    /**
     * <B>PRIVATE</B> List with ProxyServer events.
     */
    private FIFO		EventQueue;

    /**
     * <B>PRIVATE CONSTANT</B> State of the ProxyServer :active or passive.
     */
    private int			State = kPASSIVE;

    /**
     * <B>PRIVATE</B> Handle to the thread that accepts incoming connections.
     */
    private Thread		ListThreadHandle;

    /**
     * <B>PRIVATE</B> Number of the ProxyServer instance .
     */
    private int			ProxyServerId;

    /**
     * <B>PRIVATE CONSTANT</B> Threadgroup in which the connection request threads are grouped in.
     */
    private ThreadGroup		ConReqThreadGroup;

    /**
     * <B>PRIVATE CONSTANT</B> Threadgroup in which the running connections are grouped in.
     */
    private ThreadGroup		ConThreadGroup;

    /**
     * <B>PRIVATE</B> Handler used to synchronize the ProxyServer start & stop methods.
     */
    private Object		SyncStartStop = new Object();

    /**
     * <B>PRIVATE</B> Number of ProxyServer instances.
     */
    private static int		InstanceCount = 0;

    /**
     * <B>PRIVATE</B> Administration class.
     */
    ProxyServerAdmin		admin;

    /**
     * Constructor, creates a Proxy Server with the name passed using the configuration file that is constructed using the name.
     * 
     * @param name
     *            const String& Name of the Proxy Server.
     * @param admin
     *            com.ellefen.sequelink.proxy.ProxyServerAdmin& Admin object for remote administration.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Creation of the ProxyServer instance failed.
     */
    public ProxyServer(String name, ProxyServerAdmin admin) throws PRXYFatalException {
	// this(...) must be the first statement, so the file is loaded by a static call inside the
	// argument list. For name "proxy1" the file is "proxy1.cfg", resolved against the working
	// directory.
	this(name, loadProperties(getNameDefaultConfigFile(name)), admin);
    }

    /**
     * Constructor, creates a Proxy Server with name (that is used for error reporting) and property object that is used to
     * configure the Proxy Server.
     * 
     * @param name
     *            const String& Name of the Proxy Server.
     * @param properties
     *            java.io.Properties* Properties object that contains the configuration of the Proxy Server.
     * @param admin
     *            com.ellefen.sequelink.proxy.ProxyServerAdmin& Admin object for remote administration.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Creation of the ProxyServer instance failed.
     */
    public ProxyServer(String name, Properties properties, ProxyServerAdmin admin) throws PRXYFatalException {
	// Admin object.
	this.admin = admin;

	// Name used to report errors.
	Name = new String(name);

	// Do some validity checks on the property object.
	configure(properties);
	// init runs after configure so ConList is built by a configured server. Listener has not been
	// created yet at that point.
	init();
	try {
	    // Only settings that are present are put into the endpoint properties, since Properties,
	    // as a Hashtable, throws NullPointerException on a null value.
	    Properties p = new Properties();

	    if (CipherSuites != null) {
		p.put("ciphersuites", CipherSuites); //$NON-NLS-1$
	    }
	    if (DSS_Certificate != null) {
		p.put("DSS_certificate", DSS_Certificate); //$NON-NLS-1$
	    }
	    if (RSA_Certificate != null) {
		p.put("RSA_certificate", RSA_Certificate); //$NON-NLS-1$
	    }
	    if (DSS_PrivateKey != null) {
		p.put("DSS_privatekey", DSS_PrivateKey); //$NON-NLS-1$
	    }
	    if (RSA_PrivateKey != null) {
		p.put("RSA_privatekey", RSA_PrivateKey); //$NON-NLS-1$
	    }
	    if (UsePassphraseDialog != null) {
		p.put("passphrasedialog", UsePassphraseDialog); //$NON-NLS-1$
	    }
	    if (Passphrase != null) {
		p.put("passphrase", Passphrase); //$NON-NLS-1$
	    }

	    // The endpoint keys differ from the config keywords, for example CipherSuites becomes
	    // "ciphersuites" and UsePassPhraseDialog becomes "passphrasedialog".
	    Listener = EndPointGenerator.MakeServerEndPoint(Network, Port, BackLog, p);
	    // The endpoint writes debug output to standard output only at kLOGDEBUG.
	    if (LogLevel >= kLOGDEBUG) {
		Listener.setDebugStream(System.out);
	    }
	} catch (NetworkException e) {
	    // Any failure to create the listener aborts construction with kCREATE_SERVERLISTENER.
	    throw new PRXYFatalException(this, kCREATE_SERVERLISTENER, e);
	}
    }

    /**
     * <B>PRIVATE</B> Private helper method that converts the string specifying the datatransfer mode to an integer.
     * 
     * @param datamode
     *            String Datamode specification,one of the following : "FRAGMENTED" or "NONFRAGMENTED".
     * @return int Integer value of the datatransfer mode,<Br>
     *         <B>kDEFAULT_TRANSFERMODE</B> if the parameter datamode is null, <Br>
     *         otherwise : <B>kFRAGMENTED_DATATRANSFER</B> or <B>kNONFRAGMENTED_DATATRANSFER</B>.<BR>
     *         This value is subsequently used by class Connection to set the datamode.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                No match on the datamode string.
     */
    private int GetDataTransferMode(String datamode) throws PRXYFatalException {
	// If no datamode is given, use default datamode
	if (datamode == null) {
	    return kDEFAULT_TRANSFERMODE;
	}

	if ("FRAGMENTED".equalsIgnoreCase(datamode)) { //$NON-NLS-1$
	    // Fragmented data transfer mode.
	    return kFRAGMENTED_DATATRANSFER;
	} else if ("NONFRAGMENTED".equalsIgnoreCase(datamode)) { //$NON-NLS-1$
	    // Non-Fragmented data transfer.
	    return kNONFRAGMENTED_DATATRANSFER;
	} else {
	    // Unkown datamode.
	    throw new PRXYFatalException(this, kTRANSFERMODE_KEYVALUE);
	}
    }

    /**
     * <B>PRIVATE</B> Do some validity checks on the property object.
     * 
     * @param properties
     *            java.util.Properties Properties w.r.t. configuring the Proxy Server.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Invalid value for Port, ServerPort, maximum number connections, maximum number of packets, Parser error,
     *                returned by validatePort.
     */
    private void configure(Properties properties) throws PRXYFatalException {
	// loglevel keyword occurs before message generating statements that
	// call toConsole: without the loglevel being set toConsole will be forced by
	// the default setting kNOLOGGING.
	LogLevel = getLogLevel(removeTrailingWhitespace(properties.getProperty(kKEYLOGLEVEL, logLevelToString(kDEFAULT_LOGLEVEL))));
	// StLogLevel is static and shared by all instances, so it holds the level of the most recently
	// configured one. The static toConsole overload reads it because it has no instance.
	StLogLevel = LogLevel;
	// Retrieve the logdir keyword, do the same for the logfilename...
	String logdir = removeTrailingWhitespace(properties.getProperty(kKEYLOGDIR, kDEFAULTLOGDIR));
	if (logdir != null) {
	    LogDir = logdir;
	}

	// The default log file name is derived from Name. The constructor must set Name before calling
	// configure, or the name would come from the field initializer "ProxyServer".
	String logfile = removeTrailingWhitespace(properties.getProperty(kKEYLOGFILE, Logging.GetNameDefaultLogFile(Name)));
	if (logfile != null) {
	    LogFile = logfile;
	}
	// Now enable logging as the name of the logfile and the logdir are defined
	// and the loglevel is known.
	enableLogging();
	// Check if the port number is legal.
	String port = removeTrailingWhitespace(properties.getProperty(kKEYPORT, Integer.toString(kDEFAULT_PORT)));

	try {
	    // Only trailing blanks are trimmed. A value with a leading blank, such as " 1000", fails
	    // parseInt and raises kPORT_NUMBER_FORMAT.
	    Port = Integer.parseInt(port);
	} catch (NumberFormatException xx) {
	    throw new PRXYFatalException(this, kPORT_NUMBER_FORMAT, xx);
	}

	// validatePort rejects only zero and negative values.
	validatePort(Port, kILLEGAL_PORT);

	// Check if the ServerPort number is legal.
	String serverport = removeTrailingWhitespace(properties.getProperty(kKEYSERVERPORT, Integer.toString(kDEFAULT_PORT)));

	try {
	    // When ServerPort is absent it defaults to the same 1000 as Port.
	    serverPort = Integer.parseInt(serverport);
	} catch (NumberFormatException xx) {
	    throw new PRXYFatalException(this, kSERVERPORT_NUMBER_FORMAT, xx);
	}

	validatePort(serverPort, kILLEGAL_SERVERPORT);

	// Check if the admin port is legal.
	String adminport = getAdminPortFromProperties(this, properties);
	// An absent AdminPort disables remote administration by setting port 0. An explicit "0" is
	// rejected by validatePort, so administration can be disabled only by leaving the key out.
	if (adminport != null) {
	    adminport = removeTrailingWhitespace(adminport);
	    try {
		adminPort = Integer.parseInt(adminport);
	    } catch (NumberFormatException xx) {
		throw new PRXYFatalException(this, kADMINPORT_NUMBER_FORMAT, xx);
	    }

	    validatePort(adminPort, kILLEGAL_ADMINPORT);
	} else {
	    // Use default port for remote administration.
	    adminPort = kDEFAULT_ADMINPORT;
	}

	// With administration disabled, adminPort is 0 and Port is at least 1. This test therefore
	// fires only when both ports are set explicitly to the same number.
	if (adminPort == Port) {
	    throw new PRXYFatalException(this, kDUPLICATE_PORT_USAGE);
	}

	// Retrieve the maximum number of connections.
	String maxconnections = removeTrailingWhitespace(properties.getProperty(kKEYMAXCONNECTIONS,
	    Integer.toString(kDEFAULT_NUMBER_OF_CONNECTIONS)));

	try {
	    // MaxConnections must be at least 1; the default is 50.
	    MaxNumberOfConnections = Integer.parseInt(maxconnections);
	} catch (NumberFormatException xx) {
	    throw new PRXYFatalException(this, kMAXCON_NUMBER_FORMAT, xx);
	}

	validateMaxNumberOfConnections();

	// Retrieve the maximum size of the packet in bytes.
	String initialpacketsize = removeTrailingWhitespace(properties.getProperty(kINITIALPACKETSIZE,
	    Integer.toString(kDEFAULT_PACKET_SIZE)));

	try {
	    // InitialPacketSize is stored in MaxPacketSize and must lie in 4096..32768 bytes. The
	    // default, 32768, is also the upper limit.
	    MaxPacketSize = Integer.parseInt(initialpacketsize);
	} catch (NumberFormatException xx) {
	    throw new PRXYFatalException(this, kMAXPACKETSIZE_NUMBER_FORMAT, xx);
	}

	validateMaxPacketSize();

	// Retrieve the host name.
	String prophostname = properties.getProperty(kKEYHOSTNAME);
	// Host has no default, so a missing or empty value aborts startup. The empty test runs before
	// trimming.
	if ((prophostname == null) || "".equals(prophostname)) { //$NON-NLS-1$
	    throw new PRXYFatalException(this, kHOSTNAME_NOT_FOUND);
	}

	HostName = removeTrailingWhitespace(prophostname);

	// Retrieve the transfermode.
	String transfermode = removeTrailingWhitespace(properties.getProperty(kKEYTRANSFERMODE));
	// An absent TransferMode yields kFRAGMENTED_DATATRANSFER. The name match ignores case, so
	// "nonfragmented" is accepted.
	TransferMode = GetDataTransferMode(transfermode);
	// GetDataTransferMode returns only one of the two modes or throws, so this check holds after
	// it.
	validateTransferMode();

	// Retrieve the Backlog value.
	String backlog = removeTrailingWhitespace(properties.getProperty(kKEYBACKLOG, Integer.toString(kDEFAULT_LISTENER_BACKLOG)));

	try {
	    // A backlog of 0 is accepted and only negative values are rejected; the default is 5.
	    BackLog = Integer.parseInt(backlog);
	} catch (NumberFormatException xx) {
	    throw new PRXYFatalException(this, kBACKLOG_NUMBER_FORMAT, xx);
	}

	validateBackLog();

	// Retrieve the STA16TimeOut value.
	String sta16timeout = removeTrailingWhitespace(properties.getProperty(kKEYSTA16TIMEOUT, Integer
	    .toString(kDEFAULT_STA16TIMEOUT)));

	try {
	    // CloseWaitTime is given in seconds, must be at least 1, and defaults to 30.
	    Sta16TimeOut = Integer.parseInt(sta16timeout);
	} catch (NumberFormatException xx) {
	    throw new PRXYFatalException(this, kSTA16TIMEOUT_NUMBER_FORMAT, xx);
	}

	validateSta16TimeOut();

	// Network defaults to "SOCKET".
	Network = removeTrailingWhitespace(properties.getProperty(kKEYNETWORK, kDEFAULT_NETWORK));
	// SSL/TLS/SSLEAY are optional.
	CipherSuites = removeTrailingWhitespace(properties.getProperty(kKEYCIPHERSUITES, kDEFAULT_CIPHERSUITES));
	// The SSL settings stay null when absent. The constructor passes only the non-null ones to the
	// endpoint, and the report omits them.
	DSS_Certificate = removeTrailingWhitespace(properties.getProperty(kKEYDSSCERTIFICATE, kDEFAULT_DSS_CERTIFICATE));
	RSA_Certificate = removeTrailingWhitespace(properties.getProperty(kKEYRSACERTIFICATE, kDEFAULT_RSA_CERTIFICATE));
	DSS_PrivateKey = removeTrailingWhitespace(properties.getProperty(kKEYDSSPRIVATEKEY, kDEFAULT_DSS_PRIVATEKEY));
	RSA_PrivateKey = removeTrailingWhitespace(properties.getProperty(kKEYRSAPRIVATEKEY, kDEFAULT_RSA_PRIVATEKEY));
	Passphrase = removeTrailingWhitespace(properties.getProperty(kKEYPASSPHRASE, kDEFAULT_PASSPHRASE));
	UsePassphraseDialog = removeTrailingWhitespace(properties.getProperty(kKEYUSEPASSPHRASEDIALOG,
	    kDEFAULT_USE_PASSPHRASE_DIALOG));
    }

    /**
     * <B>PRIVATE</B> Enables logging.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Error in the parsing of the loglevel.
     */
    private void enableLogging() throws PRXYFatalException {
	// Time to wait for the logging to stop.
	LogWaitTime = kLOGWAITTIME;

	validateLogLevel();

	// EventQueue and Log exist only when logging is enabled. getNextEvent and getNumberOfEvents
	// use EventQueue directly, so they are only usable with a log level other than kNOLOGGING.
	if (LogLevel != kNOLOGGING) {
	    // Logging objects and threads needed by this ProxyServer object.
	    EventQueue = new FIFO();

	    // Through configure, LogDir and LogFile always receive non-null defaults, so the second
	    // branch is the one taken there.
	    if ((LogFile == null) && (LogDir == null)) {
		Log = new Logging(this);
	    } else {
		Log = new Logging(this, LogDir, LogFile);
	    }

	    // Startup the logging.
	    Log.StartLogging();
	}
    }

    /**
     * <B>PRIVATE</B> This routine provides support for errors that can't be recovered from. A fatal error stops the task of the
     * proxy server.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Refers to the error that caused the proxy server to stop.
     */
    private void fatalErrorEmergencyStop() throws PRXYFatalException {
	// The stop takes the start/stop lock. A fatal error reported while the server is passive only
	// stops logging and the admin side.
	toConsole(MsgHandler.getMessage("prxy.fatal.stop")); //$NON-NLS-1$
	reallyStopProxyServer();
    }

    /**
     * Filter logging against severity behaviour.
     * 
     * @param severity
     *            Severity of the event to filter.
     * @return boolean true if the event should be posted on the event queue, false if not.
     */
    private boolean filterEvent(int severity) {
	// Severity 4 is dropped at kLOGINFO; kLOGALL and kLOGDEBUG pass every severity.
	if (LogLevel == kNOLOGGING) {
	    // No logging at all.
	    return false;
	} else if ((LogLevel == kLOGINFO) && (severity == 4)) {
	    // LogInformation,so no debug messages.
	    return false;
	} else {
	    // Debug & Information messages.
	    return true;
	}
    }

    /**
     * Get port for remote administration.
     * 
     * @return int Port for remote administration.
     */
    public int getAdminPort() {
	return adminPort;
    }

    /**
     * <B>PRIVATE</B> Helper function that returns the Admin port String using the Properties object.
     * 
     * @param obj
     *            com.ellefen.sequelink.proxy.ProxyServer* ProxyServer object.
     * @param properties
     *            java.util.Properties ProxyServer configuration.
     * @return String Admin port String if exists,otherwise null.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Not used.
     */
    public static String getAdminPortFromProperties(ProxyServer obj, Properties properties) throws PRXYFatalException {
	return properties.getProperty(kKEYADMINPORT, null);
    }

    /**
     * Returns the connection list,needed by the proxy administration.
     * 
     * @return com.ellefen.sequelink.proxy.ConList* List with current connections.
     */
    public ConList getConnectionList() {
	return ConnectionList;
    }

    /**
     * Returns the threadgroup in which all connection requests are grouped. This method is needed for example when the
     * ProxyServer is stopped.
     * 
     * @return java.lang.ThreadGroup* Containts all pending connections.
     */
    public ThreadGroup getConnectionRequestThreadGroup() {
	return ConReqThreadGroup;
    }

    /**
     * Returns the threadgroup in which all connections are grouped.
     * 
     * @return java.lang.ThreadGroup* Containts all active connections.
     */
    public ThreadGroup getConnectionThreadGroup() {
	return ConThreadGroup;
    }

    /**
     * Helper function that returns the error class of a given errorcode.
     * 
     * @param errorCode
     *            int Errorcode of the event.
     * @return int Integer value of the error class or kCLASS_UNKNOWN_ERRBASE if no match is found.
     */
    public static int getErrorClass(int errorCode) {
	// The checks run from the highest base downward, so each code falls to the nearest base at or
	// below it; reordering them would misfile codes. For example, 7730 maps to 7720 (ProxyServer),
	// 7776 to 7775 (ConList), and every code from 7784 upward to ProxyServerAdmin. Codes below
	// 7720 give kCLASS_UNKNOWN_ERRBASE (0).
	if (errorCode >= kCLASS_PROXYADMIN_ERRBASE) {
	    return kCLASS_PROXYADMIN_ERRBASE;
	} else if (errorCode >= kCLASS_LOGGING_ERRBASE) {
	    return kCLASS_LOGGING_ERRBASE;
	} else if (errorCode >= kCLASS_CONREQ_ERRBASE) {
	    return kCLASS_CONREQ_ERRBASE;
	} else if (errorCode >= kCLASS_CONLIST_ERRBASE) {
	    return kCLASS_CONLIST_ERRBASE;
	} else if (errorCode >= kCLASS_CONNECTION_ERRBASE) {
	    return kCLASS_CONNECTION_ERRBASE;
	} else if (errorCode >= kCLASS_PROXYSERVER_ERRBASE) {
	    return kCLASS_PROXYSERVER_ERRBASE;
	}

	return kCLASS_UNKNOWN_ERRBASE; // Should not occur !!!.
    }

    /**
     * Helper function that returns the string of the error class of a classcode.
     * 
     * @param errorclass
     *            int Errorclass constant.
     * @return String Textual representation of the error class or "Unknown class" if no match was found..
     */
    public static String getErrorClassString(int errorclass) {
	// Case labels must be compile-time constants, which these static finals are. Any value without
	// a case, including kCLASS_UNKNOWN_ERRBASE, gives "Unknown class".
	switch (errorclass) {
	    case kCLASS_PROXYSERVER_ERRBASE:
		return "ProxyServer"; //$NON-NLS-1$

	    case kCLASS_CONNECTION_ERRBASE:
		return "Connection"; //$NON-NLS-1$

	    case kCLASS_CONLIST_ERRBASE:
		return "ConList"; //$NON-NLS-1$

	    case kCLASS_LOGGING_ERRBASE:
		return "Logging"; //$NON-NLS-1$

	    case kCLASS_CONREQ_ERRBASE:
		return "ConReq"; //$NON-NLS-1$

	    case kCLASS_PROXYADMIN_ERRBASE:
		return "ProxyServerAdmin"; //$NON-NLS-1$

	    case kCLASS_UNKNOWN_ERRBASE:
	    default:
		return "Unknown class"; //$NON-NLS-1$
	}
    }

    /**
     * Returns the logging level setting.
     * 
     * @return int Logging setting : <B>kNOLOGGING,kLOGINFO,kLOGALL</B> or <B>kLOGDEBUG</B>.
     */
    public int getLogLevel() {
	return LogLevel;
    }

    /**
     * <B>PRIVATE</B> Helper function to retrieve the loglevel from a given String : kNOLOGGING,kLOGINFO,kLOGALL or kLOGDEBUG.
     * 
     * @param loglevel
     *            String Loglevel String to be matched with the loglevel constants.
     * @return int Loglevel value upon successfull matching.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                No match of the loglevel string is found.
     */
    private int getLogLevel(String loglevel) throws PRXYFatalException {
	// Matching ignores case, so "logdebug" is accepted. Any other value, including an empty one,
	// aborts startup with kLOGLEVEL_KEYVALUE.
	if ("NOLOGGING".equalsIgnoreCase(loglevel)) { //$NON-NLS-1$
	    return kNOLOGGING;
	} else if ("LOGINFO".equalsIgnoreCase(loglevel)) { //$NON-NLS-1$
	    return kLOGINFO;
	} else if ("LOGALL".equalsIgnoreCase(loglevel)) { //$NON-NLS-1$
	    return kLOGALL;
	} else if ("LOGDEBUG".equalsIgnoreCase(loglevel)) { //$NON-NLS-1$
	    return kLOGDEBUG;
	} else {
	    // Invalid log level setting,abort startup.
	    throw new PRXYFatalException(this, kLOGLEVEL_KEYVALUE);
	}
    }

    /**
     * Returns the maximum number of incoming connections.
     * 
     * @return int Maximum number of incoming connections as set by property <B>MaxConnections</B>.
     */
    public int getMaxNumberOfConnections() {
	return MaxNumberOfConnections;
    }

    /**
     * <B>PRIVATE</B> Returns the maximum size of the an incoming packet.
     * 
     * @return int Maximum size of the packet in bytes.
     */
    public int getMaxPacketSize() {
	return MaxPacketSize;
    }

    /**
     * <B>PRIVATE</b>. Helper method for returning the proper name of the configuration file belonging to a certain instance of
     * ProxyServer.<BR>
     * 
     * @param instanceName
     *            String Name of the ProxyServer instance.
     * @return String Filename of the configuration file that is used as a default argument in the constructor of ProxyServer.
     */
    public static String getNameDefaultConfigFile(String instanceName) {
	return instanceName + kCONFIGFILEEXTENSTION;
    }

    /**
     * Returns the name of the Proxy Server,this is not the name(s) of the ProxyServer instances !!!!
     * 
     * @return String Name of the Proxy Server, first part of the name of the config file.
     */
    public String getNameProxyServer() {
	return Name;
    }

    /**
     * Get the oldest event from the queue, the caller is blocked until an event is available.
     * 
     * @return com.ellefen.sequelink.proxy.Event* Oldest event on the event queue,null if the thread was interrupted while
     *         waiting for incoming events !!!
     * @exception java.lang.InterruptedException
     *                Newly created InterruptedException.
     */
    public Event getNextEvent() throws InterruptedException {
	// This blocks until an event arrives.
	return (Event) EventQueue.recv();
    }

    /**
     * Get the oldest event from the queue, the caller is blocked until an event is available or the timeout expires.
     * 
     * @param timeOutInMS
     *            int Time out in milliseconds.
     * @return com.ellefen.sequelink.proxy.Event* Oldest event on the event queue,null if no event is received in the specified
     *         time.
     * @exception java.lang.InterruptedException
     *                Newly created InterruptedException.
     */
    public Event getNextEvent(int timeOutInMS) throws InterruptedException {
	// This returns null when nothing arrives within timeOutInMS milliseconds.
	return (Event) EventQueue.recv(timeOutInMS);
    }

    /**
     * Nunber of pending event on the event queue.
     * 
     * @return int Number of elements on the event queue.
     */
    public int getNumberOfEvents() {
	return EventQueue.elements();
    }

    /**
     * <B>PRIVATE</B> Returns the STA16 time-out value.
     * 
     * @return int STA16 time-out value in seconds.
     */
    public int getSta16TimeOut() {
	return Sta16TimeOut;
    }

    /**
     * Returns the current transfermode.
     * 
     * @return int <B>kFRAGMENTED_DATATRANSFER</B> or <B>kNONFRAGMENTED_DATATRANSFER</B>.
     */
    public int getTransferMode() {
	return TransferMode;
    }

    /**
     * Handle errors (normally called by one of the created threads of of ProxyServers).
     * 
     * @param eventTime
     *            java.util.Date Time when event occured.
     * @param severity
     *            int Severity of the event.
     * @param errorCode
     *            int ErrorCode of the error.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Reported error was fatal,the ProxyServer is shutdown.
     */
    public void handleError(Date eventTime, int severity, int errorCode) throws PRXYFatalException {
	// The class name comes from the code's base, so 7733 maps to 7720 and gives "ProxyServer".
	String errorClassString = getErrorClassString(getErrorClass(errorCode));
	String errorString = MsgHandler.getException(errorCode);

	// The event is posted before any stop, so it is queued while logging still runs;
	// fatalErrorEmergencyStop shuts logging down.
	postEvent(eventTime, severity, errorClassString, errorString);

	// On a fatal error .
	if (severity == 3) {
	    // Severity 3 is fatal: the error is printed and the whole proxy stopped, and a
	    // PRXYFatalException from the stop reaches the caller.
	    Object[] obj = new Object[2];
	    obj[0] = errorClassString;
	    obj[1] = errorString;
	    toConsole(MsgHandler.getMessage("prxy.handleerr", obj)); //$NON-NLS-1$
	    fatalErrorEmergencyStop();
	}
    }

    /**
     * Handle errors (normally called by one of the created threads of of ProxyServers).
     * 
     * @param eventTime
     *            java.util.Date Time when event occured.
     * @param severity
     *            int Severity of the event.
     * @param errorCode
     *            int ErrorCode of the error.
     * @param ex
     *            java.lang.Throwable Exception which caused the event.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Reported error was fatal,the ProxyServer is shutdown.
     */
    public void handleError(Date eventTime, int severity, int errorCode, Throwable ex) throws PRXYFatalException {
	String errorClassString = getErrorClassString(getErrorClass(errorCode));
	String errorString = MsgHandler.getException(errorCode);

	// For a NetworkException the whole chain is appended, one message per line, with a nonzero
	// error code in parentheses. A link with message "refused" and code 5 adds NL + "refused(5)",
	// while code 0 adds only the message. Any other throwable adds its toString(), so ex must not
	// be null.
	if (ex instanceof NetworkException) {
	    NetworkException nx = (NetworkException) ex;
	    while (nx != null) {
		errorString += NL + nx.getMessage();
		int nxerrorcode = nx.getErrorCode();
		if (nxerrorcode != 0) {
		    errorString += "(" + nxerrorcode + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		nx = nx.getNextException();
	    }
	} else {
	    errorString += NL + ex.toString();
	}
	postEvent(eventTime, severity, errorClassString, errorString);

	// On a fatal error.
	if (severity == 3) {
	    Object[] obj = new Object[2];
	    obj[0] = errorClassString;
	    obj[1] = errorString;
	    toConsole(MsgHandler.getMessage("prxy.handleerr", obj)); //$NON-NLS-1$

	    // The stack trace is printed only at kLOGALL or kLOGDEBUG.
	    if (LogLevel >= kLOGALL) {
		ex.printStackTrace();
	    }
	    fatalErrorEmergencyStop();
	}
    }

    /**
     * <B>PRIVATE</b> Helper function that allocates the threadgroups and the connection list.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     */
    private void init() throws PRXYFatalException {
	ConReqThreadGroup = new ThreadGroup("ConnectionRequests" + ProxyServerId); //$NON-NLS-1$
	ConThreadGroup = new ThreadGroup("Connections" + ProxyServerId); //$NON-NLS-1$

	ConnectionList = new ConList(this);
    }

    /**
     * Load properties from file defined by argument parameter.
     * 
     * @param fileName
     *            String Filename
     * @return java.util.Properties Pointer to the loaded Properties object.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                File is flagged as nonexisting ! <br>
     *                File is flagged as unreadable ! <br>
     *                Unable to create FileInputstream object for file argument. <br>
     *                Unable to load Properties object.
     */
    static Properties loadProperties(String fileName) throws PRXYFatalException {
	// Check if the file is valid.
	File cfgfile = new File(fileName);

	// File has to exist and must be readable
	if (!cfgfile.exists()) {
	    // Configuration file not found.
	    throw new PRXYFatalException(kCONFIGFILE_NOT_FOUND);
	} else if (!cfgfile.canRead()) {
	    // Unable to read configuration file.
	    throw new PRXYFatalException(kCONFIGFILE_READ_ERROR);
	}

	// This method is static and runs before any instance exists, so its exceptions carry no
	// ProxyServer.
	FileInputStream fis = null;

	try {
	    // FileNotFoundException is a subclass of IOException and must be caught first. It maps to
	    // kCONFIGFILE_NOT_FOUND because the file disappeared after the exists() check.
	    fis = new FileInputStream(cfgfile);
	} catch (FileNotFoundException xx) {
	    // The existence of the file was checked before, so the file was
	    // deleted in the meantime.
	    throw new PRXYFatalException(kCONFIGFILE_NOT_FOUND);
	} catch (IOException xx) {
	    throw new PRXYFatalException(kCREATE_FIS_FAILED, xx);
	}

	// Create the Properties object filled with the parsed results of the
	// config.file.
	Properties properties = new Properties();

	try {
	    // Properties.load reads key=value lines with case-sensitive keys, so "port" does not match
	    // "Port" and its default applies.
	    properties.load(fis);
	} catch (IOException xx) {
	    // Nonrecoverable fatal error.
	    throw new PRXYFatalException(kPROPERTIES_LOAD_ERROR, xx);
	} finally {
	    try {
		fis.close();
	    } catch (IOException xx) {
	    }
	}

	return properties;
    }

    /**
     * Helper function that converts an integer into the corresponding log-level string.
     * 
     * @param logLevel
     *            Log level.
     * @return String Log-level represented as a string.
     */
    private String logLevelToString(int logLevel) {
	String loglevel;

	// This is the inverse of getLogLevel. configure uses it to express the default as text:
	// kLOGINFO (1) becomes "LOGINFO" and parses back to 1.
	switch (logLevel) {
	    case kNOLOGGING:
		loglevel = "NOLOGGING"; //$NON-NLS-1$

		break;

	    case kLOGINFO:
		loglevel = "LOGINFO"; //$NON-NLS-1$

		break;

	    case kLOGALL:
		loglevel = "LOGALL"; //$NON-NLS-1$

		break;

	    case kLOGDEBUG:
		loglevel = "LOGDEBUG"; //$NON-NLS-1$

		break;

	    default:
		loglevel = "UNDEFINED"; //$NON-NLS-1$

		break;
	}

	return loglevel;
    }

    /**
     * Add an event to the EventQueue.
     * 
     * @param ts
     *            java.util.Date Time when event occured.
     * @param severity
     *            int Severity of the event.
     * @param eventClass
     *            String Error class of the event.
     * @param errorDescription
     *            String Description of the error.
     */
    public void postEvent(Date ts, int severity, String eventClass, String errorDescription) {
	// filterEvent returns false at kNOLOGGING, which is also the only level at which EventQueue is
	// never created. This early return therefore keeps send() away from a missing queue.
	if (!filterEvent(severity)) {
	    return;
	}

	Event event = new Event(ts, severity, eventClass, errorDescription);

	EventQueue.send(event);
    }

    /**
     * <B>PRIVATE</B> Do the real stopping of the Proxy Server and its components. If errors occured while the Proxy Server was
     * running, it was stopped via fatalErrorEmergencyStop. If errors occured while the Proxy Server was stopped, it should not
     * call reallyStopProxyServer again.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Stopping the ProxyServer was impossible, this should lead to an abnormal exit of the application.
     */
    private void reallyStopProxyServer() throws PRXYFatalException {
	// This shares the lock with startProxyServer, so a start and a stop never interleave.
	// Connection, request and listener teardown happens only while State is kACTIVE; logging and
	// the admin side are stopped in either state.
	synchronized (SyncStartStop) {
	    if (State == kACTIVE) {
		toConsole(MsgHandler.getMessage("stop.con.list")); //$NON-NLS-1$

		// First stop the ConList,hence it is not trying anymore to clean up the
		// connection list to signal us something.
		try {
		    ConnectionList.CleanupConnections();
		} catch (PRXYNonFatalException ex) {
		}

		toConsole(MsgHandler.getMessage("stop.con.req")); //$NON-NLS-1$

		// Failures in each teardown step are swallowed so the steps after it still run.
		try {
		    ConReqThreadGroup.stop();
		} catch (Exception is) {
		}

		toConsole(MsgHandler.getMessage("stop.listener")); //$NON-NLS-1$

		try {
		    // The listener is closed before its thread is stopped, so Listener.isClosed() turns
		    // true. The accept loop in run then ends without posting the accept failure that the
		    // close causes.
		    Listener.close();
		    ListThreadHandle.stop();
		} catch (Exception is) {
		}
	    }

	    // TheLogging class is not stopped asynchronously and hence might take
	    // some time.
	    if (LogLevel != kNOLOGGING) {
		toConsole(MsgHandler.getMessage("stop.log")); //$NON-NLS-1$
		// Logging is stopped after the connection components so their last events can still be
		// queued. The wait is bounded by LogWaitTime, which is 30 seconds.
		Log.StopLogging(LogWaitTime);
	    }

	    toConsole(MsgHandler.getMessage("stop.admin")); //$NON-NLS-1$

	    try {
		// A null admin listener means remote administration was not listening; admin.stop() is
		// still called.
		ServerEndPoint adminListener = admin.getListener();
		if (adminListener != null) {
		    adminListener.close();
		}
		admin.stop();
	    } catch (Exception is) {
	    }

	    // Resetting to kPASSIVE lets startProxyServer pass its state check. A repeated stop skips
	    // the component teardown and only repeats the logging and admin steps.
	    State = kPASSIVE;
	    toConsole(MsgHandler.getMessage("prxy.stopped")); //$NON-NLS-1$
	}
    }

    /**
     * <B>PRIVATE</B> Removes all trailing whitespace from the string argument.
     * 
     * @param tokenValue
     *            String Token value.
     * @return String Token value without trailing whitespace.
     */
    private String removeTrailingWhitespace(String tokenValue) {
	// Nothing to trim.
	if ((tokenValue == null) || "".equals(tokenValue)) { //$NON-NLS-1$
	    // null and "" are returned unchanged, so null defaults such as the SSL settings stay null.
	    return tokenValue;
	}

	StringBuffer sb = new StringBuffer(tokenValue);

	// The scan runs from the end to the last non-whitespace character and cuts after it, so
	// "LOGINFO \t" becomes "LOGINFO". Leading whitespace is kept.
	for (int i = sb.length() - 1; i >= 0; --i) {
	    if (!Character.isWhitespace(sb.charAt(i))) {
		sb.setLength(i + 1);
		break;
	    }
	}

	return sb.toString();
    }

    /**
     * <B>PACKAGE</B> Report the configuration of the Proxy Server.
     * 
     * @param toCon
     *            boolean If true report configuration to the console.
     * 
     */
    void reportSuccessfullStart(boolean toCon) {
	Date tm = new Date();

	Object[] obj = new Object[2];
	obj[0] = HostName;
	obj[1] = String.valueOf(serverPort);

	String configHost = MsgHandler.getMessage("report.host", obj); //$NON-NLS-1$
	String configNetwork = MsgHandler.getMessage("report.network", Network); //$NON-NLS-1$

	String configRemote;

	// Admin port 0 is reported as remote administration being disabled.
	if (adminPort != 0) {
	    configRemote = MsgHandler.getMessage("report.admin", String.valueOf(adminPort)); //$NON-NLS-1$
	} else {
	    configRemote = MsgHandler.getMessage("report.noadmin"); //$NON-NLS-1$
	}

	String configCon = MsgHandler.getMessage("report.cons", String.valueOf(MaxNumberOfConnections)); //$NON-NLS-1$
	String configPacket = MsgHandler.getMessage("report.packet", String.valueOf(MaxPacketSize)); //$NON-NLS-1$
	String configTransferMode = MsgHandler.getMessage("report.transfer", transferModeToString(TransferMode)); //$NON-NLS-1$
	String configLog = MsgHandler.getMessage("report.loglev", logLevelToString(LogLevel)); //$NON-NLS-1$
	String configSta16 = MsgHandler.getMessage("report.sta16timeout", String.valueOf(Sta16TimeOut)); //$NON-NLS-1$
	String configCiphers;

	// Each SSL line carries its own line break and is empty when unset, so absent settings add no
	// blank lines to the report.
	if (CipherSuites == null) {
	    configCiphers = ""; //$NON-NLS-1$
	} else {
	    configCiphers = MsgHandler.getMessage("report.ciphers", CipherSuites) + NL; //$NON-NLS-1$
	}

	String configDSScert;

	if (DSS_Certificate == null) {
	    configDSScert = ""; //$NON-NLS-1$
	} else {
	    configDSScert = MsgHandler.getMessage("report.DSScert", DSS_Certificate) + NL; //$NON-NLS-1$
	}

	String configRSAcert;

	if (RSA_Certificate == null) {
	    configRSAcert = ""; //$NON-NLS-1$
	} else {
	    configRSAcert = MsgHandler.getMessage("report.RSAcert", RSA_Certificate) + NL; //$NON-NLS-1$
	}

	String configDSSkey;

	if (DSS_PrivateKey == null) {
	    configDSSkey = ""; //$NON-NLS-1$
	} else {
	    configDSSkey = MsgHandler.getMessage("report.DSSkey", DSS_PrivateKey) + NL; //$NON-NLS-1$
	}

	String configRSAkey;

	if (RSA_PrivateKey == null) {
	    configRSAkey = ""; //$NON-NLS-1$
	} else {
	    configRSAkey = MsgHandler.getMessage("report.RSAkey", RSA_PrivateKey) + NL; //$NON-NLS-1$
	}

	String configLogFile;

	// LogDir and LogFile are joined with the platform separator, so "log" and a file name give
	// "log/name" on Unix.
	if ((LogFile != null) && (LogDir != null)) {
	    String logloc = LogDir + File.separator + LogFile;
	    configLogFile = MsgHandler.getMessage("report.logfile", logloc); //$NON-NLS-1$
	} else if (LogFile != null) {
	    configLogFile = MsgHandler.getMessage("report.logfile", LogFile); //$NON-NLS-1$
	} else {
	    configLogFile = MsgHandler.getMessage("report.logfiledef"); //$NON-NLS-1$
	}

	String report = MsgHandler.getMessage("report.prefix", String.valueOf(Port)) + NL + NL + configHost + NL + configRemote + NL //$NON-NLS-1$
	    + configNetwork + NL + configCon + NL + configPacket + NL + configTransferMode + NL + configSta16 + NL + configLog + NL
	    + configLogFile + NL + configCiphers + configDSScert + configRSAcert + configDSSkey + configRSAkey;

	// The report is posted at severity 0, which filterEvent passes at every level except
	// kNOLOGGING.
	postEvent(tm, 0, getClass().getName(), NL + report);

	if (toCon) {
	    toConsole(report);
	}
    }

    /**
     * <B>PRIVATE</B> Method that listens to incoming connections.
     */
    public void run() {
	// Obtain the thread handle.
	ListThreadHandle = currentThread();

	// Give the listener thread the maximum priority.
	setPriority(MAX_PRIORITY);

	// Server loop as long as the Proxy Server is running.
	while (!Listener.isClosed()) {

	    // Check if a connection can be set up.
	    try {
		// accept blocks until a client connects. Each connection goes to a new ConReq along with
		// the host and server port to forward to.
		new ConReq(Listener.accept(), serverPort, HostName, this);
	    } catch (NetworkException xx) {
		// While the listener is open, an accept failure is posted with severity 2 and accepting
		// continues. Once the stop path has closed it, the failure is silent and the loop
		// condition ends the thread.
		if (!Listener.isClosed()) {
		    postEvent(new Date(), 2, "ProxyServer", MsgHandler.getMessage("prxy.erraccept") + NL + xx.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	    } catch (Exception xx) {
		// Unexpected error: stop accepting connections.
		new PRXYFatalException(this, kACCEPT_FATAL_ERROR, xx);
		break;
	    }
	}
    }

    /**
     * Start SequelinkProxyServer.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                SequeLinkProxyServer is already running.
     */
    public void startProxyServer() throws PRXYFatalException {
	synchronized (SyncStartStop) {
	    // Starting while already active fails with kSTATE_ERROR.
	    if (State == kACTIVE) {
		throw new PRXYFatalException(this, kSTATE_ERROR);
	    }

	    // State is set inside the lock and before start(), so a stop that follows sees kACTIVE and
	    // tears the listener down.
	    State = kACTIVE;
	    start();
	}
    }

    /**
     * Stop SequeLinkProxyServer.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYNonFatalException
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Inititiating stopping of the Proxy Server threw errors that can not be caught.
     */
    public void stopProxyServer() throws PRXYFatalException, PRXYNonFatalException {
	// Stop it.
	postEvent(new Date(), 0, getClass().getName(), MsgHandler.getMessage("admin.stop.req")); //$NON-NLS-1$
	// The stop request is posted first so it is queued while logging is still running.
	reallyStopProxyServer();
	toConsole(MsgHandler.getMessage("stopped.by.admin")); //$NON-NLS-1$
    }

    /**
     * Print formatted problem report of the thrown exception.
     * 
     * @param severity
     *            int Severity of the event.
     * @param errorCode
     *            int ErrorCode of the event.
     */
    public static void toConsole(int severity, int errorCode) {
	String errorClassString = getErrorClassString(getErrorClass(errorCode));
	String errorString = MsgHandler.getException(errorCode);

	// On a fatal error.
	if (severity == 3) {
	    // Only severity 3 (fatal) and severity 1 (warning) print anything; other severities are
	    // silent here.
	    Object[] obj = new Object[2];
	    obj[0] = errorClassString;
	    obj[1] = errorString;
	    System.out.println(MsgHandler.getMessage("prxy.fatalerr", obj)); //$NON-NLS-1$
	}

	// On a warning.
	if (severity == 1) {
	    Object[] obj = new Object[2];
	    obj[0] = errorClassString;
	    obj[1] = errorString;
	    System.out.println(MsgHandler.getMessage("prxy.warning", obj)); //$NON-NLS-1$
	}
    }

    /**
     * Print formatted problem report of the thrown exception.
     * 
     * @param severity
     *            int Severity of the event.
     * @param errorCode
     *            int ErrorCode of the event.
     * @param ex
     *            java.lang.Throwable Exception causing the event.
     */
    public static void toConsole(int severity, int errorCode, Throwable ex) {
	String errorClassString = getErrorClassString(getErrorClass(errorCode));
	String errorString = MsgHandler.getException(errorCode);

	if (ex instanceof NetworkException) {
	    NetworkException nx = (NetworkException) ex;
	    while (nx != null) {
		errorString += NL + nx.getMessage();
		int nxerrorcode = nx.getErrorCode();
		if (nxerrorcode != 0) {
		    errorString += "(" + nxerrorcode + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		nx = nx.getNextException();
	    }
	} else {
	    errorString += NL + ex.toString();
	}
	// On a fatal error.
	if (severity == 3) {
	    Object[] obj = new Object[2];
	    obj[0] = errorClassString;
	    obj[1] = errorString;
	    System.out.println(MsgHandler.getMessage("prxy.fatalerr", obj)); //$NON-NLS-1$

	    // StLogLevel is used instead of LogLevel because this method is static.
	    if (StLogLevel >= kLOGALL) {
		ex.printStackTrace();
	    }
	}
    }

    /**
     * Print string to the console using System.out.println.
     * 
     * @param s
     *            String String to print on the console.
     */
    public void toConsole(String s) {
	System.out.println(s);
    }

    /**
     * <B>PRIVATE</B> Helper function that converts an integer into the equivalent datatransfer mode string.
     * 
     * @param transfermode
     *            Integer representation of the datatransfermode.
     * @return String Datatransfermode string, "FRAGMENTED", "NONFRAGMENTED" or "UNDEFINED".
     */
    private String transferModeToString(int transfermode) {
	String datamode;

	switch (transfermode) {
	    case kFRAGMENTED_DATATRANSFER:
		datamode = "FRAGMENTED"; //$NON-NLS-1$

		break;

	    case kNONFRAGMENTED_DATATRANSFER:
		datamode = "NONFRAGMENTED"; //$NON-NLS-1$

		break;

	    default:
		datamode = "UNDEFINED"; //$NON-NLS-1$

		break;
	}

	return datamode;
    }

    /**
     * <B>PRIVATE</B> Check if the value of the backlog is valid.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Backlog value is invalid.
     */
    private void validateBackLog() throws PRXYFatalException {
	if (BackLog < 0) {
	    throw new PRXYFatalException(this, kILLEGAL_BACKLOG);
	}
    }

    /**
     * <B>PRIVATE</B> Check if the log-level is valid.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Log-level is invalid.
     */
    private void validateLogLevel() throws PRXYFatalException {
	// Not a valid log level setting ?
	if ((LogLevel < ProxyServer.kMIN_LOGLEVEL) || (LogLevel > ProxyServer.kMAX_LOGLEVEL)) {
	    // getLogLevel yields only 0..3, so after it this check always passes.
	    throw new PRXYFatalException(this, kILLEGAL_LOGLEVEL);
	}
    }

    /**
     * <B>PRIVATE</B> Check if max. connection is a valid value.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Max. connection value is invalid.
     */
    private void validateMaxNumberOfConnections() throws PRXYFatalException {
	if (MaxNumberOfConnections < kMIN_NUMBER_OF_CONNECTIONS) {
	    throw new PRXYFatalException(this, kILLEGAL_MAX_CONNECTIONS);
	}
    }

    /**
     * <B>PRIVATE</B> Check if the maximum packetsize is ok.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Packet size is invalid.
     */
    private void validateMaxPacketSize() throws PRXYFatalException {
	// Both limits are inclusive, so 4096 and 32768 are accepted and 4095 is not.
	if ((MaxPacketSize < kMIN_PACKET_SIZE) || (MaxPacketSize > kMAX_PACKET_SIZE)) {
	    throw new PRXYFatalException(this, kILLEGAL_MAX_PACKET_SIZE);
	}
    }

    /**
     * <B>PRIVATE</B>Validate the port number : port number <= 0 is illegal.
     * 
     * @param port
     *            int Port number.
     * @param errorValue
     *            int Error number used to throw the exception.
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Port number is invalid.
     */
    private void validatePort(int port, int errorValue) throws PRXYFatalException {
	if (port <= 0) {
	    throw new PRXYFatalException(this, errorValue);
	}
    }

    /**
     * <B>PRIVATE</B> Check if the STA16 time-out is valid.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                STA16 time-out is invalid.
     */
    private void validateSta16TimeOut() throws PRXYFatalException {
	if (Sta16TimeOut < kMIN_STA16TIMEOUT) {
	    throw new PRXYFatalException(this, kILLEGAL_STA16TIMEOUT);
	}
    }

    /**
     * <B>PRIVATE</B> Check if the transfermode is valid, it must be equal to
     * <B>kFRAGMENTED_DATATRANSFER</B> or <B>kNONFRAGMENTED_DATATRANSFER</B>.
     * 
     * @exception com.ellefen.sequelink.proxy.PRXYFatalException
     *                Transfermode value is invalid.
     */
    private void validateTransferMode() throws PRXYFatalException {
	if ((TransferMode != kFRAGMENTED_DATATRANSFER) && (TransferMode != kNONFRAGMENTED_DATATRANSFER)) {
	    throw new PRXYFatalException(this, kILLEGAL_TRANSFERMODE);
	}
    }
}
