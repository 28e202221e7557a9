/*
 * Acts as the OkHttp Dns, sending hostnames through a chain of handlers built once in the
 * singleton. IP literals bypass the chain. When the chain yields null, the IP status cache and
 * this host's DnsCache entry are cleared. The lookup then either throws, or reports the current
 * network settings to the listener and returns the addresses the chain collected in the list it
 * was given.
 */
package app.network.dns;

import app.config.AppUtils;
import app.network.NetworkConfig;
import app.network.dns.resolver.AbstractDnsHandler;
import app.network.dns.resolver.GaDnsHandler;
import app.network.dns.resolver.GoogleHttpDnsHandler;
import app.network.dns.resolver.LocalCacheDnsHandler;
import app.network.dns.resolver.SystemDnsHandler;
import app.startup.task.Http2NetworkListener;

import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 混合 DNS 解析器
 * 通过多种解析方式（HTTPDNS、本地、系统）尝试解析主机名
 * 包含解析流程管理、结果处理和异常处理
 */
public class HybridDns implements Dns {
    public static HybridDns instance = null;

    /**
     * Head of the chain: LocalCacheDnsHandler, then SystemDnsHandler, GaDnsHandler and
     * GoogleHttpDnsHandler, linked through nextHandler in the constructor.
     */
    public AbstractDnsHandler resolver = null;

    public HybridDns(){
        resolver = new LocalCacheDnsHandler();
        AbstractDnsHandler systemCacheDnsHandler = new SystemDnsHandler();
        AbstractDnsHandler gaDnsHandler = new GaDnsHandler();
        GoogleHttpDnsHandler googleHttpDnsHandler = new GoogleHttpDnsHandler();

        resolver.nextHandler = systemCacheDnsHandler;
        systemCacheDnsHandler.nextHandler = gaDnsHandler;
        gaDnsHandler.nextHandler = googleHttpDnsHandler;
    }

    public static HybridDns getInstance(){
        if (instance == null) {
            synchronized (HybridDns.class) {
                if (instance == null) {
                    instance = new HybridDns();
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (AppUtils.isIpAddress(hostname)) {
            NetworkConfig.log("NETWORK_KEY_POINT 直接用 IP 访问的请求, ip : " + hostname);
            // getAllByName on an IP literal only parses it, with no network query.
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }


        // Filled by the handlers during resolve; it is the only result left when resolve returns
        // null.
        List<InetAddress> badAddresses = new ArrayList<>();
        List<InetAddress> addresses = resolver.resolve(hostname, badAddresses);
        if (addresses == null) {
            NetworkConfig.log("NETWORK_KEY_POINT 没有找到合适的 ip, 清理黑名单,清理 cache. hostname : " + hostname);
            // Clears the whole status map, not just this host's entries, and drops this host from
            // DnsCache before deciding what to return.
            IPStatusCache.getInstance().statusMap.clear();
            DnsCache.getInstance().remove(hostname);
            if (badAddresses.isEmpty()) {
                // A null result and an empty list mean no handler produced any address, so OkHttp
                // sees an ordinary resolution failure.
                throw new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            } else {
                // 如果所有的 dns 都有问题，则 纳入监控范围,并且返回
                NetworkConfig.log("NETWORK_KEY_POINT 所有DNS都已在黑名单, hostname : " + hostname);
                NetworkConfig.NetworkCallback callback = NetworkConfig.callback;
                if (callback != null) {
                    boolean isDnsEnabled = NetworkConfig.isDnsEnabled();
                    boolean isCacheEnabled = NetworkConfig.isCacheEnabled();
                    boolean isRetryEnabled = NetworkConfig.isRetryEnabled();
                    boolean isPingEnabled = NetworkConfig.isPingEnabled();
                    boolean isHttp2Enabled = NetworkConfig.isHttp2Enabled();
                    int maxFailPerIp = NetworkConfig.getMaxFailPerIp();
                    // Mirrors the expiry rule in DnsCache.lookup; callback is non-null in this
                    // branch, so the listener's value is used.
                    long localDnsExpireSeconds = NetworkConfig.callback == null ? 7200L : ((Http2NetworkListener) NetworkConfig.callback).getLocalDnsExpireSeconds();
                    ((Http2NetworkListener) callback).reportDnsResolve(hostname, isDnsEnabled, isCacheEnabled, isRetryEnabled, isPingEnabled, isHttp2Enabled, maxFailPerIp, localDnsExpireSeconds);
                }
                // Returning the collected addresses lets the caller attempt a connection instead
                // of failing outright.
                return badAddresses;
            }
        } else {
            return addresses;
        }
    }
}
