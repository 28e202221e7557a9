/*
 * Keeps a per-process record of connection outcomes for host and address pairs, kept in a
 * concurrent map behind a lazily created singleton. Callers report each attempt through
 * onConnectedFail and onConnectedSuccess. Each entry counts failures in a row and is looked up by
 * a key built from both host and ip. Callers read the entry back with getStatus.
 */
package com.app.network.dns;

import app.log2.CommonStrings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IP状态本地缓存
 */
public final class IPStatusCache {

    public static IPStatusCache instance;

    /**
     * Keyed by buildKey(host, ip); entries are created only by onConnectedFail and removed only by
     * clear.
     */
    public Map<String, CacheItem> statusMap = new ConcurrentHashMap<>();

    /**
     * 单例模式
     */
    public static IPStatusCache getInstance() {
        if (instance == null) {
            synchronized (IPStatusCache.class) {
                if (instance == null) {
                    instance = new IPStatusCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        statusMap.clear();
    }

    /**
     * Returns null for a pair that has never failed, since success alone never creates an entry.
     */
    public CacheItem getStatus(String host, String ip) {
        return statusMap.get(buildKey(host, ip));
    }

    /** A connection to the address worked: its failures count from 0 again. */
    public void onConnectedSuccess(String host, String ip) {
        // With no entry yet there is nothing to reset, so a success on an unseen pair leaves the
        // map unchanged.
        CacheItem item = getStatus(host, ip);
        if (item != null) {
            item.hits = 0;
        }
    }

    /** A connection to the address failed; past NetworkConfig.getMaxFailPerIp() it is skipped. */
    public void onConnectedFail(String host, String ip) {
        String key = buildKey(host, ip);
        CacheItem item = statusMap.get(key);
        // The first failure creates the entry with type UNKNOWN, so after one call hits is 1 and
        // after three calls it is 3.
        if (item == null) {
            item = new CacheItem(IP_TYPE.UNKNOWN);
            statusMap.put(key, item);
        }
        item.hits++;
    }

    /**
     * Both parts go into the key, so one address reached under two hosts is counted in separate
     * entries.
     */
    public final String buildKey(String host, String ip) {
        return CommonStrings.concatStrings(host, ip);
    }

    /** Where an address came from and how many connections to it failed in a row. */
    public static class CacheItem {
        public IP_TYPE ipType;
        public int hits;

        public CacheItem(IP_TYPE ipType) {
            this.ipType = ipType;
        }
    }

    public enum IP_TYPE {
        IP_LOCAL_CACHE,
        IP_SYSTEM,
        IP_GA,
        IP_GOOGLE_HTTP_DNS,
        UNKNOWN;

        @Override
        public String toString() {
            switch (this) {
                case IP_LOCAL_CACHE:
                    return "Local";
                case IP_SYSTEM:
                    return "System";
                case IP_GA:
                    return "GA";
                case IP_GOOGLE_HTTP_DNS:
                    return "Http Dns";
            }
            // UNKNOWN has no case above and falls through to "Other".
            return "Other";
        }

    }

}
