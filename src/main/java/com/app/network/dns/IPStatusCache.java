package com.app.network.dns;

import app.log2.CommonStrings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IP状态本地缓存
 */
public final class IPStatusCache {

    public static IPStatusCache instance;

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

    public void clearStatus() {
        statusMap.clear();
    }

    public final String buildKey(String host, String ip) {
        return CommonStrings.concatStrings(host, ip);
    }

    public static class CacheItem {
        public IP_TYPE ipType;
        public int hits;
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
            return "Other";
        }

    }

}
