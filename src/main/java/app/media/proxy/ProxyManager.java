/*
 * Sets up the media proxy once on the application context, turns a media URL into its loopback
 * proxy address, and warms the cache by reading the first part of a URL through the proxy. At most
 * one preload per URL runs at a time, tracked in preloads until it ends. ReportListener is
 * registered with the server and supplies the base address its reports go to.
 */
package app.media.proxy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.task.ThreadPool;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyManager {

    private static volatile ProxyManager instance;
    private Context context;
    private MediaProxyServer server;
    public ConcurrentHashMap<String, PreloadState> preloads = new ConcurrentHashMap<>();
    public MediaProxyServer.MediaListener reportListener = new ReportListener();
    private String baseUrl;

    /**
     * Double-checked locking over the volatile field creates one manager; the Context of the first
     * call is the one used.
     */
    public static ProxyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProxyManager.class) {
                if (instance == null) {
                    instance = new ProxyManager(context);
                }
            }
        }
        return instance;
    }

    private ProxyManager(Context context) {
        // The application context keeps the singleton from holding a shorter-lived Context such as
        // an Activity.
        this.context = context.getApplicationContext();
        server = MediaProxyServer.instance();
        server.setListener(reportListener);
        server.start(this.context);
    }

    public void preload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PreloadState newState = new PreloadState();
        // putIfAbsent lets only the first call per URL start a task; repeats return while it runs.
        PreloadState previous = preloads.putIfAbsent(url, newState);
        if (previous != null) {
            return;
        }
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                isPreloading();
                InputStream in = null;
                try {
                    in = new URL(buildProxyUrl(url)).openStream();
                    byte[] b = new byte[4096];
                    long c = 0;
                    while (true) {
                        int read = in.read(b);
                        if (read < 0) {
                            break;
                        }
                        c += read;
                        // Stops at end of stream, on cancel, or after at least 500 * 1024 =
                        // 512,000 bytes, e.g. 125 full 4096-byte reads.
                        if (newState.cancelled || c >= 500 * 1024) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Removing the entry lets a later preload of the URL run again.
                    preloads.remove(url);
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private boolean isPreloading() {
        return false;
    }

    public String buildProxyUrl(String url) {
        MediaProxyServer server = this.server;
        // If the server is not running the original URL comes back, so callers, preload included,
        // go straight to the origin.
        if (server.isAlive()) {
            return "http://127.0.0.1:" + server.getListeningPort() + "/" + Uri.encode(url, "UTF-8");
        }
        return url;
    }

    /** Listener handed to the proxy server; its metric reports go to {@link #baseUrl}. */
    class ReportListener implements MediaProxyServer.MediaListener {
        String baseUrl() {
            return baseUrl;
        }
    }

    public static class PreloadState {
        /**
         * Volatile so a cancel set on another thread is seen by the preload loop after its next
         * read.
         */
        public volatile boolean cancelled;
    }
}
