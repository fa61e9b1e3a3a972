/*
 * Tests remote administration with a registry and an administration server that each run in a
 * child process started once for all tests. The administration server's main runs with a socket
 * factory that sends its connections for the default registry port to the child registry on a free
 * port. Tests reach the server either by an RMI lookup in admin() or by running the
 * ProxyServerAdmin -r client in a further child JVM via client(), which returns that client's
 * printed output. Proxies get their settings from name.cfg files that settings() and the helper
 * store in the shared temp directory. The after-all hook kills both children.
 */
package com.ellefen.sequelink.proxy;

import static com.ellefen.sequelink.proxy.ProxyJobsTest.LOOPBACK;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.freePort;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.msg;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.props;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.read;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.sink;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInPeer;

/**
 * Remote administration over RMI, on loopback. The JDK's rmiregistry (with the test class path) and
 * the administration server run in child processes, so the security manager that the server's main
 * installs (with the shipped rmi.policy) reaches no other test.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class RemoteAdminTest {

    /**
     * Shared by all tests: the settings files, the logs and the captured child output all go here.
     */
    @TempDir
    static Path dir;

    /**
     * Its tmp is set to dir before any test, so the settings files it stores land in the shared
     * directory.
     */
    static ProxyJobsTest helper = new ProxyJobsTest();
    static Process registry, server;
    /** The -r argument: localhost and the registry's port. */
    static String host;

    /**
     * Main of the administration server's process. RemoteProxyServerAdminImpl.main binds at the
     * default registry port, 1099; its connections to that port go to the registry's free port.
     */
    public static class AdminServer {
        public static void main(String[] args) throws Exception {
            int port = Integer.parseInt(args[0]);
            // Must be set before main runs so that its registry binding uses this factory.
            RMISocketFactory.setSocketFactory(new RMISocketFactory() {
                public Socket createSocket(String h, int p) throws IOException {
                    // A connection to any host on port 1099 goes to LOOPBACK on the registry's
                    // real port; every other port is left as asked.
                    return p == Registry.REGISTRY_PORT ? new Socket(LOOPBACK, port) : new Socket(h, p);
                }

                public ServerSocket createServerSocket(int p) throws IOException {
                    return new ServerSocket(p);
                }
            });
            RemoteProxyServerAdminImpl.main(new String[0]);
        }
    }

    @BeforeAll
    static void startRegistryAndServer() throws Exception {
        helper.tmp = dir;
        int port = freePort();
        host = "localhost:" + port;
        // The -J options pass the test class path to the registry's own JVM, and its output goes
        // to registry.out.
        registry = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/rmiregistry").getPath(), "-J-cp",
            "-J" + System.getProperty("java.class.path"), String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(dir.resolve("registry.out").toFile()).start();
        // The registry is ready once its port accepts a connection.
        waitUntil(() -> listens(port));
        File out = dir.resolve("server.out").toFile();
        // The policy path resolves against the working directory; the hostname makes the exported
        // remote objects point at the loopback address.
        server = ProxyJobsTest.java(dir, out, "-Djava.security.policy=" + new File("rmi.policy").getAbsolutePath(),
            "-Djava.rmi.server.hostname=127.0.0.1", AdminServer.class.getName(), String.valueOf(port));
        // The server is ready once its output shows the hello text.
        waitUntil(() -> read(out).contains(ProxyServer.MsgHandler.getMessage("remote.hello")));
    }

    @AfterAll
    static void stopRegistryAndServer() throws InterruptedException {
        // The null check covers a before-all hook that failed before starting one of them; each
        // kill waits at most 10 seconds.
        for (Process p : new Process[] { server, registry }) {
            if (p != null) {
                p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            }
        }
    }

    @Test
    void remoteStartRunsTheProxyInTheServerWithTheClientsSettings() throws Exception {
        int serverPort = helper.startServer(), port = freePort();
        // LogDir points the proxy's log into the temp directory, where the test reads one.log.
        Properties p = props(port, serverPort, "AdminPort", String.valueOf(freePort()), "LogLevel", "LOGINFO", "LogDir",
            dir.toString());
        helper.store(p, "one.cfg");
        try {
            // Settings are stored as one.cfg and the client names "one"; the expected line is
            // built from the same message keys the client uses.
            assertEquals(msg("prxy.remotestatus", msg("remote.started", "one")), client("-s", "one"));
            // The proxy runs inside the server process, yet the exchange reaches it on the port
            // given in its settings.
            assertEquals(3, StandInPeer.exchange(new Socket(LOOPBACK, port), new int[] { 100, 10000 }, sink()));
            // Stopped only once both halves of the connection have logged their close.
            File log = dir.resolve("one.log").toFile();
            String closed = ProxyServer.MsgHandler.getMessage("con.closed");
            // The text occurs at least twice only if indexOf and lastIndexOf differ; a single
            // occurrence gives the same index from both.
            waitUntil(() -> read(log).indexOf(closed) != read(log).lastIndexOf(closed));
        } finally {
            admin().stopProxyServer("one", p);
            helper.closeServer();
        }
    }

    @Test
    void remoteStopStopsTheProxyThroughItsAdminPort() throws Exception {
        Properties p = settings("two");
        admin().startProxyServer("two", p);
        // Listening right after the call returns shows that a remote start leaves the listener
        // open.
        assertTrue(listens(Integer.parseInt(p.getProperty("Port"))));
        assertEquals(msg("prxy.remotestatus", msg("remote.stopped", "two")), client("-q", "two"));
        // Polls because the port may still accept for a while after the client's stop returns.
        waitUntil(() -> !listens(Integer.parseInt(p.getProperty("Port"))));
    }

    @Test
    void startingARunningNameAndStoppingAnUnknownOnePrintTheRemoteError() throws Exception {
        Properties p = settings("three");
        admin().startProxyServer("three", p);
        try {
            // Starting the name a second time must print 7803's text with the name filled in.
            assertEquals(msg("prxy.errorremote", ProxyServer.MsgHandler.getException(7803, "three")), client("-s", "three"));
        } finally {
            admin().stopProxyServer("three", p);
        }
        // none.cfg exists but no proxy of that name runs, so stopping it must print 7804's text.
        settings("none");
        assertEquals(msg("prxy.errorremote", ProxyServer.MsgHandler.getException(7804, "none")), client("-q", "none"));
    }

    @Test
    void listsTheRunningNamesAndReturnsTheSettingsOfARunningOne() throws Exception {
        Properties a = settings("four"), b = settings("five");
        RemoteProxyServerAdmin admin = admin();
        admin.startProxyServer("four", a);
        admin.startProxyServer("five", b);
        try {
            // Compared as sets, so the order the server lists names in does not matter.
            assertEquals(new HashSet<>(Arrays.asList("four", "five")), new HashSet<>(Arrays.asList(admin.getRunningProxyServers())));
            // Properties compare by content, so the returned settings must match those given at
            // start.
            assertEquals(b, admin.getProxyServerConfig("five"));
            RemotePRXYException e = assertThrows(RemotePRXYException.class, () -> admin.getProxyServerConfig("six"));
            assertEquals(ProxyServer.MsgHandler.getException(7804, "six"), e.getMessage());
        } finally {
            admin.stopProxyServer("four", a);
            admin.stopProxyServer("five", b);
        }
        // Once both are stopped, no name is listed.
        assertEquals(0, admin.getRunningProxyServers().length);
    }

    // --------------------------------------------------------------------------------------------

    static RemoteProxyServerAdmin admin() throws Exception {
        // The URL has the form //localhost:port/ProxyServer.
        return (RemoteProxyServerAdmin) Naming.lookup("//" + host + "/ProxyServer");
    }

    /** Runs ProxyServerAdmin -r with the operation on the named proxy in a child JVM and returns what it printed. */
    static String client(String operation, String name) throws Exception {
        // A new file for each call keeps one client's output apart from another's.
        File out = File.createTempFile("client", ".out", dir.toFile());
        Process p = helper.java(out, "-r", host, operation, "-n", name);
        try {
            // The client must exit within 20 seconds; if not, the failure message shows what it
            // printed.
            assertTrue(p.waitFor(20, TimeUnit.SECONDS), read(out));
        } finally {
            // Runs even after a normal exit, so no client process outlives the test.
            p.destroyForcibly();
        }
        return read(out).trim();
    }

    /** Settings of a proxy on free ports with an admin port, stored as name.cfg. */
    static Properties settings(String name) throws IOException {
        // Each call takes two free ports, one for the proxy and one for its admin port.
        Properties p = props(freePort(), 4321, "AdminPort", String.valueOf(freePort()));
        helper.store(p, name + ".cfg");
        return p;
    }

    static boolean listens(int port) {
        // A connection succeeds only while something listens there, and it is closed at once.
        try (Socket s = new Socket(LOOPBACK, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
