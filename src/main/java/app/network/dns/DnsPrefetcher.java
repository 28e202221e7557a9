/*
 * Resolves hostnames in the background and keeps the latest address per lower-cased hostname.
 * prefetch queues a ResolveTask on a two-thread scheduled pool, the task writes into hosts on
 * success, and lookup reads hosts without blocking. A repeating refresh job re-queues every known
 * hostname, so entries are only added or replaced, never removed.
 */
package app.network.dns;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * DNS 预热器
 * 用于提前解析常用域名的 IP 地址，减少首次请求的 DNS 解析延迟
 * 包含预热任务以及主动预热功能
 */
public class DnsPrefetcher {

    public static DnsPrefetcher instance = null;
    public ConcurrentHashMap<String, InetAddress> hosts;
    public ScheduledExecutorService executor;

    // ==================== 构造函数与单例 ====================
    public DnsPrefetcher() {
        hosts = new ConcurrentHashMap<>();
        executor = Executors.newScheduledThreadPool(2); // 用于定期刷新 DNS

        try {
            // The first refresh runs 30 s after construction and then every 30 s. refreshTask is
            // an instance field, initialised before the constructor body runs, so it is already
            // set when scheduled here.
            executor.scheduleAtFixedRate(refreshTask, 30_000, 30_000, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
        }
    }

    public static DnsPrefetcher getInstance() {
        if (instance == null) {
            synchronized (DnsPrefetcher.class) {
                if (instance == null) {
                    instance = new DnsPrefetcher();
                }
            }
        }
        return instance;
    }

    // ==================== IP 查询方法 ====================
    public InetAddress lookup(String hostname) {
        return TextUtils.isEmpty(hostname) ? null : hosts.get(hostname.toLowerCase());
    }

    public String lookupHostAddress(String hostname) {
        InetAddress address = lookup(hostname);
        return (address != null) ? address.getHostAddress() : null;
    }

    // ==================== 主动预热方法 ====================
    public void prefetch(String hostname, boolean activePrefetch) {
        // Also covers null, which prefetch(Uri) passes when the URI has no host.
        if (TextUtils.isEmpty(hostname)) {
            return;
        }

        String lowerCaseHostname = hostname.toLowerCase();

        // A passive call only resolves an unknown host; an active one always queues a fresh
        // resolution, even if a task for the same host is still pending.
        if (!activePrefetch && hosts.containsKey(lowerCaseHostname)) {
            // 未主动预热，并且已经存在，则不进行预热
            String msg = "ignored: " + lowerCaseHostname;
        } else {
            // 主动预热任务，或者不存在相应的 ip 则进行预热
            executor.execute(new ResolveTask(lowerCaseHostname));
            String msg = "scheduled: " + lowerCaseHostname;
        }
    }

    public void prefetch(Uri uri, boolean activePrefetch) {
        String host = uri.getHost();
        prefetch(host, activePrefetch);
    }

    // ==================== 定时刷新任务 ====================
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Iterates a weakly consistent view of the live key set, so hosts added during the
            // pass may or may not be visited.
            Set<String> keys = ((AbstractMap<String, InetAddress>) hosts).keySet();
            for (String hostname : keys) {
                prefetch(hostname, true); // 定时刷新任务主动预热
            }
        }
    };

    // ==================== 内部解析任务类 ====================
    public class ResolveTask implements Runnable {
        public String hostname;  // 域名

        public ResolveTask(String hostname) {
            this.hostname = hostname;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(hostname)) {
                return;
            }
            InetAddress addr = null;
            // Up to three attempts; the first success stops the loop, and failures of any kind are
            // swallowed.
            for (int i = 0, count = 3; i < count; i++) {
                try {
                    addr = InetAddress.getByName(hostname);
                    break;
                } catch (Exception e) {
                    // ignored
                }
            }
            // On failure the previous address for this host, if any, stays in hosts.
            if (addr != null) {
                hosts.put(hostname, addr);
                String msg = "updated: " + hostname + " -> " + addr.getHostAddress();
            } else {
                String msg = "failed: " + hostname;
            }
        }
    }
}
