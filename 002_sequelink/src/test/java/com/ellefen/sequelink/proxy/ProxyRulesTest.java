package com.ellefen.sequelink.proxy;

import static com.ellefen.sequelink.proxy.ProxyJobsTest.LOOPBACK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.ellefen.sequelink.net.EndPoint;

import stubs.StandInPeer;

/**
 * The rules that the proxy's jobs rest on: error classes and texts, and what the relay does with
 * messages without SPDU and with messages it cannot decode; a connection that outlives its close wait;
 * a stop while a connection closes.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ProxyRulesTest {

    /**
     * Used only for its server helpers; each test that starts a server relies on the after-each
     * hook below to close it.
     */
    ProxyJobsTest helper = new ProxyJobsTest();

    @AfterEach
    void closeServer() throws IOException {
        helper.closeServer();
    }

    @Test
    void errorCodesFallToTheClassOfTheNearestBaseBelowAndAllHaveTexts() {
        // Codes sit on both sides of each class boundary, so 7746 must stay ProxyServer while 7747
        // is already Connection; 7719, below the first base, has no class.
        int[] codes = { 7719, 7720, 7746, 7747, 7774, 7775, 7777, 7778, 7779, 7783, 7784, 7802, 7803, 7806 };
        String[] classes = { "Unknown class", "ProxyServer", "ProxyServer", "Connection", "Connection", "ConList", "ConList",
            "ConReq", "Logging", "Logging", "ProxyServerAdmin", "ProxyServerAdmin", "ProxyServerAdmin", "ProxyServerAdmin" };
        for (int i = 0; i < codes.length; i++) {
            // The code is the failure message, so a failing pair names its code rather than its
            // index.
            assertEquals(classes[i], ProxyServer.getErrorClassString(ProxyServer.getErrorClass(codes[i])), "" + codes[i]);
        }
        // Every code from 7720 to 7806 must have a text, and a text equal to the bare number
        // counts as none.
        for (int code = 7720; code <= 7806; code++) {
            assertNotEquals(String.valueOf(code), ProxyServer.MsgHandler.getException(code));
        }
    }

    @Test
    void aCancelPassesAndAnUndecodableHeaderClosesTheConnection() throws Exception {
        int serverPort = helper.startServer(), port = ProxyJobsTest.freePort();
        ProxyServerAdmin admin = ProxyJobsTest.start(ProxyJobsTest.props(port, serverPort));
        try {
            Socket client = new Socket(LOOPBACK, port);
            // This message is the cancel in the test's name; the exchange on the same socket must
            // still return 2, which shows the proxy relayed it and kept the connection.
            client.getOutputStream().write(StandInPeer.message(2, false, 0, 0, new byte[0]));
            assertEquals(2, StandInPeer.exchange(client, new int[] { 5 }, ProxyJobsTest.sink()));

            try (Socket bad = new Socket(LOOPBACK, port)) {
                // Bounds the read below so that a proxy that never closes fails after 10 seconds,
                // not at the test's timeout.
                bad.setSoTimeout(10000);
                byte[] message = StandInPeer.message(0, false, 1, 1, new byte[0]);
                // Only this byte differs from a header the proxy accepts, so the version alone
                // must make it close the socket, which read() reports as -1.
                message[5] = 2; // version 1.2
                bad.getOutputStream().write(message);
                assertEquals(-1, bad.getInputStream().read());
            }
            // Both the passed and the refused connection must leave the list.
            ProxyJobsTest.waitUntil(() -> admin.getProxyServer().getConnectionList().isEmpty());
        } finally {
            admin.getProxyServer().stopProxyServer();
        }
    }

    @Test
    void aConnectionThatOutlivesItsCloseWaitFreesItsSlotAndAStopEndsWhileOneCloses() throws Exception {
        int serverPort = helper.startServer(), port = ProxyJobsTest.freePort();
        // With one slot, the second client below gets through only after the first one's slot is
        // freed.
        ProxyServerAdmin admin = ProxyJobsTest.start(ProxyJobsTest.props(port, serverPort, "CloseWaitTime", "2", "MaxConnections", "1"));
        // The proxy closes this client once the close wait has passed, and frees its slot.
        Socket outlived = sendLastAndHold(port);
        // Blocks until the proxy closes its side; the 10-second read timeout from sendLastAndHold
        // bounds the wait.
        assertEquals(-1, outlived.getInputStream().read());
        ProxyJobsTest.waitUntil(() -> admin.getProxyServer().getConnectionList().isEmpty());
        // The next client reaches the server; its half holds its close lock, waiting for the client, when the stop comes.
        Socket closing = sendLastAndHold(port);
        // The stop runs on its own thread because it blocks on the close lock that the closing
        // connection holds.
        FutureTask<Void> stop = new FutureTask<>(() -> {
            admin.getProxyServer().stopProxyServer();
            return null;
        });
        Thread stopper = new Thread(stop);
        stopper.start();
        // BLOCKED shows the stopper waiting on that lock; isDone covers a stop that ends before
        // the lock is taken.
        ProxyJobsTest.waitUntil(() -> stopper.getState() == Thread.State.BLOCKED || stop.isDone());
        // Closing the client lets the half finish its close and release the lock; the stop must
        // then end within 10 seconds.
        closing.close();
        stop.get(10, TimeUnit.SECONDS);
        outlived.close();
    }

    @Test
    void aClientThatResetsInItsCloseWaitHasItsEndPointClosed() throws Exception {
        int serverPort = helper.startServer(), port = ProxyJobsTest.freePort();
        // The close wait outlasts the test's own waits, so only the client's reset can end this
        // connection.
        ProxyServerAdmin admin = ProxyJobsTest.start(ProxyJobsTest.props(port, serverPort, "CloseWaitTime", "10"));
        try {
            // The socket set before the client exists; anything left open by the proxy would show
            // up as an extra entry.
            Set<String> before = sockets();
            Socket client = sendLastAndHold(port);
            // A linger of 0 makes close() send a TCP reset instead of a normal close.
            client.setSoLinger(true, 0);
            client.close();
            ProxyJobsTest.waitUntil(() -> admin.getProxyServer().getConnectionList().isEmpty()
                && helper.serverOut.toString().contains("closed after 1 requests"));
            // Every socket open now was already open before, so the proxy closed both of its end
            // points.
            assertTrue(before.containsAll(sockets()));
        } finally {
            admin.getProxyServer().stopProxyServer();
        }
    }

    @Test
    void aConnectionStoppedRightAfterItsStartEnds() throws Exception {
        int serverPort = helper.startServer(), port = ProxyJobsTest.freePort();
        ProxyServer proxy = ProxyJobsTest.start(ProxyJobsTest.props(port, serverPort)).getProxyServer();
        try {
            // Ten rounds give a start racing a stop more than one chance to leave a thread
            // running.
            for (int i = 0; i < 10; i++) {
                // Both end points are made by connecting to the server port; no client is
                // involved.
                try (Socket a = new Socket(LOOPBACK, serverPort); Socket b = new Socket(LOOPBACK, serverPort)) {
                    Connection con = new Connection(new EndPoint(a), new EndPoint(b), proxy, i, Connection.kSERVERDATA);
                    con.StartDataTransfer();
                    con.StopDataTransfer();
                    // Waits at most 10 seconds, after which the thread must have ended.
                    con.join(10000);
                    assertFalse(con.isAlive());
                }
            }
            // Connections made and stopped this way must leave no entry in the list.
            assertTrue(proxy.getConnectionList().isEmpty());
        } finally {
            proxy.stopProxyServer();
        }
    }

    /** The sockets that this process holds open, as the links of their descriptors. */
    static Set<String> sockets() {
        Set<String> sockets = new HashSet<>();
        // Reads Linux /proc, where each descriptor is a symbolic link and a socket's link starts
        // with "socket:".
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor can close between the listing and this read, and that IOException
                // is ignored.
                String link = Files.readSymbolicLink(fd.toPath()).toString();
                if (link.startsWith("socket:")) {
                    sockets.add(link);
                }
            } catch (IOException gone) {
            }
        }
        return sockets;
    }

    /** Sends a Request with the last SPDU (19) and reads its Reply, leaving the socket open. */
    static Socket sendLastAndHold(int port) throws IOException {
        Socket s = new Socket(LOOPBACK, port);
        s.setSoTimeout(10000);
        s.getOutputStream().write(StandInPeer.message(0, false, 1, 19, new byte[0]));
        // readFully blocks until all 17 bytes arrive or throws at end of stream; nothing more is
        // read, so the connection stays open.
        new DataInputStream(s.getInputStream()).readFully(new byte[17]);
        return s;
    }
}
