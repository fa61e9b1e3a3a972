/*
 * Tests the proxy's SSL listener with key material that a before-all hook makes once. keytool
 * writes a PKCS12 store; its certificate goes to a DER file and its private key to a PKCS#8 file
 * encrypted with PASS. ssl() builds listener settings that name these files, and each test changes
 * or removes settings from there. One test runs a TLS client through the proxy to the server, and
 * the other checks that each bad key setting makes the start fail with a report.
 */
package com.ellefen.sequelink.proxy;

import static com.ellefen.sequelink.proxy.ProxyJobsTest.LOOPBACK;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.freePort;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.props;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.sink;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.start;
import static com.ellefen.sequelink.proxy.ProxyJobsTest.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellefen.sequelink.Message;
import com.ellefen.sequelink.security.PKCS8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInPeer;

/**
 * The SSL listener, on loopback with the stand-in server. The key material is made at run time as
 * the README tells: an RSA key pair and its certificate with keytool, the PKCS#8 private key
 * encrypted as the cryptotool does.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SslListenerTest {

    /**
     * One pass phrase serves the key store, the encrypted private key file and the proxy's
     * PassPhrase setting.
     */
    static final String PASS = "secret phrase";

    @TempDir
    static Path keys;

    /** The key pair with its certificate; the client trusts that certificate. */
    static KeyStore store;

    /**
     * Paths of the DER certificate and the encrypted key file, set before any test runs.
     */
    static String cert, key;

    @BeforeAll
    static void makeKeyMaterial() throws Exception {
        File ks = keys.resolve("proxy.p12").toFile();
        // Makes a 2048-bit RSA key pair with a self-signed certificate for CN=localhost, valid two
        // days, in a PKCS12 store.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
            "-alias", "proxy", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype",
            "PKCS12", "-keystore", ks.getPath(), "-storepass", PASS).redirectErrorStream(true)
            .redirectOutput(keys.resolve("keytool.out").toFile()).start();
        // keytool must exit within 30 seconds and with status 0, or the key material is not there.
        assertTrue(keytool.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, keytool.exitValue());
        store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASS.toCharArray());
        }
        cert = keys.resolve("proxy.der").toString();
        Files.write(keys.resolve("proxy.der"), store.getCertificate("proxy").getEncoded());
        key = keys.resolve("proxy.p8").toString();
        // The RSA private key's encoded form is PKCS#8, which cryptStream writes to the key file
        // encrypted with PASS.
        byte[] pkcs8 = store.getKey("proxy", PASS.toCharArray()).getEncoded();
        PKCS8.cryptStream(new ByteArrayInputStream(pkcs8), new FileOutputStream(key), PASS, false);
    }

    @Test
    void sslClientReachesTheServerThroughTheProxy() throws Exception {
        ProxyJobsTest jobs = new ProxyJobsTest(); // for its stand-in server
        int serverPort = jobs.startServer(), port = freePort();
        String suites = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384";
        // The leading blank and ", " separators mean the listener must trim each name, as in " A,
        // B".
        ProxyServerAdmin admin = start(ssl(port, serverPort, "CipherSuites", " " + suites.replace(",", ", ")));
        try {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The client trusts only the test's certificate and, with no key managers, presents
            // none of its own.
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            SSLSocket client = (SSLSocket) context.getSocketFactory().createSocket(LOOPBACK, port);
            client.setSoTimeout(10000);
            client.startHandshake();
            // Without the limit TLS 1.3 and one of its suites would be chosen.
            assertTrue(suites.contains(client.getSession().getCipherSuite()), client.getSession().getCipherSuite());
            // The three requests match the server's "after 3 requests" line that the test waits
            // for below.
            assertEquals(3, StandInPeer.exchange(client, new int[] { 100, 10000 }, sink()));
            waitUntil(() -> admin.getProxyServer().getConnectionList().isEmpty());
            // connection 1 is the first connection to this server, which the test starts fresh.
            waitUntil(() -> jobs.serverOut.toString().contains("connection 1 closed after 3 requests"));
        } finally {
            admin.getProxyServer().stopProxyServer();
            jobs.closeServer();
        }
    }

    @Test
    void aWrongPassPhraseOrAnUnusableFileEndsTheStartWithItsMessage() throws Exception {
        // Expected texts for bad pass phrases and non-PKCS#8 files come from the cryptotool's
        // messages.
        Message crypto = new Message("com.ellefen.sequelink.cryptotool.cryptotool");
        int port = freePort();
        // The text expected at the end of the report, then the settings that differ.
        String[][] cases = { { crypto.getMessage("pkcs8.badPassphrase"), "PassPhrase", "wrong" },
            // Typed on the console (the standard input here).
            { crypto.getMessage("pkcs8.badPassphrase"), "PassPhrase", null, "UsePassPhraseDialog", "yes" },
            { "No pass phrase given for the private key(2)", "PassPhrase", null },
            { "Cannot read the certificate file none.pem(2)", "RSACertificate", "none.pem" },
            { crypto.getMessage("pkcs8.notContainer"), "RSAPrivateKey", cert },
            { "No private key file given for the certificate(2)", "RSAPrivateKey", null },
            { "Cannot listen on port " + port + "(2)", "CipherSuites", "TLS_NONE" } };
        // The tests replace the standard streams, so the originals are saved and restored in
        // finally.
        PrintStream console = System.out;
        InputStream keyboard = System.in;
        try {
            for (String[] c : cases) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                System.setOut(new PrintStream(out, true));
                // Answers the pass phrase dialog with a wrong phrase; the other cases do not read
                // the input.
                System.setIn(new ByteArrayInputStream("wrong\n".getBytes()));
                // Drops the expected text and keeps the settings pairs, so {text, "PassPhrase",
                // "wrong"} becomes {"PassPhrase", "wrong"}.
                String[] settings = new String[c.length - 1];
                System.arraycopy(c, 1, settings, 0, settings.length);
                PRXYFatalException e = assertThrows(PRXYFatalException.class,
                    () -> new ProxyServerAdmin("ssl", ProxyServerAdmin.kSTART_PROXYSERVER, ssl(port, 4321, settings)));
                // Every case must fail under 7727's text, both in the thrown message and in the
                // printed report, followed by the case's own text.
                assertTrue(e.getMessage().startsWith(ProxyServer.MsgHandler.getException(7727)), e.getMessage());
                String report = out.toString();
                assertTrue(report.contains(ProxyServer.MsgHandler.getException(7727)), report);
                assertTrue(report.contains(c[0]), c[0] + " in " + report);
            }
        } finally {
            System.setOut(console);
            System.setIn(keyboard);
        }
        // The listener of a start that failed is closed.
        new ServerSocket(port, 5, LOOPBACK).close();
    }

    /** Settings of an SSL listener with the test's key and pass phrase, then the given ones (null removes). */
    static Properties ssl(int port, int serverPort, String... keysAndValues) {
        // The pairs that follow must come in key-value order; a null value removes that key
        // instead of setting it.
        Properties p = props(port, serverPort, "Network", "ssl", "RSACertificate", cert, "RSAPrivateKey", key, "PassPhrase", PASS);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] == null) {
                p.remove(keysAndValues[i]);
            } else {
                p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return p;
    }
}
