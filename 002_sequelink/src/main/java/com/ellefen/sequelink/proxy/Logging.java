package com.ellefen.sequelink.proxy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

/**
 * Writes the events of the event queue of a ProxyServer to its log file, one event a line:
 * time, severity, class and text. StartLogging opens the file (appending; its directory is
 * created when missing) and starts the thread; StopLogging lets it write what is still queued
 * and stops it.
 */
public class Logging extends Thread {
    private static final int kCLASS_ERRBASE = 7779;

    private static final int kCREATE_LOGDIR = 7779;
    private static final int kOPEN_LOGFILE = 7780;
    private static final int kWRITE_LOGFILE = 7781;
    private static final int kSTOP_TIMEOUT = 7782;
    private static final int kSTART_ERROR = 7783;

    /** Extension of the default log file name. */
    private static final String kLOGFILEEXTENSION = ".log"; //$NON-NLS-1$

    /** Time in milliseconds the thread waits for an event before it looks whether to stop. */
    private static final int kPOLLTIME = 100;

    /** Names of the severities 0 to 4. */
    private static final String[] kSEVERITY = { "INFO", "WARNING", "ERROR", "FATAL", "DEBUG" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    private ProxyServer proxyServer;

    private String LogDir;

    private String LogFile;

    private PrintWriter out;

    private boolean writeErrorReported = false;

    private volatile boolean stopRequested = false;

    /**
     * Logs to the default log file of the ProxyServer in the working directory.
     */
    public Logging(ProxyServer theProxyServer) {
        this(theProxyServer, null, GetNameDefaultLogFile(theProxyServer.getNameProxyServer()));
    }

    /**
     * @param theProxyServer The ProxyServer whose events are logged
     * @param logDir Directory of the log file, null or empty for the working directory
     * @param logFile Name of the log file
     */
    public Logging(ProxyServer theProxyServer, String logDir, String logFile) {
        super("Logging"); //$NON-NLS-1$
        proxyServer = theProxyServer;
        LogDir = logDir;
        LogFile = logFile;
    }

    /**
     * @param name Name of the ProxyServer
     * @return Name of its default log file, the name with the extension ".log"
     */
    public static String GetNameDefaultLogFile(String name) {
        return name + kLOGFILEEXTENSION;
    }

    /**
     * Opens the log file and starts writing the events.
     *
     * @exception PRXYFatalException The directory could not be created, the file not opened or
     *                               the thread not started.
     */
    public void StartLogging() throws PRXYFatalException {
        File file;
        if ((LogDir == null) || "".equals(LogDir)) { //$NON-NLS-1$
            file = new File(LogFile);
        } else {
            File dir = new File(LogDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new PRXYFatalException(proxyServer, kCREATE_LOGDIR);
            }
            file = new File(dir, LogFile);
        }

        try {
            out = new PrintWriter(new FileWriter(file, true));
        } catch (IOException e) {
            throw new PRXYFatalException(proxyServer, kOPEN_LOGFILE, e);
        }

        try {
            start();
        } catch (VirtualMachineError e) {
            out.close();
            throw new PRXYFatalException(proxyServer, kSTART_ERROR);
        }
    }

    /**
     * Writes the events still queued, then stops the thread and closes the file.
     *
     * @param seconds Time to wait for the thread to end
     */
    public void StopLogging(int seconds) {
        stopRequested = true;
        if (!isAlive()) {
            return;
        }
        try {
            join(seconds * 1000L);
        } catch (InterruptedException e) {
        }
        if (isAlive()) {
            ProxyServer.toConsole(1, kSTOP_TIMEOUT);
            interrupt();
        }
    }

    public void run() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); //$NON-NLS-1$

        try {
            while (true) {
                Event event = proxyServer.getNextEvent(kPOLLTIME);
                if (event == null) {
                    // Nothing queued: stop if asked to, the queue being drained.
                    if (stopRequested) {
                        break;
                    }
                    continue;
                }
                int severity = event.getSeverity();
                String sev = ((severity >= 0) && (severity < kSEVERITY.length)) ? kSEVERITY[severity] : String.valueOf(severity);
                out.println(format.format(event.getTime()) + " " + sev + " " + event.getEventClass() + ": " + event.getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                out.flush();
                if (out.checkError() && !writeErrorReported) {
                    writeErrorReported = true;
                    ProxyServer.toConsole(1, kWRITE_LOGFILE);
                }
            }
        } catch (InterruptedException e) {
        } finally {
            out.close();
        }
    }
}
