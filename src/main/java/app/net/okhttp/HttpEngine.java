/*
 * Sends HttpMsg requests through OkHttp, either blocking on the caller's thread or enqueued
 * asynchronously, and delivers results to each message's HttpMsgCallback. sendMsg assigns an id
 * and either hands the message to a worker thread's queue or builds the request in executeRequest,
 * which takes one cached OkHttpClient per host category from getClient. For asynchronous calls the
 * engine's pendingCalls map links each Call to its HttpMsg; HttpEventListener and HttpCallback
 * look messages up through a weak reference to that map, so an entry must exist before enqueue.
 * The listener feeds connection outcomes into the DNS, IP status, protocol and heartbeat caches,
 * while HttpCallback retries retryable failures and passes responses to handleResponse, which
 * accepts only 200, 206 and 304.
 */
package app.net.okhttp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.network.NetworkConfig;
import app.network.dns.DnsCache;
import app.network.dns.HybridDns;
import app.network.heartbeat.HttpProtocolCache;
import app.http.CustomTrustManager;
import app.context.AppState;
import app.http.queue.IdSequence;
import app.http.queue.MsgQueue;
import app.http.queue.ProtocolCache;
import app.http.queue.UrlParser;
import app.task.NamedThreadFactory;

import com.app.common.http.HttpMsg;
import com.app.common.http.RespErrCodeException;
import com.app.network.dns.IPStatusCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class HttpEngine {
    public static HttpEngine instance = null;
    /**
     * Set only by initSsl in debug mode; in release mode getClient builds a
     * TlsSessionSocketFactory instead and this stays unset.
     */
    public static SSLSocketFactory sslSocketFactory = null;
    public static X509TrustManager sslTrustManager = null;
    /**
     * Platform default X509 trust manager, created once by initSsl and reused on later calls; it
     * stays null if that setup throws.
     */
    public static X509TrustManager defaultTrustManager = null;
    /**
     * Shared by the Dispatcher of every cached client: with no core threads and a
     * SynchronousQueue, each task is handed straight to an idle thread or a new one, and threads
     * idle for 60 seconds are released, so thread count is unbounded.
     */
    public static ExecutorService dispatcherExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
            TimeUnit.SECONDS, new SynchronousQueue<>(), new NamedThreadFactory("OKHttp Dispatcher"));

    /**
     * Keyed by host category (or "common"), so all hosts in one category share one client, its
     * connection pool and its dispatcher limits.
     */
    public static final Map<String, OkHttpClient> clientCache = new ConcurrentHashMap<>(); // 缓存key-value

    public static final class HttpEventListener
            extends EventListener {
        /**
         * Set in callStart; the listener is shared by every call on one client, so a later
         * callStart overwrites it while an earlier call is still running, and logDebug and callEnd
         * measure from the latest start.
         */
        public long startNanos;
        /**
         * Static totals across all listeners, updated only under the class lock in callEnd and
         * only in debug mode.
         */
        public static long totalNanos = 0;
        public static long callCount = 0;

        public CallRegistry registry;

        public HttpEventListener(Map<Call, HttpMsg> map) {
            registry = new CallRegistry(map);
        }

        @Override
        public void callEnd(Call call) {
            // Average printed is totalNanos / callCount converted to ms; e.g. three calls
            // totalling 900,000,000 ns log 300.
            logDebug("callEnd hostname : " + call.request().url().host());
            if (NetworkConfig.isDebugEnabled()) {
                synchronized (HttpEventListener.class) {
                    callCount += 1;
                    totalNanos += System.nanoTime() - startNanos;
                    logDebug("NETWORK_KEY_POINT Count : " + callCount + ", 请求平均消耗时间 : " + TimeUnit.NANOSECONDS.toMillis(totalNanos / callCount));
                }
            }
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            // Passing a null IP clears only the cached DNS entry for the message's host, not any
            // heartbeat checker.
            HttpMsg httpMsg = registry.findMsg(call);
            releaseHost(httpMsg, null);
            logDebug("NETWORK_KEY_POINT callFailed hostname : " + call.request().url().host() + ", Exception : " + (ioe != null ? ioe.getMessage() : "other"));
        }

        @Override
        public void callStart(Call call) {
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg != null) {
                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    // The callback method invoked on each lifecycle event is fixed by these
                    // handlers: callStart calls onComplete, dnsStart onFinish, dnsEnd onHeaders,
                    // secureConnectStart onRedirect, secureConnectEnd onTimeout, connectEnd
                    // onStart, connectFailed onResume and responseBodyStart onRetry.
                    callback.onComplete();
                }
            }
            this.startNanos = System.nanoTime();
            logDebug("NETWORK_KEY_POINT callStart");
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            String hostname = (inetSocketAddress == null ? "" : inetSocketAddress.getHostName());
            HttpUrl url = call.request().url();
            // When the socket's host name matches the request host ignoring case, the request's
            // spelling is used so cache keys match what UrlParser and the DNS lookup use.
            if (hostname.equalsIgnoreCase(url.host())) {
                NetworkConfig.log("InetSocketAddress host : " + hostname + ", Call host : " + url.host());
                hostname = call.request().url().host();
            }
            logDebug("connectEnd : " + hostname + ", protocol : " + protocol);
            // A successful connect marks the IP good, remembers the negotiated protocol per host
            // and pins the connected address in DnsCache for later lookups.
            IPStatusCache.getInstance().onConnectedSuccess(hostname, inetSocketAddress.getAddress().getHostAddress());
            // cache protocol
            ProtocolCache.getInstance().cacheProtocol(hostname, protocol);
            DnsCache.getInstance().put(hostname, inetSocketAddress.getAddress());
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg != null) {
                // Only keep-alive messages register the connected IP with the heartbeat checker at
                // this point; connectionReleased registers every released connection with a known
                // address.
                if (httpMsg.keepAlive) {
                    String hostIp = inetSocketAddress.getAddress().getHostAddress();
                    NetworkConfig.log("After connected. Call ensureMakeFixedHttpChecker. HostName : " + hostname + " , IP Address : " + hostIp);
                    HttpProtocolCache.getInstance().updateChecker(hostIp, protocol, url);
                }

                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    callback.onStart();
                }
            }
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            HttpMsg httpMsg = registry.findMsg(call);
            // Unlike callFailed, the failing IP is known here, so both its DNS entry and its
            // heartbeat checker are dropped and IPStatusCache records the failure for that host
            // and IP.
            releaseHost(httpMsg, inetSocketAddress.getAddress().getHostAddress());
            IPStatusCache.getInstance().onConnectedFail(inetSocketAddress.getHostName(), inetSocketAddress.getAddress().getHostAddress());

            if (httpMsg != null) {
                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    callback.onResume();
                }
            }
            // TLS failures are also reported to the app callback through logEvent with host, IP
            // and message.
            if (ioe instanceof SSLException) {
                logEvent(inetSocketAddress.getHostName(), inetSocketAddress.getAddress().getHostAddress(), ioe.getLocalizedMessage());
                logDebug("NETWORK_KEY_POINT sslFailed : "
                        + "host=" + inetSocketAddress.getHostName()
                        + " ip=" + inetSocketAddress.getAddress().getHostAddress()
                );
            }
            logDebug("NETWORK_KEY_POINT connectFailed : " + call.request().url() + ", Exception : " + (ioe != null ? ioe.getMessage() : "other"));
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            logDebug("NETWORK_KEY_POINT connectStart hostname : " + inetSocketAddress.getHostName() + ",  ipaddress : " + inetSocketAddress.getAddress().getHostAddress() + ", network id : " + NetworkConfig.mode);
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            HttpMsg httpMsg = registry.findMsg(call);
            // The socket's peer address decides which IPStatusCache entry is read; with no address
            // both host and ip stay empty and the type stays UNKNOWN unless the cache has an entry
            // for empty keys.
            InetAddress address = connection.socket().getInetAddress();
            String host = "";
            String ip = "";
            if (address != null) {
                host = address.getHostName();
                ip = address.getHostAddress();
            }
            String ipType = IPStatusCache.IP_TYPE.UNKNOWN.toString();
            IPStatusCache.CacheItem statusItem = IPStatusCache.getInstance().getStatus(host, ip);
            if (statusItem != null) {
                ipType = statusItem.ipType.toString();
            }
            if (httpMsg != null) {
                if (httpMsg.callback != null) {
                    // The negotiated protocol name (for example "h2") is written into the encoding
                    // field and the IP type into group, and only when the message has a callback.
                    httpMsg.encoding = connection.protocol().toString();
                    httpMsg.group = ipType;
                }
            }
            logDebug("connectionAcquired connection : " + connection.toString());
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            InetAddress address = connection.socket().getInetAddress();
            String host = "";
            if (address != null) {
                host = address.getHostName();
            }

            String ip = "";
            HttpUrl url = call.request().url();
            if (address != null) {
                ip = address.getHostAddress();
                NetworkConfig.log("After connected. Call ensureMakeFixedHttpChecker. HostName : " + host + " , IP Address : " + ip);
                // Every released connection with a known peer address refreshes the heartbeat
                // checker for that IP with the connection's protocol.
                HttpProtocolCache.getInstance().updateChecker(ip, connection.protocol(), url);
            }

            logDebug("NETWORK_KEY_POINT connectionReleased ip address: " + connection.route().socketAddress().getAddress().getHostAddress());
        }

        @Override
        public void dnsEnd(Call call, String hostname, List<InetAddress> list) {
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg != null) {
                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    callback.onHeaders();
                }
            }
            logDebug("dnsEnd");
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg != null) {
                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    callback.onFinish();
                }
            }
            logDebug("dnsStart = " + domainName);
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
        }

        @Override
        public void requestBodyStart(Call call) {

        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
        }

        @Override
        public void requestHeadersStart(Call call) {
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
        }

        @Override
        public void responseBodyStart(Call call) {
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg != null) {
                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    callback.onRetry();
                }
            }
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
        }

        @Override
        public void responseHeadersStart(Call call) {

        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            logDebug("secureConnectEnd");
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg != null) {
                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        }

        @Override
        public void secureConnectStart(Call call) {
            logDebug("secureConnectStart");
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg != null) {
                HttpMsg.HttpMsgCallback callback = httpMsg.callback;
                if (callback != null) {
                    callback.onRedirect();
                }
            }
        }

        public final void logDebug(String msg) {
            // Prefixes the message with seconds since startNanos to three decimals and the current
            // thread id; e.g. 1,500,000,000 ns elapsed prints 1.500.
            NetworkConfig.log(String.format("http2 event : %.3f ,  %s,  thread : %d", (System.nanoTime() - startNanos) / 1e9, msg, Thread.currentThread().getId()));
        }

        /**
         * Undoes cached routing for a failed call: the host parsed from the message URL loses its
         * DnsCache entry so the next lookup resolves afresh, and a non-null IP also loses its
         * heartbeat checker.
         */
        public final void releaseHost(HttpMsg httpMsg, String hostIp) {
            String host = null;
            if (httpMsg != null) {
                String urlString = httpMsg.url;
                UrlParser urlParser = new UrlParser(urlString);
                host = urlParser.host;
                DnsCache.getInstance().remove(host);
            }

            if (hostIp != null) {
                NetworkConfig.log("NETWORK_KEY_POINT call removeDnsAndClearHeartbeat : " + hostIp);
                HttpProtocolCache.getInstance().removeChecker(hostIp);
            }
        }
    }

    /**
     * 每次 enqueue 都创建一个 HttpCallback 实例，重试时也重新创建。
     * enqueue 之前，添加 call -- httpMsg ，在 fail 或者 response 时，查询结合，以便能够从中去除
     */
    public static class HttpCallback implements Callback {
        public CallRegistry registry;

        public HttpCallback(Map<Call, HttpMsg> map) {
            super();
            registry = new CallRegistry(map);
        }

        /**
         * Cancelled messages get no callback; a SocketTimeoutException goes to onFailure and every
         * other exception to onError.
         */
        public final void notifyError(HttpMsg msg, Exception e) {
            if (msg.cancelled) {
                return;
            }
            HttpMsg.HttpMsgCallback msgCallback = msg.callback;
            if (msgCallback != null) {
                if (e instanceof SocketTimeoutException) {
                    msgCallback.onFailure(e);
                } else {
                    msgCallback.onError(e);
                }
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg == null) {
                return;
            }
            HttpMsg.HttpMsgCallback msgCallback = httpMsg.callback;
            // A cancelled call is still finished with parseResponse(null) and removed from the
            // map, but neither retried nor reported as an error.
            if (httpMsg.cancelled) {
                httpMsg.parseResponse((JSONObject) null);
                Map<Call, HttpMsg> map = registry.weakMap.get();
                if (map != null) {
                    map.remove(call);
                }
                return;
            }
            // 重试
            if (HttpEngine.shouldRetry(e) && httpMsg.retryCount <= httpMsg.priority) {
                httpMsg.retryCount += 1;
                // clone gives a fresh Call with the same request; it is mapped to the message and
                // the old call removed before enqueue, so listener events for the new call find
                // the message.
                Call newCall = call.clone();
                Map<Call, HttpMsg> map = registry.weakMap.get();
                if (map != null) {
                    map.put(newCall, httpMsg);
                    map.remove(call);
                }
                // The new callback shares this registry and so the same weak map.
                newCall.enqueue(new HttpCallback(registry));
                if (msgCallback != null) {
                    // Reports the attempt number and the retry limit after the new call is already
                    // queued.
                    msgCallback.onProgress(httpMsg.retryCount, httpMsg.priority);
                }
            } else {
                Map<Call, HttpMsg> map = registry.weakMap.get();
                if (map != null) {
                    map.remove(call);
                }
                notifyError(httpMsg, e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            HttpMsg httpMsg = registry.findMsg(call);
            if (httpMsg == null) {
                return;
            }
            // The entry is removed before cancellation is checked, so a cancelled message neither
            // stays in the map nor gets its body read here.
            Map<Call, HttpMsg> map = registry.weakMap.get();
            if (map != null) {
                map.remove(call);
            }
            if (httpMsg.cancelled) {
                return;
            }
            try {
                // handleResponse throws RespErrCodeException for unaccepted status codes; that and
                // any read or decode error go to notifyError, so they arrive as onError unless a
                // SocketTimeoutException.
                handleResponse(httpMsg, response);
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(httpMsg, e);
            }
            NetworkConfig.log("Http2. response.toString : " + response.toString() + ",  thread : " + Thread.currentThread().getId());
        }

        /**
         * Used for retries so the replacement callback keeps the existing registry instead of
         * wrapping the map again.
         */
        public HttpCallback(CallRegistry registry) {
            this.registry = registry;
        }
    }

    public static class CallRegistry {
        /**
         * Weak reference to the engine's pendingCalls; the engine itself holds that map strongly,
         * so lookups work while the engine is alive.
         */
        public WeakReference<Map<Call, HttpMsg>> weakMap;

        public CallRegistry(Map<Call, HttpMsg> map) {
            weakMap = new WeakReference<Map<Call, HttpMsg>>(map);
        }

        /**
         * Returns null when the map has been collected or the call was never registered or already
         * removed, which every caller treats as nothing to do.
         */
        public HttpMsg findMsg(Call call) {
            HttpMsg httpMsg = null;
            Map<Call, HttpMsg> map = weakMap.get();
            if (map != null) {
                httpMsg = map.get(call);
            }
            return httpMsg;
        }
    }

    // 维持当前Engine 具有的变量
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Filled in executeRequest just before enqueue and emptied by HttpCallback on response, final
     * failure or cancellation, while a retry swaps the old call for its clone.
     */
    public Map<Call, HttpMsg> pendingCalls = new ConcurrentHashMap<>();

    static {
        // Runs once when the class loads, so the default trust manager exists before any client is
        // built.
        initSsl();
    }

    /**
     * Decides by exception type: ProtocolException, a certificate-caused handshake failure and an
     * unverified peer are not retried, an interrupted read retries only when it is a socket
     * timeout, and every other IOException (such as a refused connection) is retried.
     */
    public static boolean shouldRetry(IOException e) {
        if (e instanceof ProtocolException) {
            return false;
        }

        if (e instanceof InterruptedIOException) {
            return e instanceof SocketTimeoutException;
        }

        if ((e instanceof SSLHandshakeException) && (e.getCause() instanceof CertificateException)) {
            return false;
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        return true;
    }

    /**
     * Debug builds wrap the default manager in CustomTrustManager and build a TLS socket factory
     * from it; release builds use the default manager directly. Any exception is printed and
     * leaves the fields as they were.
     */
    public static void initSsl() {
        try {
            if (defaultTrustManager == null) {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store, and
                // the first manager it returns is cast to X509TrustManager.
                trustManagerFactory.init((KeyStore) null);
                defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            }
            if (NetworkConfig.isDebugEnabled()) {
                sslTrustManager = new CustomTrustManager(defaultTrustManager);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{sslTrustManager}, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } else {
                sslTrustManager = defaultTrustManager;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls build only one
     * engine.
     */
    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    /**
     * When null, sendMsg always executes requests directly instead of queuing them.
     */
    public Http2WorkerThread http2Worker;

    public static class Http2WorkerThread extends Thread {

        public MsgQueue queue;
        /**
         * volatile so a shutdown from another thread is seen by the run loop.
         */
        public volatile boolean running = true;

        public Http2WorkerThread(@NonNull MsgQueue queue) {
            super();
            this.queue = queue;
        }

        public void shutdown() {
            running = false;
        }

        @Override
        public void run() {
            NetworkConfig.log("Start Http2 Http2InnerWorkerThread!");
            // After shutdown the loop keeps going until the queue is drained, so messages already
            // queued are still sent; while running it polls repeatedly even when the queue is
            // empty.
            while (running || queue.size() > 0) {
                HttpMsg msg;
                while ((msg = queue.poll()) != null) {
                    // Each drained message is sent through the engine singleton in non-blocking
                    // mode.
                    HttpEngine.getInstance().sendMsg(msg, false);
                }
            }
        }
    }

    /**
     * Drops every pooled connection of the client for the URL's category, so the next requests in
     * that category open new connections.
     */
    public void evictConnectionPool(String url) {
        String group;
        if (NetworkConfig.callback != null) {
            // The category comes from the app callback, or "common" when none is registered; the
            // string passed here is the URL as given, while executeRequest passes only the parsed
            // host.
            group = NetworkConfig.callback.getHostCategory(url);
        } else {
            group = "common";
        }
        OkHttpClient client = getClient(group);
        client.connectionPool().evictAll();
    }

    /**
     * Builds each group's client once: the unsynchronized check avoids locking on hits, and the
     * second check under the lock stops two threads from both building a client for the same new
     * group.
     */
    public final OkHttpClient getClient(String group) {
        if (!clientCache.containsKey(group)) {
            synchronized (this) {
                if (!clientCache.containsKey(group)) {
                    // Every client shares the dispatcher executor, HybridDns and a listener bound
                    // to pendingCalls, with 15 s connect and 20 s read and write timeouts.
                    OkHttpClient.Builder ref = new OkHttpClient.Builder()
                            .dispatcher(new Dispatcher(dispatcherExecutor))
                            .dns(HybridDns.getInstance())
                            .eventListener(new HttpEventListener(pendingCalls))
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS);

                    if (NetworkConfig.isDebugEnabled()) {
                        // initSsl is run again so the debug socket factory is set before it is
                        // passed to the builder.
                        initSsl();
                        ref = ref.sslSocketFactory(sslSocketFactory, sslTrustManager);
                    } else {
                        ref = ref.sslSocketFactory(new TlsSessionSocketFactory(AppState.getAppContext()), sslTrustManager);
                    }

                    OkHttpClient tmpClient = ref.build();
                    // Raises the per-host concurrency limit of this client's dispatcher to 10
                    // simultaneous requests to one host.
                    tmpClient.dispatcher().setMaxRequestsPerHost(10);

                    clientCache.put(group, tmpClient);
                }
            }
        }
        return clientCache.get(group);
    }

    public int sendMsg(HttpMsg msg, boolean sync) {
        // A new id is drawn on every call, so a resent message gets a new id.
        msg.msgId = IdSequence.nextId();
        boolean success = false;
        // Blocking sends and engines without a worker skip the queue; success stays false so the
        // message is executed directly below.
        if (sync || http2Worker == null) {
        } else {
            MsgQueue queue = http2Worker.queue;
            success = queue.add(msg.msgId, msg);
            if (success) {
                String.format("jonas add msg to queue. ID : %s", msg.msgId);
            }
        }
        // Also reached when the queue rejects the message, so it is then sent directly in the
        // requested mode.
        if (!success) {
            if (msg.cancelled) {
                msg.parseResponse((JSONObject) null);
                return msg.msgId;
            }
            HttpMsg.HttpMsgCallback callback = msg.callback;
            Exception e;
            try {
                // Exceptions from building common parameters or setting up the request go to
                // onSendError; in blocking mode network and response errors are already handled
                // inside executeRequest and never reach this catch.
                msg.buildCommonParams();
                executeRequest(msg, sync);
            } catch (Exception exception) {
                e = exception;
                if (callback != null) {
                    callback.onSendError(e);
                }
            }
        }
        // Returned even when sending failed, so callers can match later callbacks or cancellation
        // to the message.
        return msg.msgId;
    }

    public final void executeRequest(HttpMsg msg, boolean blocking) {
        // A non-empty redirectUrl replaces the message URL and is also used to choose the client
        // group.
        String url = msg.redirectUrl;
        if (TextUtils.isEmpty(url)) {
            url = msg.url;
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        Map<String, String> headers = msg.headers;
        if (headers != null && !headers.isEmpty()) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request;
        HttpMsg.Method method = msg.method;
        if (HttpMsg.Method.POST.equals(method) || HttpMsg.Method.PUT.equals(method)) {
            byte[] content = null;
            try {
                // For a non-multipart message with a non-empty fileName, the UTF-8 bytes of that
                // string are sent as the body; otherwise a non-empty body array is used, and an
                // empty body is sent when neither applies.
                if (!msg.multipart && msg.fileName != null && msg.fileName.length() > 0) {
                    content = msg.fileName.getBytes("UTF-8");
                } else if (msg.body != null && msg.body.length > 0) {
                    content = msg.body;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (content == null) {
                content = new byte[0];
            }
            // All POST and PUT bodies are labelled form-urlencoded UTF-8 whatever their content.
            RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, content);
            request = HttpMsg.Method.PUT.equals(method) ? requestBuilder.put(body).build()
                    : requestBuilder.post(body).build();
        } else {
            // Every method other than POST and PUT is sent as GET.
            request = requestBuilder.get()
                    .build();
        }

        UrlParser urlParser = new UrlParser(url);
        String host = urlParser.host;

        String group;
        if (NetworkConfig.callback != null) {
            group = NetworkConfig.callback.getHostCategory(host);
        } else {
            group = "common";
        }

        OkHttpClient client = getClient(group);
        Call call = client.newCall(request);

        // Blocking mode runs the call and handleResponse on the caller's thread, so the callback
        // fires before this returns and no pendingCalls entry is made.
        if (blocking) {
            HttpMsg.HttpMsgCallback callback = msg.callback;
            try {
                Response response = call.execute();
                handleResponse(msg, response);
            } catch (Exception e) {
                if (msg.cancelled) {
                    return;
                }
                if (callback != null) {
                    if (e instanceof SocketTimeoutException) {
                        callback.onFailure(e);
                    } else {
                        callback.onError(e);
                    }
                }
            }
        } else {
            // Registered before enqueue so the event listener and HttpCallback can find the
            // message from the first event.
            pendingCalls.put(call, msg);
            call.enqueue(new HttpCallback(pendingCalls));
        }
    }

    public static void handleResponse(HttpMsg msg, Response response) throws Exception {
        HttpMsg.HttpMsgCallback callback = msg.callback;
        int code = response.code();
        // Only 200, 206 and 304 count as success; any other code closes the response and throws,
        // so a redirect status not followed by OkHttp also ends as an error.
        if (code == 200 || code == 206 || code == 304) {
            // HTTP 200: 请求响应成功, 206: 部分内容, 304: 资源未修改
        } else {
            response.close();
            throw new RespErrCodeException(code, null);
        }

        HashMap<String, String> headers = new HashMap<>();

        Headers originHeader = response.headers();
        int size = originHeader.size();
        for (int i = 0; i < size; i++) {
            // Header names that repeat keep only their last value in this map.
            headers.put(originHeader.name(i), originHeader.value(i));
        }

        InputStream stream = null;
        // contentLength is -1 when the length is unknown, and it is passed on cast to int.
        long totalLength = response.body().contentLength();
        if (callback != null && msg.responseType == HttpMsg.ResponseType.STREAM) {
            // In stream mode the body is left open and its stream handed to the callback, which
            // then reads it.
            stream = response.body().byteStream();
            callback.onStreamResponse(code, headers, (int) totalLength, stream, 1);
        } else {
            if (code != 304) {
                // bytes() reads the whole body into memory and closes it, so the length passed on
                // is the count actually received.
                byte[] bytes = response.body().bytes();
                long received = bytes.length;
                if (msg.responseType == HttpMsg.ResponseType.TEXT) {
                    String encoding = "UTF-8";
                    // Text is decoded with the charset from Content-Type, falling back to UTF-8
                    // when none is given.
                    if (response.body().contentType() != null && response.body().contentType().charset() != null) {
                        Charset charset = response.body().contentType().charset();
                        encoding = charset.name();
                    }
                    String text = new String(bytes, encoding);
                    if (callback != null) {
                        callback.onTextResponse(code, headers, (int) received, text, 1);
                    }
                } else if (msg.responseType == HttpMsg.ResponseType.BINARY) {
                    if (callback != null) {
                        callback.onBinaryResponse(code, headers, (int) received, bytes, 1);
                    }
                }
            } else {
                // A 304 has no body to deliver, so the response is only closed and no text or
                // binary callback runs; a response type other than TEXT or BINARY reads the body
                // without any callback.
                response.close();
            }
        }
    }

    /**
     * Forwards TLS failures to the app callback, and does nothing when none is registered.
     */
    public static void logEvent(String host, String ip, String errorMsg) {
        if (NetworkConfig.callback != null) {
            NetworkConfig.callback.onSslFailed(host, ip, errorMsg);
        }
    }
}
