/*
 * Wraps the platform SSL socket factory so that TLS sessions can be resumed. The constructor
 * builds a TLS context with a persistent Android SSLSessionCache installed by reflection. Every
 * createSocket overload then delegates to that context's factory and passes the new socket through
 * enableSessionTickets, which also uses reflection to request session tickets. If building the
 * context throws, the default socket factory is used instead.
 */
package app.net.okhttp;

import android.content.Context;
import android.net.SSLSessionCache;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSessionSocketFactory extends SSLSocketFactory {

    /**
     * Set once in the constructor. It is the context's factory, or the system default if setup
     * threw; all socket creation and cipher-suite queries go through it.
     */
    public SSLSocketFactory delegate;

    public TlsSessionSocketFactory(Context context) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source, so
            // certificate checking stays the platform default.
            sslContext.init(null, null, null);
            SSLSessionCache sslSessionCache = new SSLSessionCache(context);
            // installSessionCache catches its own reflection failures. If it fails, the
            // constructor still uses this context, just without the persistent cache, and does not
            // fall back.
            installSessionCache(sslSessionCache, sslContext);
            delegate = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Reached when getInstance, init or the SSLSessionCache constructor throws. The
            // default factory gets neither the installed cache nor any change here.
            delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    // Turns on TLS session tickets through reflection where the socket supports it
    public final Socket enableSessionTickets(Socket socket) {
        // Plain (non-SSL) sockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            Class<?> socketCls = socket.getClass();
            try {
                // getMethod finds only public methods. If the socket class lacks
                // setUseSessionTickets, the error is printed and the socket is still returned,
                // usable but without tickets.
                socketCls.getMethod("setUseSessionTickets", boolean.class).invoke(socket, true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        return enableSessionTickets(socket);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return enableSessionTickets(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        return enableSessionTickets(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return enableSessionTickets(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        return enableSessionTickets(socket);
    }

    /**
     * The cache is passed as both the invocation target and the first argument, matching an
     * install(SSLSessionCache, SSLContext) signature. A missing method or a thrown error is only
     * printed.
     */
    public final void installSessionCache(SSLSessionCache sessionCache, SSLContext sslContext) {
        Class<? extends SSLSessionCache> tempCls = sessionCache.getClass();
        try {
            tempCls.getMethod("install", SSLSessionCache.class, SSLContext.class)
                    .invoke(sessionCache, sessionCache, sslContext);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
