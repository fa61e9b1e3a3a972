package com.ellefen.sequelink.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInPeer;

/**
 * The jobs of the proxy: start, relay, logging, stop; on loopback with the stand-in peer.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ProxyJobsTest {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @TempDir
    Path tmp;

    /** The stand-in server and what it printed. */
    ServerSocket server;
    ByteArrayOutputStream serverOut = new ByteArrayOutputStream();

    @AfterEach
    void closeServer() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    @Test
    void startReadsTheConfigurationReportsItAndListens() throws Exception {
        int port = freePort();
        // The child runs in tmp, so -c finds start.cfg by its bare name; ServerPort 4321 is only
        // checked in the report and nothing serves it.
        File cfg = store(props(port, 4321, "TransferMode", "nonfragmented"), "start.cfg");
        File out = tmp.resolve("start.out").toFile();
        Process proxy = java(out, "-s", "-c", cfg.getName(), "-n", "start");
        try {
            String report = msg("report.logfile", "log" + File.separator + "start.log");
            // Waiting for the log-file line and then reading once assumes the other report lines
            // are printed before it.
            waitUntil(() -> read(out).contains(report));
            String text = read(out);
            assertTrue(text.contains(msg("report.prefix", String.valueOf(port))), text);
            assertTrue(text.contains(ProxyServer.MsgHandler.getMessage("report.host", new Object[] { "127.0.0.1", "4321" })), text);
            assertTrue(text.contains(msg("report.transfer", "NONFRAGMENTED")), text);
            assertTrue(text.contains(ProxyServer.MsgHandler.getMessage("report.noadmin")), text);
            // Connecting proves that the proxy listens on Port, not just that it reported it.
            new Socket(LOOPBACK, port).close();
        } finally {
            proxy.destroy();
            proxy.waitFor(10, TimeUnit.SECONDS);
        }

        // No configuration exists for nothere; redirecting to out again truncates the file, so
        // read(out) shows only this run.
        Process missing = java(out, "-s", "-n", "nothere");
        try {
            assertTrue(missing.waitFor(20, TimeUnit.SECONDS));
            assertEquals(1, missing.exitValue());
            assertTrue(read(out).contains(ProxyServer.MsgHandler.getException(7729)), read(out));
        } finally {
            missing.destroy();
        }
    }

    @Test
    void eachInvalidSettingEndsTheStartWithItsMessage() throws Exception {
        int port = freePort();
        // Each case is a key, a value and the expected error code, and a null value removes the
        // key. InitialPacketSize 4095 and 32769 share one code while 4096, the value props sets,
        // is accepted; AdminPort equal to Port has a code of its own.
        String[][] cases = { { "Port", "x", "7733" }, { "Port", "0", "7720" }, { "ServerPort", "x", "7734" },
            { "ServerPort", "-1", "7728" }, { "AdminPort", "x", "7740" }, { "AdminPort", "0", "7739" },
            { "AdminPort", String.valueOf(port), "7743" }, { "MaxConnections", "x", "7735" }, { "MaxConnections", "0", "7721" },
            { "InitialPacketSize", "x", "7736" }, { "InitialPacketSize", "4095", "7722" }, { "InitialPacketSize", "32769", "7722" },
            { "LogLevel", "LOUD", "7737" }, { "TransferMode", "STREAM", "7738" }, { "BackLog", "x", "7741" },
            { "BackLog", "-1", "7742" }, { "CloseWaitTime", "x", "7746" }, { "CloseWaitTime", "0", "7725" },
            { "Host", null, "7745" }, { "Network", "SSL", "7727" }, { "Network", "SPX", "7727" } };
        PrintStream console = System.out;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        // The proxy's report goes to System.out; it is caught here for the check after the loop
        // and restored in finally.
        System.setOut(new PrintStream(report, true));
        try {
            for (String[] c : cases) {
                Properties p = props(port, 4321);
                if (c[1] == null) {
                    p.remove(c[0]);
                } else {
                    p.setProperty(c[0], c[1]);
                }
                PRXYFatalException e = assertThrows(PRXYFatalException.class,
                    () -> new ProxyServerAdmin("bad", ProxyServerAdmin.kSTART_PROXYSERVER, p), c[0] + "=" + c[1]);
                assertTrue(e.getMessage().startsWith(ProxyServer.MsgHandler.getException(Integer.parseInt(c[2]))), e.getMessage());
            }
        } finally {
            System.setOut(console);
        }
        // The report lists the network layer's error with its code.
        assertTrue(report.toString().contains("Unknown network SPX(1)"), report.toString());
    }

    @Test
    void relaysBothWaysInBothModesAndRefusesConnectionsBeyondMaxConnections() throws Exception {
        for (String mode : new String[] { "FRAGMENTED", "NONFRAGMENTED" }) {
            serverOut.reset();
            int serverPort = startServer(), port = freePort();
            ProxyServerAdmin admin = start(props(port, serverPort, "TransferMode", mode, "MaxConnections", "1"));
            try {
                // held takes the single place that MaxConnections 1 allows and stays open until
                // the exchange.
                Socket held = new Socket(LOOPBACK, port);
                if (mode.equals("FRAGMENTED")) {
                    waitUntil(() -> serverOut.toString().contains("connection 1 from"));
                    try (Socket extra = new Socket(LOOPBACK, port)) {
                        // A 10 s read timeout turns a proxy that never closes extra into a failure
                        // rather than a hang.
                        extra.setSoTimeout(10000);
                        extra.getOutputStream().write(StandInPeer.message(0, false, 1, 1, new byte[10]));
                        // Refused: closed within CloseWaitTime (1 s) though it sent a Request; its unread data may make the close a reset.
                        try {
                            assertEquals(-1, extra.getInputStream().read());
                        } catch (SocketException reset) {
                            assertTrue(reset.getMessage().contains("reset"), reset.getMessage());
                        }
                    }
                }
                // 10000 octets are more than InitialPacketSize (4096).
                assertEquals(4, StandInPeer.exchange(held, new int[] { 100, 10000, 7 }, sink()), mode);
                waitUntil(() -> serverOut.toString().contains("connection 1 closed after 4 requests"));
                assertFalse(serverOut.toString().contains("connection 2"), mode);
            } finally {
                admin.getProxyServer().stopProxyServer();
                server.close();
            }
        }
    }

    @Test
    void logsTheEventsOfEachLevel() throws Exception {
        // The index doubles as the level: it is compared with ProxyServer.kNOLOGGING and kLOGALL,
        // so this order must follow those constants.
        String[] levels = { "NOLOGGING", "LOGINFO", "LOGALL", "LOGDEBUG" };
        for (int level = 0; level < levels.length; level++) {
            int serverPort = startServer(), port = freePort();
            // One log directory per level keeps the four logs apart.
            File dir = tmp.resolve(levels[level]).toFile();
            File log = new File(dir, "test.log");
            String closed = ProxyServer.MsgHandler.getMessage("con.closed");
            ProxyServerAdmin admin = start(props(port, serverPort, "LogLevel", levels[level], "LogDir", dir.getPath()));
            try {
                assertEquals(2, StandInPeer.exchange(new Socket(LOOPBACK, port), new int[] { 10 }, sink()));
                if (level != ProxyServer.kNOLOGGING) {
                    // Both halves of the connection log their close.
                    waitUntil(() -> read(log).indexOf(closed) != read(log).lastIndexOf(closed));
                }
            } finally {
                admin.getProxyServer().stopProxyServer();
                server.close();
            }
            if (level == ProxyServer.kNOLOGGING) {
                // At NOLOGGING the file must not be created at all, not even as an empty file.
                assertFalse(log.exists());
                continue;
            }
            String text = read(log);
            // The start report is expected in the log as well.
            assertTrue(text.contains(msg("report.prefix", String.valueOf(port))), text);
            assertTrue(text.contains(ProxyServer.MsgHandler.getMessage("con.established", new Object[] { "/127.0.0.1", "/127.0.0.1" })), text);
            // A Request of 10 data octets: 12 header + 4 request id + 1 SPDU type + 10.
            String relayed = ProxyServer.MsgHandler.getMessage("con.bytesctos", new Object[] { 27, "IIOP Request (1,SPDU 1)" });
            // Relayed-data lines must appear at LOGALL and LOGDEBUG and be absent at LOGINFO.
            assertEquals(level >= ProxyServer.kLOGALL, text.contains(relayed), text);
        }
    }

    @Test
    void decodesAMessageWhoseBodyArrivesInTwoParts() throws Exception {
        int serverPort = startServer(), port = freePort();
        ProxyServerAdmin admin = start(props(port, serverPort, "LogLevel", "LOGALL", "LogDir", tmp.toString()));
        try (Socket client = new Socket(LOOPBACK, port)) {
            // Request id 7 and SPDU type 1, with 10 data octets: 27 octets in all.
            byte[] request = StandInPeer.message(0, false, 7, 1, new byte[10]);
            // 14 octets are the 12-octet header and half of the 4-octet request id, so the body is
            // cut inside the id.
            client.getOutputStream().write(request, 0, 14);
            waitUntil(() -> serverOut.toString().contains("connection 1 from"));
            // The pause makes it likely that the proxy reads the first part on its own before the
            // rest arrives.
            Thread.sleep(300);
            client.getOutputStream().write(request, 14, request.length - 14);
            File log = tmp.resolve("test.log").toFile();
            waitUntil(() -> read(log).contains("IIOP Request ("));
            assertTrue(read(log).contains("IIOP Request (7,SPDU 1)"), read(log));
        } finally {
            admin.getProxyServer().stopProxyServer();
        }
    }

    @Test
    void stopRequestEndsTheProxyProcess() throws Exception {
        int port = freePort();
        // No -c is given, so the child must find prx.cfg by its -n name; AdminPort gets its own
        // free port, different from Port.
        store(props(port, 4321, "AdminPort", String.valueOf(freePort())), "prx.cfg");
        File out = tmp.resolve("prx.out").toFile();
        Process proxy = java(out, "-s", "-n", "prx"), stop = null;
        try {
            waitUntil(() -> read(out).contains(msg("report.prefix", String.valueOf(port))));
            File stopOut = tmp.resolve("stop.out").toFile();
            // A second child with -q and the same name must print the stop message and exit 0; the
            // first child must then end by itself and list its connections.
            stop = java(stopOut, "-q", "-n", "prx");
            assertTrue(stop.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, stop.exitValue());
            assertTrue(read(stopOut).contains(msg("admin.stopprxy", "prx")), read(stopOut));
            assertTrue(proxy.waitFor(20, TimeUnit.SECONDS), read(out));
            assertTrue(read(out).contains(ProxyServer.MsgHandler.getMessage("stop.con.list")), read(out));
        } finally {
            proxy.destroy();
            if (stop != null) {
                stop.destroy();
            }
        }
    }

    // --------------------------------------------------------------------------------------------

    static String msg(String key, String arg) {
        return ProxyServer.MsgHandler.getMessage(key, arg);
    }

    /** Settings on loopback, without logging, CloseWaitTime 1 s and InitialPacketSize 4096, then the given ones. */
    static Properties props(int port, int serverPort, String... keysAndValues) {
        // CloseWaitTime 1 s bounds how long a refused connection stays open.
        Properties p = new Properties();
        p.setProperty("Host", "127.0.0.1");
        p.setProperty("Port", String.valueOf(port));
        p.setProperty("ServerPort", String.valueOf(serverPort));
        p.setProperty("LogLevel", "NOLOGGING");
        p.setProperty("CloseWaitTime", "1");
        p.setProperty("InitialPacketSize", "4096");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return p;
    }

    /** Starts a proxy named test in this JVM, as the start command does, reporting to the log only. */
    static ProxyServerAdmin start(Properties p) throws PRXYFatalException {
        ProxyServerAdmin admin = new ProxyServerAdmin("test", ProxyServerAdmin.kSTART_PROXYSERVER, p);
        admin.getProxyServer().reportSuccessfullStart(false);
        return admin;
    }

    /** Starts the stand-in server on a free loopback port and returns the port. */
    int startServer() throws IOException {
        // Port 0 takes any free port; the backlog is 50 and only loopback is bound.
        server = new ServerSocket(0, 50, LOOPBACK);
        PrintStream out = new PrintStream(serverOut, true);
        // A local copy for the lambda, since the field is not final and the next startServer
        // replaces it.
        ServerSocket listener = server;
        Thread t = new Thread(() -> StandInPeer.serve(listener, out));
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    static PrintStream sink() {
        return new PrintStream(new ByteArrayOutputStream());
    }

    /**
     * Static, so ports stay distinct across all tests of the class; freePort's lock guards it.
     */
    static final Set<Integer> handedOut = new HashSet<>();

    /** A free port, never one handed out before in this run, so the ports of one setting differ. */
    static synchronized int freePort() throws IOException {
        while (true) {
            // The socket closes on leaving the try, which frees the port for the caller; if the
            // system hands out a port again, it is skipped and the loop asks for another.
            try (ServerSocket s = new ServerSocket(0)) {
                if (handedOut.add(s.getLocalPort())) {
                    return s.getLocalPort();
                }
            }
        }
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 15 s, well under the 60 s test timeout, so a stuck condition fails with "timed out"; the
        // condition is polled every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }

    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A file not yet written reads as empty, so waitUntil keeps polling until it appears.
            return "";
        }
    }

    File store(Properties p, String name) throws IOException {
        File f = tmp.resolve(name).toFile();
        try (OutputStream os = new FileOutputStream(f)) {
            p.store(os, null);
        }
        return f;
    }

    /** Runs ProxyServerAdmin in a child JVM in the temporary directory, its output going to out. */
    Process java(File out, String... args) throws IOException {
        List<String> cmd = new ArrayList<>(Arrays.asList(ProxyServerAdmin.class.getName()));
        cmd.addAll(Arrays.asList(args));
        return java(tmp, out, cmd.toArray(new String[0]));
    }

    /** Runs java with the test class path and the arguments (options, main class, its arguments) in dir. */
    static Process java(Path dir, File out, String... args) throws IOException {
        // The child uses this JVM's java and class path, so it sees the same classes and message
        // texts.
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(args));
        // Error output is merged into out; redirecting to a file truncates it first.
        return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
    }
}
