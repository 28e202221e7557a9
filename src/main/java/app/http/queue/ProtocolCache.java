/*
 * Lazily created, process-wide cache that records which okhttp3 Protocol was seen for each host
 * name, and logs each entry.
 */
package app.http.queue;

import app.log2.CommonStrings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;

public final class ProtocolCache {

    public static ProtocolCache instance;

    public static ProtocolCache getInstance() {
        if (instance == null) {
            synchronized (ProtocolCache.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance =new ProtocolCache();
                }
            }
        }
        return instance;
    }

    public final Map<String, Protocol> protocols = new ConcurrentHashMap<>();

    public void cacheProtocol(String host, Protocol protocol) {
        // A null host is ignored. A later call for the same host overwrites the earlier protocol,
        // and a null protocol makes ConcurrentHashMap.put throw NullPointerException.
        if (host != null) {
            protocols.put(host, protocol);
            CommonStrings.appendTwoReturn(new StringBuilder().append("dana cache protocol : ")
                    .append(protocol), ",   host : ", host);
        }
    }

}
