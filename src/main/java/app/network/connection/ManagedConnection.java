/*
 * Releases a ping-backed connection by dropping it from the shared HttpProtocolCache checker map
 * and evicting the engine's pooled connections for the message's IP.
 */
package app.network.connection;

import app.net.okhttp.HttpEngine;
import app.network.heartbeat.HttpProtocolCache;
import app.network.message.PingMessage;

import java.util.Map;

public class ManagedConnection extends BaseConnection<PingMessage> {

    public ManagedConnection(PingMessage message) {
        super(message);
    }

    public final void release() {
        PingMessage message = this.message;
        // 从 HttpProtocolCache 中移除记录
        HttpProtocolCache cache = HttpProtocolCache.getInstance();
        Map<String, BaseConnection> checkers = cache.checkers;
        String key = null;
        // Entries are matched by identity; if the same object sits under several keys, only the
        // last key seen is removed.
        for (Map.Entry<String, BaseConnection> entry : checkers.entrySet()) {
            if (entry.getValue() == this) {
                key = entry.getKey();
            }
        }
        if (key != null) {
            checkers.remove(key);
        }
        // 从 连接池中 清理掉相关 ip 的连接池
        HttpEngine engine = HttpEngine.getInstance();
        engine.evictConnectionPool(message.ip);
    }
}
