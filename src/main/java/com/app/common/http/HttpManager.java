/*
 * Singleton front end that routes HttpMsg objects either to an HTTP/1.x dispatcher or to an HTTP/2
 * engine, and cancels them in both. The route depends on a DNS flag in the network config and, for
 * send, on a per-host protocol cache and on whether the message is multipart. The HTTP/2 engine
 * runs a worker thread over a message queue. setWorkerListener starts, swaps or stops that thread,
 * and the cancel methods reach the engine's pending calls and the worker queue as well as the
 * dispatcher.
 */
package com.app.common.http;

import android.text.TextUtils;

import app.network.NetworkConfig;
import app.net.okhttp.HttpEngine;
import app.startup.task.Http2NetworkListener;
import app.net.http.HttpDispatcher;
import app.http.queue.MsgQueue;
import app.http.queue.ProtocolCache;
import app.im.bridge.IMChatManager;
import app.log2.CommonStrings;

import com.ralviria.recordlib.service.util.LogHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Protocol;

public class HttpManager {

    /**
     * When set, it must be an IMChatManager, because send casts it; a result of 0 from its
     * sendHttpMessage stops a non-multipart message.
     */
    public static MsgFilter msgFilter;
    public static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }

        return instance;
    }

    public void setListener(HttpListener listener) {
        HttpDispatcher.getInstance().interceptor = listener;
    }

    public void registerListener(MsgQueue listener) {
        HttpDispatcher.getInstance().setQueue(listener);
    }

    /**
     * Chooses the transport only by the DNS flag, without the host cache or the multipart check,
     * and passes true to sendMsg where send passes false. Its result is discarded and exceptions
     * propagate.
     */
    public static void dispatch(HttpMsg msg) throws Exception {
        HttpProtocol protocol = NetworkConfig.isDnsEnabled() ? HttpProtocol.HTTP_20 : HttpProtocol.HTTP_1x;
        switch (protocol) {
            case HTTP_1x:
                HttpDispatcher.getInstance().execute(msg);
                break;

            case HTTP_20:
                HttpEngine.getInstance().sendMsg(msg, true);
                break;
        }
    }

    /**
     * Starts, replaces or stops the worker thread of the http engine.
     *
     * @param listener the queue for the worker thread, or null to stop it.
     */
    public void setWorkerListener(MsgQueue listener) {
        HttpEngine engine = HttpEngine.getInstance();
        HttpEngine.Http2WorkerThread worker = engine.http2Worker;
        HttpEngine.Http2WorkerThread newWorker;
        // A null listener shuts down any running worker and clears the engine field.
        if (listener == null) {
            if (worker != null) {
                worker.shutdown();
            }
            newWorker = null;
        } else if (worker == null) {
            newWorker = new HttpEngine.Http2WorkerThread(listener);
            newWorker.start();
        } else {
            // The same queue (by equals) keeps the running thread; otherwise the old worker is
            // shut down before the new one starts.
            if (worker.queue.equals(listener)) {
                return;
            }
            worker.shutdown();
            newWorker = new HttpEngine.Http2WorkerThread(listener);
            newWorker.start();
        }
        // Assigned last, so on the null path the engine ends up with no worker.
        engine.http2Worker = newWorker;
    }

    public void release() {
        // Only refreshes the dispatcher's SSL socket factory; it does not stop the worker.
        HttpDispatcher.getInstance().updateSslSocketFactory();
    }

    public int send(HttpMsg msg) {
        // Returns 0 when the message is null, stats are off or the filter rejects it; otherwise it
        // returns whatever the chosen transport returns.
        if (msg == null) {
            return 0;
        }

        NetworkConfig.NetworkCallback stateProvider = NetworkConfig.callback;
        // The callback must be an Http2NetworkListener, since it is cast here.
        if (stateProvider == null || !((Http2NetworkListener) stateProvider).isStatsEnabled()) {
            return 0;
        }

        if (msgFilter != null && !msg.multipart && ((IMChatManager) msgFilter).sendHttpMessage(msg) == 0) {
            return 0;
        }

        // Multipart messages always take the HTTP/1.x path, skipping the filter and the host
        // cache.
        if (msg.multipart) {
            return sendWithProtocol(msg, HttpProtocol.HTTP_1x);
        }

        Protocol protocol = Protocol.HTTP_2;
        try {
            // A null or malformed token throws MalformedURLException, which is logged, and the
            // protocol stays HTTP_2.
            URL url = new URL(msg.getToken());
            ProtocolCache cache = ProtocolCache.getInstance();
            String host = url.getHost();
            Map<String, Protocol> protocols = cache.protocols;
            // Hosts missing from the cache default to HTTP/2; for example, a cache entry mapping a
            // host to HTTP_1_1 sends its messages through the dispatcher.
            protocol = protocols.containsKey(host) ? protocols.get(host) : Protocol.HTTP_2;
        } catch (MalformedURLException e) {
            NetworkConfig.log(CommonStrings.newBuilder("HttpManager.send(HttpMsg msg) : MalformedURLException url : ").append(msg.url).toString());
            e.printStackTrace();
        }

        // With DNS disabled the cache is overridden, which matches the routing in dispatch.
        if (!NetworkConfig.isDnsEnabled()) {
            protocol = Protocol.HTTP_1_1;
        }

        // Any protocol other than HTTP_2 maps to the dispatcher path.
        HttpProtocol httpProtocol = protocol == Protocol.HTTP_2 ? HttpProtocol.HTTP_20 : HttpProtocol.HTTP_1x;
        return sendWithProtocol(msg, httpProtocol);
    }

    public final int sendWithProtocol(HttpMsg msg, HttpProtocol protocol) {
        int result = 0;
        switch (protocol) {
            case HTTP_1x:
                result = HttpDispatcher.getInstance().submit(msg);
                break;

            case HTTP_20:
                result = HttpEngine.getInstance().sendMsg(msg, false);
                break;
        }

        return result;
    }

    /**
     * Cancels by id in the dispatcher, in the engine's pending calls and in the worker queue.
     */
    public void cancel2(int cancelMsgId) {
        LogHelper.d("HttpManager", "cancel msgId = " + cancelMsgId);

        HttpDispatcher.getInstance().cancelMsg(cancelMsgId);
        HttpEngine engine = HttpEngine.getInstance();
        // Only the message whose id matches is flagged cancelled, and only flagged calls are
        // cancelled.
        for (Map.Entry<Call, HttpMsg> entry : engine.pendingCalls.entrySet()) {
            HttpMsg pending = entry.getValue();
            pending.setCancelled(true, cancelMsgId);
            if (pending.cancelled) {
                entry.getKey().cancel();
            }
        }
        HttpEngine.Http2WorkerThread worker = engine.http2Worker;
        if (worker != null) {
            worker.queue.remove(cancelMsgId);
        }
    }

    public void cancelInQueue(String tag) {
        LogHelper.d("HttpManager", "cancelMsgInQueue tag = " + tag);

        // The dispatcher receives the tag even when it is empty, but the worker queue is searched
        // only for a non-empty tag.
        HttpDispatcher.getInstance().cancelByTag(tag);
        HttpEngine.Http2WorkerThread worker = HttpEngine.getInstance().http2Worker;
        if (!TextUtils.isEmpty(tag) && worker != null) {
            worker.queue.removeByTag(tag);
            String message = "after cancelMsgInQueue, tag : " + tag + ", size : " + worker.queue.size();
        }
    }

    public void cancelAll() {
        LogHelper.d("HttpManager", "cancelAll");

        HttpDispatcher.getInstance().cancelAll();
        HttpEngine engine = HttpEngine.getInstance();
        // Every pending call is cancelled and its message flagged, while queued messages are
        // marked cancelled rather than removed.
        for (Map.Entry<Call, HttpMsg> entry : engine.pendingCalls.entrySet()) {
            entry.getKey().cancel();
            entry.getValue().cancelled = true;
        }
        HttpEngine.Http2WorkerThread worker = engine.http2Worker;
        if (worker != null) {
            worker.queue.markAllCancelled();
        }
    }

    public interface HttpListener {
    }

    public interface MsgFilter {
    }

    public enum HttpProtocol {
        HTTP_1x, HTTP_20
    }
}
