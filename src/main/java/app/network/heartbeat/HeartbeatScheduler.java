/*
 * Runs repeated HTTP ping checks for connections. scheduleCheck posts a connection to a Handler on
 * the CPU looper after a delay, and the Handler passes it to a thread pool that pings the host.
 * After a successful ping, the check either reschedules itself from the connection's backoff or,
 * when pings have been slow on average, releases the connection and reports poor network. A failed
 * ping releases the connection and sends a local ping-fail broadcast. Counters in the connection's
 * HeartbeatConfig accumulate across checks.
 */
package app.network.heartbeat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context.AppState;
import app.net.okhttp.HttpEngine;
import app.network.NetworkConfig;
import app.network.backoff.RetryBackoff;
import app.network.connection.BaseConnection;
import app.network.connection.ManagedConnection;
import app.network.heartbeat2.Heartbeat;
import app.network.heartbeat2.HeartbeatConfig;
import app.network.message.PingMessage;
import app.startup.task.Http2NetworkListener;
import app.util.ThreadHandlers;

import com.app.common.http.HttpMsg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 如果 启用了心跳检测 并且协议为 HTTP2 , 则会向 服务器发送
 */

public class HeartbeatScheduler {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile HeartbeatScheduler instance;
    public HeartbeatHandler handler;

    public HeartbeatScheduler() {
        handler = new HeartbeatHandler(ThreadHandlers.getCpuHandler().getLooper());
    }

    public static HeartbeatScheduler getInstance() {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null) {
                    instance = new HeartbeatScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * The delay arrives in nanoseconds and is posted in milliseconds, and a null checker is
     * ignored.
     */
    public void scheduleCheck(long delayNanos, BaseConnection checker) {
        if (checker == null)  {
            return;
        }
        // The message code is the static BaseConnection.connectionCount. removeMessages therefore
        // drops only a pending check with that code that carries this same checker.
        final int what = BaseConnection.connectionCount;
        handler.removeMessages(what, checker);
        Message msg = handler.obtainMessage(what, checker);
        NetworkConfig.log("HeartbeatHandler. Delay ping what : " + what + ", msg : " + msg.hashCode() +", checker : " + checker.hashCode() + ", delay : " + TimeUnit.NANOSECONDS.toMillis(delayNanos));
        handler.sendMessageDelayed(msg, TimeUnit.NANOSECONDS.toMillis(delayNanos));
    }

    /**
     * 如果 记录 {@link BaseConnection} 连接丢失过多并且
     * 连续丢包时间大于心跳规定时间则释放连接 下次请求会重新连接
     */
    public static class HeartbeatHandler extends Handler {

        public ExecutorService executor;

        public HeartbeatHandler(Looper looper) {
            super(looper);
            // A cached pool runs each ping off the looper, so a slow ping does not hold back other
            // posted checks, and checks of different connections can run at the same time.
            executor = Executors.newCachedThreadPool();
        }

        @Override
        public void handleMessage(Message msg) {
            Object checker = msg.obj;
            executor.execute(()-> updateChecker(checker));
        }

        /**
         * 发送一次心跳, 并根据结果释放连接或安排下一次心跳
         */
        private void updateChecker(Object checker) {
            // An object that passes this test must also be a ManagedConnection for the cast below.
            if (checker instanceof BaseConnection) {
                ManagedConnection alphaChecker = (ManagedConnection) checker;
                PingMessage message = alphaChecker.message;
                RetryBackoff backoff = alphaChecker.backoff;
                Heartbeat heartbeatConfig = alphaChecker.heartbeat;
                // A connection marked not alive, or one without a ping message, ends its check
                // chain here with nothing rescheduled.
                if (!alphaChecker.alive) {
                    return;
                }
                if (message == null) {
                    return;
                }
                /** 记录心跳次数和本次心跳开始时间 **/
                if (heartbeatConfig != null) {
                    ((HeartbeatConfig) heartbeatConfig).missedCount++;
                    ((HeartbeatConfig) heartbeatConfig).lastPongTime = System.nanoTime();
                }
                StringBuilder message3 = new StringBuilder().append(message.host).append("://").append(message.ip).append("/ping");
                HttpMsg msg1 = new HttpMsg(message3.toString());
                msg1.keepAlive = false;
                // alive is set true before the send, and its value once sendMsg returns decides
                // between the success and failure paths.
                message.alive = true;
                msg1.setCallback(new PingMessage.PingCallback(message));
                long start = System.nanoTime();
                HttpEngine.getInstance().sendMsg(msg1,true);
                long host2 = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                NetworkConfig.log("NETWORK_KEY_POINT HTTP 心跳执行. Host :" + message.ip + ", Cost time :" + host2);
                boolean alive = message.alive;
                /**  累计心跳耗时 **/
                if (heartbeatConfig != null) {
                    // lastSentTime sums the duration of every check, from the lastPongTime set at
                    // this check's start until now. Since missedCount counts the checks, their
                    // quotient is the average check time.
                    long maxLossLink = ((HeartbeatConfig) heartbeatConfig).lastSentTime;
                    ((HeartbeatConfig) heartbeatConfig).lastSentTime = maxLossLink + (System.nanoTime() - ((HeartbeatConfig) heartbeatConfig).lastPongTime);
                    if (!alive) {
                        ((HeartbeatConfig) heartbeatConfig).sentCount++;
                    }
                }

                if (alive) {
                    if (backoff != null) {
                        // attempts grows on each successful ping, before computeDelay below reads
                        // the backoff.
                        backoff.attempts++;
                    }
                    // 心跳次数达到上限, 并且心跳平均耗时大于规定时间则释放连接, 下次请求会重新连接
                    int maxMisses;
                    // A reset needs at least maxMisses checks and an average above intervalNanos.
                    // With maxMisses 3 and an interval of 2 s, three checks totalling 9 s average
                    // 3 s and trigger it.
                    boolean needToReset = heartbeatConfig != null
                            && ((HeartbeatConfig) heartbeatConfig).missedCount >= ((HeartbeatConfig) heartbeatConfig).maxMisses
                            && ((HeartbeatConfig) heartbeatConfig).lastSentTime / ((HeartbeatConfig) heartbeatConfig).missedCount > ((HeartbeatConfig) heartbeatConfig).intervalNanos;
                    if (needToReset) {
                        alphaChecker.release();
                        String hostAddress = message.ip;
                        NetworkConfig.NetworkCallback callback = NetworkConfig.callback;
                        if (callback != null) {
                            // These values fill reportPoorNetwork's parameters by position, so the
                            // max fails per IP arrives as statusCode and the timeout in seconds
                            // arrives as responseTime.
                            boolean dnsEnabled = NetworkConfig.isDnsEnabled();
                            boolean cacheEnabled = NetworkConfig.isCacheEnabled();
                            boolean retryEnabled = NetworkConfig.isRetryEnabled();
                            boolean pingEnabled = NetworkConfig.isPingEnabled();
                            boolean http2Enabled = NetworkConfig.isHttp2Enabled();
                            maxMisses = NetworkConfig.getMaxFailPerIp();
                            long timeoutSeconds = NetworkConfig.getTimeoutSeconds();
                            ((Http2NetworkListener) callback).reportPoorNetwork(
                                    hostAddress,
                                    dnsEnabled,
                                    cacheEnabled,
                                    retryEnabled,
                                    pingEnabled,
                                    http2Enabled,
                                    maxMisses,
                                    timeoutSeconds
                            );
                        }
                        NetworkConfig.log ("心跳成功, 但心跳平均时间超时, 停掉 http 连接, 下次请求重连 . ");
                        // The check chain stops here after the release.
                        return;
                    }
                    // alive is checked again because HttpProtocolCache can clear it while the ping
                    // runs. A delay of zero or less ends the chain.
                    if (backoff != null && alphaChecker.alive) {
                        long nextCheckDelay = backoff.computeDelay();
                        if (nextCheckDelay > 0) {
                            HeartbeatScheduler.getInstance().scheduleCheck(nextCheckDelay, alphaChecker);
                        }
                    }
                } else {
                    NetworkConfig.log ("心跳失败, 并发送本地广播 ACTION_PING_FAIL.");
                    alphaChecker.release();
                    // The broadcast carries the pinged IP under extra.key.hostname and stays
                    // inside the app through LocalBroadcastManager.
                    Intent intent = new Intent("com.checker.ping.fail");
                    intent.putExtra("extra.key.hostname", message.ip);
                    Context context = AppState.getAppContext();
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            } else {
                // Other objects get no ping and no rescheduling.
                String unknown = "Unknown checker : " + checker;
            }
        }

    }
}
