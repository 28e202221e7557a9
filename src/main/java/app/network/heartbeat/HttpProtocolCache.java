package app.network.heartbeat;

import app.network.NetworkConfig;
import app.network.backoff.RetryBackoff;
import app.network.connection.BaseConnection;
import app.network.connection.ManagedConnection;
import app.network.heartbeat2.HeartbeatConfig;
import app.network.message.PingMessage;
import app.startup.task.Http2NetworkListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Protocol;

/**
 * 如果 checkers 中存在 checker , 则更新 HTTP 请求状态 ,并发送心跳监测
 * 如果 checkers 中不存在 checker , 但协议为 HTTP 2 ,则创建一个新的 checker ,并发送心跳监测
 * 如果 checkers 中存在 checker , 但是协议不为 HTTP 2 , 则停止心跳接口请求
 */
public class HttpProtocolCache {

    /**
     * Lazily created singleton. It locks HeartbeatScheduler.class, the same monitor that singleton
     * uses.
     */
    public static volatile HttpProtocolCache instance;
    /**
     * Keyed by host address. A checker stays in the map after it is marked dead.
     */
    public Map<String, BaseConnection> checkers;

    public HttpProtocolCache() {
        checkers = new ConcurrentHashMap<>();
    }

    public static HttpProtocolCache getInstance() {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null) {
                    instance = new HttpProtocolCache();
                }
            }
        }
        return instance;
    }

    /**
     * Ping
     **/
    public void updateChecker(String hostAddress, Protocol protocol, HttpUrl url) {
        BaseConnection checker = checkers.get(hostAddress);
        if (protocol == Protocol.HTTP_2) {
            if (checker == null) {
                checker = new ManagedConnection(new PingMessage(url.scheme(), url.host()));
                NetworkConfig.NetworkCallback callback = NetworkConfig.callback;
                RetryBackoff retryBackoff = new RetryBackoff(
                        callback == null ? 50L : ((Http2NetworkListener) callback).getHeartBeatInterval(),
                        TimeUnit.SECONDS, 3);
                checker.backoff = retryBackoff;
                checker.heartbeat = new HeartbeatConfig();
                checkers.put(hostAddress, checker);
            }
            HeartbeatScheduler scheduler = HeartbeatScheduler.getInstance();
            final RetryBackoff backoff = checker.backoff;
            // A checker without backoff is pinged immediately.
            long delay = backoff != null ? backoff.computeDelay() : 0;
            // Each call reschedules. A pending check of this checker with the same message code is
            // dropped first.
            scheduler.scheduleCheck(delay, checker);
        } else {
            if (checker != null) {
                checker.alive = false;
            }
        }
    }

    /** Stops and forgets the checker of an address whose connection failed. */
    public void removeChecker(String hostAddress) {
        BaseConnection checker = checkers.remove(hostAddress);
        if (checker != null) {
            checker.alive = false;
        }
    }
}
