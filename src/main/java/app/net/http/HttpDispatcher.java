/*
 * Runs a queued HTTP client in which callers submit or enqueue HttpMsg objects into a shared
 * priority queue and HttpWorker threads poll and send them with HttpURLConnection. Every queue
 * access and worker wakeup goes through the single lock object. The static counters avgWorkTime,
 * idleWorkers and throttled let a worker pause briefly when the queue reports full. execute
 * follows up to five 301/302 redirects, reads the body by response type and passes it to the
 * message callback, and the worker retries failures that shouldRetry accepts.
 * updateSslSocketFactory swaps the process-wide default HTTPS socket factory according to an app
 * switch.
 */
package app.net.http;

import android.text.TextUtils;

import app.context.AppState;
import app.config.AppSwitches;
import app.feed.HttpMsgBatcher;
import app.http.CustomTrustManager;
import app.http.queue.IdSequence;
import app.http.queue.MsgQueue;
import app.http.queue.PriorityMsgQueue;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.util.PriorityThread;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.http.RespErrCodeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpDispatcher {
    /**
     * Moving average of request duration in milliseconds, starting at 800; workers update it after
     * each executed request and divide it to size the full-queue pause.
     */
    public static AtomicInteger avgWorkTime = new AtomicInteger(800);

    /**
     * Shared across workers: goes down when a worker takes a message and up when it finishes one,
     * so with one worker it moves between 1 and 0.
     */
    public static AtomicInteger idleWorkers = new AtomicInteger(1);

    /**
     * Set while a worker is pausing because the queue is full; while it is true, workers skip
     * polling and wait on the lock.
     */
    public static AtomicBoolean throttled = new AtomicBoolean(false);


    /** maybe intercept some http request */
    public HttpManager.HttpListener interceptor = null;

    /** ssl switch */
    public boolean sslEnabled = true;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * dispatcher.
     */
    public static volatile HttpDispatcher instance;

    /**
     * Counts enqueue calls only; messages taken by the batcher in submit are not counted.
     */
    public static int requestCount;

    /**
     * Get instance of http dispatcher
     */
    public static HttpDispatcher getInstance() {
        // double lock
        if (instance == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each building a dispatcher and starting its own worker threads.
            synchronized (HttpDispatcher.class) {
                if (instance == null) {
                    instance = new HttpDispatcher();
                }
            }
        }
        return instance;
    }

    /** http dispatcher running state */
    public boolean running = true;

    /** max worker count */
    private static final int MAX_WORKER    = 1;
    /** workers */
    public HttpWorker[]      workers        = new HttpWorker[MAX_WORKER];

    /** http request queue */
    public MsgQueue queue = new PriorityMsgQueue();

    /** object to sync */
    public Object lock = new Object();

    /** constructor */
    public HttpDispatcher() {
        // init working threads
        for (int i = 0; i < workers.length; i++) {
            // Workers are created and started here, so building a dispatcher starts its polling
            // threads at once.
            workers[i] = new HttpWorker(CommonStrings.concatInt("Http1Worker#", i));
            workers[i].start();
        }
    }

    /**
     * Swaps the queue under the lock so no worker polls halfway through the change; messages still
     * in the previous queue are no longer polled.
     */
    public void setQueue(MsgQueue queue) {
        synchronized (lock) {
            this.queue = queue;
        }
    }

    /**
     * Add a msg to queue
     */
    public int enqueue(HttpMsg msg) {
        // Incremented outside the lock.
        requestCount++;
        // Runs before the message has an id or sits in the queue.
        msg.onEnqueued();
        synchronized (lock) {
            // Ids are drawn while the lock is held, so the id order matches the order of insertion
            // into the queue.
            int msgId = IdSequence.nextId();
            msg.msgId = msgId;
            queue.add(msgId, msg);
            // Wakes one worker blocked in lock.wait so it polls the new message.
            lock.notify();
            return msgId;
        }
    }

    /**
     * Submit http request
     */
    public int submit(HttpMsg msg) {
        // The loop body runs only once: either the message is enqueued and its id returned, or the
        // batcher took it and 0 is returned.
        while (true) {
            // Any non-null interceptor is cast to HttpMsgBatcher here, so it must be that type or
            // the cast throws ClassCastException.
            if (interceptor == null
                    || ! ((HttpMsgBatcher) interceptor).tryBatch(msg)) {
                return enqueue(msg);
            }
            break;
        }
        return 0;
    }

    /**
     * Execute msg synchronously
     * 
     * @throws Exception
     */
    public static void executeSync(HttpMsg msg) throws Exception {
        // Runs on the calling thread and skips the queue, buildCommonParams, the onStart and
        // onFinish callbacks and the worker's retry loop; failures go straight to the caller.
        execute(msg);
    }

    /**
     * Cancel msg by id
     */
    public void cancelMsg(int msgId) {
        // A queued message is removed before any worker can take it; a message already in flight
        // is only flagged, and execute checks that flag after connecting, after the status code
        // and before dispatching.
        synchronized (lock) {
            if (queue.contains(msgId)) {
                queue.remove(msgId);
            } else {
                // The condition 1 != 0 is always true, so the loop ends only through the break
                // once i reaches workers.length.
                for (int i = 0; 1 != 0; i++) {
                    if (i >= workers.length) {
                        break;
                    }
                    if (workers[i].activeMsg != null) {
                        if (workers[i].activeMsg.isMsgId(msgId)) {
                            // Both the match and the flag go through the HttpMsg methods, which
                            // receive the id.
                            workers[i].activeMsg.setCancelled(true, msgId);
                        }
                    }
                }
            }
            // Wakes a waiting worker so it rechecks the queue state.
            lock.notify();
        }
    }

    /**
     * Cancel msg by tag
     */
    public void cancelByTag(String tag) {
        // A null or empty tag cancels nothing.
        if (!TextUtils.isEmpty(tag)) {
            // The size is read before the lock is taken, so a message added after this check can
            // be missed by this call.
            if (queue.size() > 0) {
                StringBuilder buf = new StringBuilder();
                buf.append("before cancelMsgInQueue, tag : ").append(tag)
                        .append(", size : ").append(queue.size()).toString();
                synchronized (lock) {
                    // Only queued messages are removed by tag; messages already held by workers
                    // keep running.
                    queue.removeByTag(tag);
                    // notifyAll wakes every waiting worker to recheck the queue, which may now be
                    // empty.
                    lock.notifyAll();
                }
                buf = new StringBuilder();
                buf.append("after cancelMsgInQueue, tag : ").append(tag)
                        .append(", size : ").append(queue.size())
                        .toString();
            }
        }
    }

    /**
     * Cancel all http msg
     */
    public void cancelAll() {
        synchronized (lock) {
            // Queued messages are marked, not removed: workers still poll them and answer each
            // with parseResponse(null) instead of sending it.
            queue.markAllCancelled();
            for (int i = 0; 1 != 0; i++) {
                if (i >= workers.length) {
                    break;
                }
                if (workers[i].activeMsg != null) {
                    // In-flight messages get the field set directly, which execute and
                    // dispatchResponse read to stop.
                    workers[i].activeMsg.cancelled = true;
                }
            }
            // Wakes every blocked worker so the marked messages are drained.
            lock.notifyAll();
        }
    }

    /** http worker */
    public class HttpWorker extends PriorityThread {

        /** active msg */
        public HttpMsg             activeMsg        = null;

        /** callback */
        public HttpMsg.HttpMsgCallback callback         = null;
        /** polled msg */
        public HttpMsg             polledMsg        = null;

        /**
         * Constructor
         */
        public HttpWorker(String name) {
            // Only names the thread; the run loop reads the outer dispatcher's running, queue and
            // lock.
            super(name);
        }

        /**
         * Polling msg and do http query
         */
        @Override
        public void run() {
            // True when the previous pass paused for a full queue; the next pass then polls
            // without checking fullness again, so a worker never pauses twice in a row.
            boolean retButton = false;
            boolean success = false;
            // Milliseconds spent on the last executed request, capped at 1200.
            int workTime = 0;
            // Pause length worked out under the lock and used after it is released.
            int wait = 0;
            long start = 0;
            // Each pass either takes one message or pauses once, then loops until running turns
            // false.
            for (;;) {
                // running is read here and after every wakeup; clearing it stops the worker only
                // after it next comes back to this check or wakes from the lock.
                if (!running) {
                    return;
                } else {
                    synchronized (lock) {
                        // Inner loop under the lock: wait until there is work and no pause is in
                        // force, then either choose to pause or take one message.
                        while (true) {
                            // When the queue has messages but another worker is pausing, this
                            // worker waits on the lock as if the queue were empty.
                            if (!queue.isEmpty()
                                    && !throttled.get()) {
                                int workerNum = idleWorkers.get();
                                // Pausing needs a full queue, at most three idle workers and no
                                // pause on the previous pass.
                                if (!retButton && workerNum <= 3
                                        && queue.isFull()) {
                                    // queue is full: pause briefly before polling
                                    if (workerNum == 3) {
                                        // Fewer idle workers give a longer pause: with avgWorkTime
                                        // 840, three idle gives 840/14 = 60 ms, two gives 70 ms
                                        // and one or fewer gives 84 ms.
                                        wait = avgWorkTime.get() / 14;
                                    } else if (workerNum == 2) {
                                        wait = avgWorkTime.get() / 12;
                                    } else {
                                        wait = avgWorkTime.get() / 10;
                                    }
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("wait: ").append(wait);
                                    stringBuilder.append("  workNum: ").append(workerNum);
                                    // Other workers see the flag and wait instead of polling while
                                    // this one sleeps outside the lock.
                                    throttled.set(true);
                                    // Leaving the inner loop with retButton true makes the code
                                    // after the lock sleep instead of running a message.
                                    retButton = true;
                                    break;
                                }
                                // polledMsg and activeMsg are set while the lock is held, so
                                // cancelMsg and cancelAll, which also take the lock, see the
                                // message from this point.
                                polledMsg = queue.poll();
                                activeMsg = polledMsg;
                                StringBuilder sb = new StringBuilder();
                                // idleWorkers drops by one for each message taken and rises again
                                // at the end of an executed request, or when buildCommonParams fails.
                                sb.append("decrementAndGet: ")
                                        .append(idleWorkers.decrementAndGet());         // -1
                                // Passes the wakeup on so another waiting worker can take the next
                                // message, since enqueue sends only one notify.
                                if (!queue.isEmpty()) {
                                    lock.notify();
                                }
                                // Clearing the flag after a poll allows the next full-queue check
                                // to pause again.
                                retButton = false;
                                break;
                            } else {
                                try {
                                    // wait releases the lock until enqueue, a cancel method or
                                    // another worker notifies; an interrupt is only printed, and
                                    // the loop checks the condition again.
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Lets a worker that was woken while the dispatcher is stopping
                                // exit without polling.
                                if (!running) {
                                    return;
                                }
                            }
                        }
                    }
                    // The pause and the network call both run outside the lock, so enqueue and
                    // cancel calls are not blocked by them.
                    if (retButton) {
                        try {
                            // The pause is held between 10 and 500 ms: a computed wait of 0
                            // becomes 10 and 900 becomes 500.
                            int workInterval = Math.min(wait, 500);
                            if (workInterval <= 0) {
                                workInterval = 10;
                            }
                            Thread.sleep(workInterval);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing the shared flag lets waiting workers poll once they are next
                        // woken.
                        throttled.set(false);
                    } else if (polledMsg != null) {
                        success = true;
                        // A message that was cancelled while queued is never sent; it only gets
                        // parseResponse(null).
                        if (polledMsg.cancelled) {
                            polledMsg.parseResponse(null);
                        } else {
                            Exception executeException = null;
                            start = System.currentTimeMillis();
                            try {
                                // Runs once before the first attempt, not again before each retry;
                                // if it fails, the message is dropped after onSendError and none
                                // of the other callbacks fire.
                                polledMsg.buildCommonParams();

                            } catch (Exception e) {
                                // The callback is read from the message here because the worker's
                                // callback field is not yet set.
                                if (polledMsg.callback != null) {
                                    polledMsg.callback.onSendError(e);
                                }
                                activeMsg = null;
                                polledMsg = null;
                                idleWorkers.incrementAndGet();
                                // The cleanup above is needed before continue, since the usual
                                // cleanup at the end of the pass is skipped.
                                continue;
                            }
                            // Kept in a field for the length of the request and cleared with
                            // activeMsg at the end.
                            callback = polledMsg.callback;
                            if (callback != null) {
                                callback.onStart();
                            }
                            while (true) {
                                // Priority sets the retry budget: with retryCount 0 and priority
                                // 2, execute is tried at most three times, for counts 0, 1 and 2.
                                if (polledMsg.retryCount <= polledMsg.priority) {
                                    try {
                                        execute(polledMsg);
                                        break;
                                    } catch (Exception e) {
                                        executeException = e;
                                        // A failure that shouldRetry rejects leaves the try block
                                        // and reaches success = false with its exception kept for
                                        // the error callback.
                                        if (shouldRetry(executeException)) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append("retry:")
                                                    .append(polledMsg.priority)
                                                    .append(" msg:")
                                                    .append(polledMsg.url)
                                                    .append(" time:")
                                                    .append(polledMsg.retryCount)
                                                    .toString();
                                            // Raising the count before continue is what ends the
                                            // loop once it passes priority.
                                            polledMsg.retryCount++;
                                            if (callback != null) {
                                                callback.onRetry();
                                            }
                                            continue;
                                        }
                                    }
                                }
                                // Reached on a failure that is not retried or when the retry
                                // budget is used up; if retryCount already exceeded priority
                                // before the first try, executeException stays null and onError
                                // gets null.
                                success = false;
                                break;
                            }
                            if (callback != null) {
                                callback.onFinish();
                            }
                            // onFinish always comes first; then, on failure, a
                            // SocketTimeoutException goes to onTimeout and any other exception,
                            // including null, goes to onError.
                            if (!success) {
                                if (callback != null) {
                                    if (executeException == null
                                            || !(executeException instanceof SocketTimeoutException)) {
                                        callback.onError(executeException);
                                    } else {
                                        callback.onTimeout();
                                    }
                                }
                            }
                            activeMsg = null;
                            callback = null;
                            polledMsg = null;
                            // Paired with the decrement at poll time, so a finished request counts
                            // the worker as idle again.
                            int idleCount = idleWorkers.incrementAndGet();      // +1
                            // Capping at 1200 ms keeps a single slow request from pushing the
                            // average too far up.
                            workTime = Math.min(1200, (int) (System.currentTimeMillis() - start));
                            // Weights the old average 3 to 1: with 800 old and 1200 new, (2400 +
                            // 1200) / 4 = 900.
                            int newAvgWorkTime = (avgWorkTime.get() * 3 + workTime) / 4;
                            // The floor of 100 stops the pause lengths from reaching zero: with
                            // 100 old and 0 new, (300 + 0) / 4 = 75 is raised to 100.
                            newAvgWorkTime = newAvgWorkTime > 100 ? newAvgWorkTime : 100;
                            avgWorkTime.set(newAvgWorkTime);
                            StringBuilder logBuilder = new StringBuilder();
                            logBuilder.append("incrementAndGet: ")
                                    .append(idleCount)
                                    .append(" workTime: ").append(workTime);
                        }
                    }
                }
            }
        }

    }

    /** create connection */
    public static HttpURLConnection openConnection2(HttpMsg msg) throws MalformedURLException, IOException {
        // After a redirect, execute stores the resolved target in msg.redirectUrl, so each new
        // connection goes there instead of to the original url.
        String targetUrl = msg.redirectUrl;
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = msg.url;
        }
        // openConnection only builds the connection object; nothing is sent until the output
        // stream, connect or response code is asked for.
        HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        HttpMsg.Method method = msg.method;
        connection.setRequestMethod(method.name());
        // Only POST and PUT allow a request body, matching the methods for which execute calls
        // writeBody.
        if (HttpMsg.Method.POST.equals(method) || HttpMsg.Method.PUT.equals(method)) {
            connection.setDoOutput(true);
        }
        connection.setDoInput(true);
        // Both timeouts are 20 seconds; a timeout comes up as SocketTimeoutException, which
        // shouldRetry never retries.
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        Map<String, String> header = msg.headers;
        // A null or empty header map adds no request properties; each entry is set on its own, so
        // a later value replaces an earlier one for the same key.
        if (header != null && !header.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = header.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return connection;
    }

    /**
     * Gives the platform's default X509 trust manager for updateSslSocketFactory to wrap.
     */
    public final X509TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        // Takes the first trust manager and assumes it is an X509TrustManager; any other type
        // fails the cast.
        return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    /**
     * Sends one message and hands the response to its callback, looping once per redirect; any
     * exception is printed and rethrown, and the finally block closes the streams and disconnects
     * on every pass.
     */
    public static void execute(HttpMsg msg) throws Exception {
        HttpMsg.HttpMsgCallback callback = msg.callback;
        String redirectLocation = "";
        int redirectCount = 0;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        short urlScheme = 0x00;
        // Each pass opens a new connection; only a followed redirect loops again, and every other
        // outcome returns or throws.
        while (true) {
            try {
                connection = openConnection2(msg);
                // Checked after opening and before sending, so a message cancelled by then never
                // reaches the network.
                if (msg.cancelled) {
                    msg.parseResponse(null);
                    return;
                }
                HttpMsg.Method method = msg.method;
                if (method == HttpMsg.Method.POST
                        || method == HttpMsg.Method.PUT) {
                    // Asking for the output stream opens the connection, so onConnectEnd fires
                    // before the body is written.
                    outputStream = connection.getOutputStream();
                    if (callback != null) {
                        callback.onConnectEnd();
                    }
                    writeBody(outputStream, msg);
                } else {
                    // For GET and the other methods without a body, connect opens the connection
                    // explicitly so onConnectEnd has a point at which to fire.
                    connection.connect();
                    if (callback != null) {
                        callback.onConnectEnd();
                    }
                }
                if (callback != null) {
                    callback.onSendEnd();
                }
                // Blocks until the response status arrives; for POST and PUT this also completes
                // the body upload.
                int code = connection.getResponseCode();

                if (!msg.cancelled) {
                    // Up to five redirects are followed: a sixth 301 or 302 falls through to the
                    // last else and throws RespErrCodeException with that code.
                    if ((code == 302 || code == 301) && redirectCount < 5) {
                        // A redirect without a Location header cannot be followed and is thrown as
                        // RespErrCodeException.
                        redirectLocation = connection.getHeaderField("Location");
                        if (redirectLocation != null) {
                            urlScheme = AppUtils.parseUrlScheme(redirectLocation);
                            String baseUrl = msg.redirectUrl != null ? msg.redirectUrl : msg.url;
                            // The Location value is resolved against the current target, which is
                            // the last redirect or else the original url, so relative locations
                            // chain across hops.
                            msg.redirectUrl = AppUtils.resolveUrl(redirectLocation, urlScheme, baseUrl);
                            redirectCount ++;
                        } else {
                            throw new RespErrCodeException(code, "Redirect failed!");
                        }
                    } else if (code == 200
                            || code == 206
                            || code == 304) {
                        // Response headers are gathered once and passed to every kind of response
                        // callback.
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Indexing starts at 1 because HttpURLConnection puts the status line at
                        // index 0 with a null key.
                        int i = 1;
                        while (true) {
                            String key = connection.getHeaderFieldKey(i++);
                            if (key != null) {
                                map.put(key, connection.getHeaderField(key));
                                continue;
                            }
                            break;
                        }
                        // The declared Content-Length, which is -1 when the server does not send
                        // one; only the stream case passes it on, while buffered responses report
                        // the bytes actually read.
                        int len = connection.getContentLength();
                        inputStream = connection.getInputStream();
                        // For STREAM the open stream is handed over and the method then returns,
                        // so the finally block closes it; the callback must finish reading inside
                        // onStreamResponse.
                        if (msg.responseType == HttpMsg.ResponseType.STREAM) {
                            dispatchResponse(callback, msg, code, map, len, inputStream);
                        } else if (code != 304) {    // 304 Not Modified
                            // Text and binary bodies are read fully into memory in 1024-byte
                            // chunks before any callback runs.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            for (int readLen = -1; (readLen = inputStream.read(buffer)) >= 0;) {
                                baos.write(buffer, 0, readLen);
                            }
                            baos.flush();
                            byte[] data = baos.toByteArray();
                            int responseLen = data.length;
                            // Uses the charset from Content-Type, or UTF-8 when there is no
                            // Content-Type; an unknown charset name makes new String throw
                            // UnsupportedEncodingException.
                            if (msg.responseType == HttpMsg.ResponseType.TEXT) {
                                String charset = connection.getContentType() != null
                                        ? parseCharset(connection.getContentType())
                                        : "UTF-8";
                                dispatchResponse(callback, msg, code, map, responseLen,
                                        new String(data, charset));
                            } else if (msg.responseType == HttpMsg.ResponseType.BINARY) {
                                dispatchResponse(callback, msg, code, map, responseLen, data);
                            }
                        } else if (msg.cancelled) {
                            msg.parseResponse(null);
                        } else {
                            // A 304 for a text or binary request has no body to deliver and is
                            // thrown as an error unless the message has been cancelled.
                            throw new RespErrCodeException(code, null);
                        }
                        // Every 200, 206 or 304 outcome ends the loop here.
                        return;
                    } else {
                        // Any status other than a followed redirect, 200, 206 or 304 becomes
                        // RespErrCodeException; shouldRetry retries it when the code is 400 or
                        // more.
                        throw new RespErrCodeException(code, null);
                    }
                } else {
                    // A cancel that arrives while waiting for the status code gets
                    // parseResponse(null) instead of a callback.
                    msg.parseResponse(null);
                    return;
                }
            } catch (Exception e) {
                // The exception is printed here and rethrown unchanged, so the worker's
                // shouldRetry sees the original type.
                e.printStackTrace();
                throw e;
            } finally {
                // Cleanup happens on every pass, including a redirect pass, so each hop's
                // connection is released before the next one opens.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                }
                // disconnect releases the connection whether the pass returned, threw or looped
                // for a redirect.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Writes the request body to the output stream execute opens for POST and PUT; the stream is
     * not closed here, since execute closes it in its finally block.
     */
    public static void writeBody(OutputStream stream, HttpMsg msg) throws UnsupportedEncodingException, IOException {
        // The text body is preferred and sent as UTF-8 unless the message is multipart. With neither
        // body present, nothing is written.
        if (!msg.multipart) {
            // The text written comes from the fileName field and is encoded as UTF-8 bytes.
            String content = msg.fileName;
            if (!TextUtils.isEmpty(content)) {
                stream.write(msg.fileName.getBytes("UTF-8"));
            } else if (msg.body != null
                    && msg.body.length > 0) {
                stream.write(msg.body);
            }
        } else if (msg.body != null
                && msg.body.length > 0) {
            // Multipart messages ignore the text field and send only the raw body bytes.
            stream.write(msg.body);
        }
    }

    /**
     * Sends a finished response to the matching typed callback, with the last argument always 1;
     * content of any other type calls nothing.
     */
    public static void dispatchResponse(HttpMsg.HttpMsgCallback callback, HttpMsg httpMsg, int statusCode,
            HashMap<String, String> map, int contentLength, Object content) {
        // Cancellation is checked before the callback, so a cancelled message gets
        // parseResponse(null) even when it has no callback.
        if (httpMsg.cancelled) {
            httpMsg.parseResponse(null);
        } else if (callback == null) {
            return;
        } else if (content instanceof InputStream) {
            // For STREAM responses, contentLength is the header value and may be -1; for text and
            // binary it is the number of bytes read.
            callback.onStreamResponse(statusCode, map, contentLength, (InputStream) content, 1);
        } else if (content instanceof String) {
            callback.onTextResponse(statusCode, map, contentLength, (String) content, 1);
        } else if (content instanceof byte[]) {
            callback.onBinaryResponse(statusCode, map, contentLength, (byte[]) content, 1);
        }
    }

    /**
     * Finds the charset parameter in a Content-Type value, with UTF-8 as the fallback.
     */
    public static String parseCharset(String contentType) {
        String charset = "UTF-8";
        if (contentType != null) {
            // Splits into parameters: "text/html; charset=gbk" gives "text/html" and "
            // charset=gbk".
            String[] values = contentType.split(";");
            if (values != null && values.length > 0) {
                for (String value : values) {
                    if (value.contains("charset")) {
                        if (value.contains("=")) {
                            // " charset=gbk" splits into " charset" and "gbk", and the trimmed
                            // "gbk" is returned; only the first piece that contains charset and =
                            // is used.
                            String[] strings = value.split("=");
                            if (strings == null || strings.length <= 1) {
                                continue;
                            }
                            // For "charset=" Java's split drops the trailing empty piece, leaving
                            // one element, so the length check above skips it; "charset= " keeps a
                            // blank piece, which becomes UTF-8 here.
                            if (strings[1] == null || strings[1].trim().equals("")) {
                                charset = "UTF-8";
                            } else {
                                charset = strings[1].trim();
                            }
                            return charset;
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
        return charset;
    }

    /** set ssl socket factory */
    public void updateSslSocketFactory() {
        // Without an AppState.statSink the switch reads as false.
        boolean enabled = false;
        // statSink is cast to AppSwitches, so it must be that type or the cast throws.
        if (AppState.statSink != null) {
            enabled = ((AppSwitches) AppState.statSink).isHttpsPackCaptureDisabled();
        }
        CommonStrings.concatBoolean("SSL : ", enabled);
        // Acts only when the switch differs from the last value seen; since sslEnabled starts
        // true, a first call that reads false installs the custom trust setup.
        if (enabled != sslEnabled) {
            // The new value is stored before the factory is built, so if building fails below,
            // later calls with the same value do nothing until the switch changes.
            sslEnabled = enabled;
            SSLSocketFactory sslSocketFactory;
            // When the switch reads true, the platform default SSL socket factory becomes the
            // HTTPS default.
            if (enabled) {
                SocketFactory sf = SSLSocketFactory.getDefault();
                // Only installed when the default SSL socket factory is an SSLSocketFactory; otherwise
                // the previous HTTPS default remains.
                if (sf != null && sf instanceof SSLSocketFactory) {
                    sslSocketFactory = (SSLSocketFactory) sf;
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
                }
            } else {
                try {
                    // When the switch reads false, a TLS context is built whose only trust manager
                    // is a CustomTrustManager wrapping the platform default.
                    SSLContext sslCtx = SSLContext.getInstance("TLS");
                    TrustManager[] tms = new TrustManager[] {
                            new CustomTrustManager(getTrustManager())
                    };
                    // A null key manager array means no client certificate is offered.
                    sslCtx.init(null, tms, new SecureRandom());
                    HttpsURLConnection
                            .setDefaultSSLSocketFactory(sslCtx.getSocketFactory());
                } catch (NoSuchAlgorithmException e) {
                    // Failures are only printed, which leaves the existing default HTTPS factory
                    // in place.
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decides from the exception type alone; the worker compares retryCount against priority
     * separately.
     */
    public final boolean shouldRetry(Exception e) { /* Retry 'count' limitation checking is out of that. */
        boolean bRet = false;
        // A null exception is never retried.
        if (e == null) {
            return false;
        }

        // SocketTimeoutException extends InterruptedIOException.
        if (e instanceof SocketTimeoutException) {
            // Timeouts are never retried, and the worker sends them to onTimeout instead.
            return false;
        } // e.g. read time out, don't retry
        else if (e instanceof RespErrCodeException
                && ((RespErrCodeException) e).getErrCode() >= 400) { // If client can get response header and
                                                                      // status_code>=400, retry.
            return true;
        } else if (e instanceof IOException) {   /* Maybe retry when error is comes from the followings */
            // Among IOExceptions, protocol errors, other interrupted I/O, handshakes failing on a
            // certificate and unverified peers are not retried; any other IOException is.
            IOException ioExcp = (IOException) e;
            // A ProtocolException, for example a bad request method, is not retried.
            if (ioExcp instanceof ProtocolException) {
                bRet = false;
            } else if (ioExcp instanceof InterruptedIOException) {
                // SocketTimeoutException already returned above, so any InterruptedIOException
                // that gets this far yields false.
                bRet = (ioExcp instanceof SocketTimeoutException) ? true : false;
            } else if (ioExcp instanceof SSLHandshakeException          // SSLHandshakeException extends SSLException
                        && ioExcp.getCause() instanceof CertificateException) {
                // A handshake that fails because of a certificate is not retried.
                bRet = false;
            } else if (ioExcp instanceof SSLPeerUnverifiedException) {  // e.g. host name not match.
                bRet = false;
            } else {
                // Any other IOException, such as a refused or reset connection, is retried.
                bRet = true;
            }
        }
        // Any exception that is neither an IOException nor a RespErrCodeException with code 400 or
        // more returns false.
        return bRet;
    }

}
