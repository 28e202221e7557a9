/*
 * Keeps a process-wide map from lower-cased hostname to one resolved address and the time it was
 * stored. put overwrites any earlier entry for the host. lookup returns the address text only
 * while the entry is younger than the expiry, and removes stale entries as it reads them. remove
 * drops an entry outright.
 */
package app.network.dns;

import android.text.TextUtils;

import app.network.NetworkConfig;
import app.startup.task.Http2NetworkListener;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 本地 DNS 缓存
 * 用于缓存域名对应的 IP 地址，减少重复 DNS 查询
 * 包含缓存条目的存储、获取、放入和移除功能
 */
public class DnsCache {

    public static class CacheEntry {
        public InetAddress address;
        public long timestamp;
    }

    // ==================== 属性 ====================
    public static DnsCache instance = null;
    /**
     * ConcurrentHashMap rejects null keys and values; the guards in put and remove keep nulls out.
     */
    public Map<String, CacheEntry> cache;

    public DnsCache() {
        this.cache = new ConcurrentHashMap<>();
    }

    // ==================== 单例获取 ====================
    public static DnsCache getInstance() {
        if (instance == null) {
            synchronized (DnsCache.class) {
                if (instance == null) {
                    instance = new DnsCache();
                }
            }
        }
        return instance;
    }

    // ==================== 缓存操作 ====================
    /**
     * 移除指定 hostname 的缓存条目
     */
    public void remove(String hostname) {
        if (hostname == null || TextUtils.isEmpty(hostname)) {
            return;
        }
        NetworkConfig.log("ConnectingIPCache. Remove DNS cache : " + hostname);
        cache.remove(hostname.toLowerCase());
    }

    /**
     * 根据 hostname 查询缓存中的 IP 地址
     */
    public String lookup(final String hostname) {
        InetAddress ipAddress = null;
        if (!TextUtils.isEmpty(hostname)) {
            final String key = hostname.toLowerCase();
            if (cache.containsKey(key)) {
                final CacheEntry entry = cache.get(key);
                if (entry != null) {
                    long timestamp = entry.timestamp;
                    // Expiry is 7200 s without a callback, otherwise the listener's value.
                    // Example: an entry stored 7201 s ago with no callback counts as expired, is
                    // removed, and null is returned. Times come from System.nanoTime, so they
                    // compare only within one process run.
                    boolean expired = (System.nanoTime() - timestamp) > TimeUnit.SECONDS.toNanos(NetworkConfig.callback == null ? 7200L : ((Http2NetworkListener) NetworkConfig.callback).getLocalDnsExpireSeconds());
                    if (!expired) {
                        ipAddress = entry.address;
                    } else {
                        cache.remove(key);
                    }
                }
            }
        }
        return ipAddress != null ? ipAddress.getHostAddress() : null;
    }

    /**
     * 将 hostname 和对应的 IP 地址放入缓存
     */
    public void put(final String hostname, final InetAddress address) {
        if (hostname == null || address == null || TextUtils.isEmpty(hostname)) {
            return;
        }
        NetworkConfig.log("ConnectingIPCache. PUT dns cache. hostname : " + hostname + ", address : " + address.getHostAddress());
        CacheEntry entry = new CacheEntry();
        entry.address = address;
        // nanoTime rather than wall-clock time keeps age checks unaffected by changes to the
        // system clock.
        entry.timestamp = System.nanoTime();
        cache.put(hostname.toLowerCase(), entry);
    }
}
