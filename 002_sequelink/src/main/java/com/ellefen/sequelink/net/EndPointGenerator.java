package com.ellefen.sequelink.net;

import com.ellefen.sequelink.SLException;
import com.ellefen.sequelink.security.PKCS8;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Console;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Makes the end points of a network, named as in the configuration. The network "SOCKET" (in
 * any case) uses plain TCP sockets and needs no properties; another network gets its own branch
 * in each method, where its properties (which may be null) are read. The network "SSL" (in any
 * case) is a listener only: a JSSE server socket whose key and certificate the properties name
 * (see makeSSLContext).
 */
public class EndPointGenerator {

    private static final String kSOCKET = "SOCKET"; //$NON-NLS-1$

    private static final String kSSL = "SSL"; //$NON-NLS-1$

    /**
     * Makes a listener on every local address.
     *
     * @param network name of the network
     * @param port    port to listen on
     * @param backlog length of the queue of connections not yet accepted, 0 for the default
     * @param props   settings of the network, may be null
     */
    public static ServerEndPoint MakeServerEndPoint(String network, int port, int backlog, Properties props)
        throws NetworkException {
        if (kSOCKET.equalsIgnoreCase(network)) {
            try {
                return new ServerEndPoint(new ServerSocket(port, backlog));
            } catch (IOException e) {
                throw cannotListen(port, e);
            } catch (IllegalArgumentException e) {
                throw cannotListen(port, e);
            }
        }
        if (kSSL.equalsIgnoreCase(network)) {
            Properties settings = (props == null) ? new Properties() : props;
            SSLContext context = makeSSLContext(settings);
            ServerSocket socket = null;
            try {
                socket = context.getServerSocketFactory().createServerSocket(port, backlog);
                // ciphersuites, comma-separated, limits the suites enabled.
                String suites = settings.getProperty("ciphersuites"); //$NON-NLS-1$
                if (suites != null) {
                    ((SSLServerSocket) socket).setEnabledCipherSuites(suites.trim().split("\\s*,\\s*")); //$NON-NLS-1$
                }
                return new ServerEndPoint(socket);
            } catch (IOException e) {
                closeListener(socket);
                throw cannotListen(port, e);
            } catch (IllegalArgumentException e) {
                closeListener(socket);
                throw cannotListen(port, e);
            }
        }
        throw unknownNetwork(network);
    }

    /**
     * Makes the TLS context of an SSL listener. The properties RSA_certificate and RSA_privatekey,
     * DSS_certificate and DSS_privatekey name the files of a key pair (either pair, or both): the
     * certificate file holds X.509 certificates (PEM or DER), the listener's own first; the key
     * file holds its PKCS#8 private key, encrypted with the cryptotool (security.PKCS8). The key is
     * decrypted with the property passphrase or, when that is absent and passphrasedialog is YES
     * or TRUE, with a pass phrase asked for on the console.
     */
    private static SSLContext makeSSLContext(Properties props) throws NetworkException {
        String passphrase = props.getProperty("passphrase"); //$NON-NLS-1$
        try {
            KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
            keys.load(null, null);
            for (String kind : new String[] { "RSA", "DSS" }) { //$NON-NLS-1$ //$NON-NLS-2$
                String certFile = props.getProperty(kind + "_certificate"); //$NON-NLS-1$
                if (certFile == null) {
                    continue;
                }
                Certificate[] chain = readCertificates(certFile);
                if (passphrase == null) {
                    passphrase = askPassphrase(props);
                }
                PrivateKey key = readPrivateKey(props.getProperty(kind + "_privatekey"), passphrase, //$NON-NLS-1$
                    chain[0].getPublicKey().getAlgorithm());
                keys.setKeyEntry(kind, key, passphrase.toCharArray(), chain);
            }
            if (keys.size() == 0) {
                throw new NetworkException("No RSA or DSS certificate given for the SSL listener", NetworkException.kLISTEN);
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, passphrase.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new NetworkException("Cannot set up SSL", NetworkException.kLISTEN, e);
        } catch (IOException e) {
            throw new NetworkException("Cannot set up SSL", NetworkException.kLISTEN, e);
        }
    }

    private static Certificate[] readCertificates(String file) throws NetworkException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            Certificate[] chain = CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(new Certificate[0]); //$NON-NLS-1$
            if (chain.length == 0) {
                throw new NetworkException("No certificate in the file " + file, NetworkException.kLISTEN);
            }
            return chain;
        } catch (IOException e) {
            throw new NetworkException("Cannot read the certificate file " + file, NetworkException.kLISTEN, e);
        } catch (GeneralSecurityException e) {
            throw new NetworkException("Cannot read the certificate file " + file, NetworkException.kLISTEN, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // the certificates are read already
                }
            }
        }
    }

    private static PrivateKey readPrivateKey(String file, String passphrase, String algorithm) throws NetworkException {
        if (file == null) {
            throw new NetworkException("No private key file given for the certificate", NetworkException.kLISTEN);
        }
        ByteArrayOutputStream der = new ByteArrayOutputStream();
        try {
            PKCS8.cryptStream(new FileInputStream(file), der, passphrase, true);
            return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(der.toByteArray()));
        } catch (IOException e) {
            throw new NetworkException("Cannot read the private key file " + file, NetworkException.kLISTEN, e);
        } catch (SLException e) {
            throw new NetworkException("Cannot read the private key file " + file, NetworkException.kLISTEN, e);
        } catch (GeneralSecurityException e) {
            throw new NetworkException("Cannot read the private key file " + file, NetworkException.kLISTEN, e);
        }
    }

    /**
     * Closes a listener that is given up.
     */
    private static void closeListener(ServerSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException x) {
                // the listener is given up anyway
            }
        }
    }

    /**
     * Asks for the pass phrase on the console, without echo when there is one, else on the
     * standard input, when passphrasedialog is YES or TRUE.
     */
    private static String askPassphrase(Properties props) throws IOException, NetworkException {
        String dialog = props.getProperty("passphrasedialog"); //$NON-NLS-1$
        String passphrase = null;
        if ("YES".equalsIgnoreCase(dialog) || "TRUE".equalsIgnoreCase(dialog)) { //$NON-NLS-1$ //$NON-NLS-2$
            String prompt = "Pass phrase of the private key: ";
            Console console = System.console();
            if (console != null) {
                char[] typed = console.readPassword(prompt);
                passphrase = (typed == null) ? null : new String(typed);
            } else {
                System.out.print(prompt);
                System.out.flush();
                passphrase = new BufferedReader(new InputStreamReader(System.in)).readLine();
            }
        }
        if (passphrase == null) {
            throw new NetworkException("No pass phrase given for the private key", NetworkException.kLISTEN);
        }
        return passphrase;
    }

    /**
     * Connects to a host.
     *
     * @param network name of the network
     * @param host    name or address of the host
     * @param port    port on the host
     * @param props   settings of the network, may be null
     */
    public static EndPoint MakeEndPoint(String network, String host, int port, Properties props) throws NetworkException {
        if (kSOCKET.equalsIgnoreCase(network)) {
            try {
                return new EndPoint(new Socket(host, port));
            } catch (IOException e) {
                throw cannotConnect(host, port, e);
            } catch (IllegalArgumentException e) {
                throw cannotConnect(host, port, e);
            }
        }
        throw unknownNetwork(network);
    }

    /**
     * Connects to a host given by its address.
     */
    public static EndPoint MakeEndPoint(String network, InetAddress host, int port, Properties props)
        throws NetworkException {
        if (kSOCKET.equalsIgnoreCase(network)) {
            try {
                return new EndPoint(new Socket(host, port));
            } catch (IOException e) {
                throw cannotConnect(host.getHostAddress(), port, e);
            } catch (IllegalArgumentException e) {
                throw cannotConnect(host.getHostAddress(), port, e);
            }
        }
        throw unknownNetwork(network);
    }

    private static NetworkException cannotListen(int port, Exception e) {
        return new NetworkException("Cannot listen on port " + port, NetworkException.kLISTEN, e);
    }

    private static NetworkException cannotConnect(String host, int port, Exception e) {
        return new NetworkException("Cannot connect to " + host + ":" + port, NetworkException.kCONNECT, e);
    }

    private static NetworkException unknownNetwork(String network) {
        return new NetworkException("Unknown network " + network, NetworkException.kUNKNOWN_NETWORK);
    }
}
