/*
 * Wraps the default TLS socket factory so that each SSL socket it creates has TLSv1.2 as its only
 * enabled protocol, while the cipher suite queries pass straight through to the wrapped factory.
 */
package com.dalsalio.TrustDefender.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory enabling TLS 1.2
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Built once in the constructor from a TLS context; stays null if that setup throws.
     */
    public SSLSocketFactory delegate;

    public static final String TAG = Logging.tagFor(TlsSocketFactory.class);

    public TlsSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            context.init(null, null, null);
            this.delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            //ignore the error
        }
    }

    /**
     * Non-SSL sockets and null are returned unchanged. If the platform rejects the TLSv1.2 name,
     * the IllegalArgumentException is swallowed and the socket keeps its default protocols.
     */
    public static Socket enableTls12(Socket socket) {
        if (socket != null && socket instanceof SSLSocket) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
            } catch (IllegalArgumentException e) {
                //ignore
            }
        }

        return socket;
    }

    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // TLS socket also closes s.
        return enableTls12(this.delegate.createSocket(s, host, port, autoClose));
    }

    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(this.delegate.createSocket(host, port));
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(this.delegate.createSocket(host, port, localHost, localPort));
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(this.delegate.createSocket(host, port));
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(this.delegate.createSocket(address, port, localAddress, localPort));
    }
}
