/*
 * Resolves through OkHttp's Dns.SYSTEM, the platform resolver, as the plain lookup in the chain.
 * It runs only when retry is enabled or the hostname is in TRUSTED_HOSTS. An UnknownHostException
 * is printed and yields null, so resolve continues to any next handler.
 */
package app.network.dns.resolver;

import app.network.NetworkConfig;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * It's the default OKhttp behavior for connections,
 * resolving the hostname with the system DNS.
 */
public class SystemDnsHandler extends AbstractDnsHandler {

    @Override
    public List<InetAddress> lookup(final String hostname) {

        // Lets dns.google.com resolve here even with retry off, since GoogleHttpDnsHandler skips
        // it.
        if (!NetworkConfig.isRetryEnabled() && !TRUSTED_HOSTS.contains(hostname)) {
            return null;
        }

        NetworkConfig.log("NETWORK_KEY_POINT lookup from system dns. hostname : " + hostname);

        final long start = System.nanoTime();
        List<InetAddress> lstIPs = null;
        try {
            // Dns.SYSTEM throws rather than return an empty list when nothing resolves.
            lstIPs = Dns.SYSTEM.lookup(hostname);
            String str = "OkHttpDns. Get ip with System DNS lookup. hostname : " + hostname + ", cost time : " + (System.nanoTime() - start);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return lstIPs;
    }

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_SYSTEM;
    }

}
