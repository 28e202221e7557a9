/*
 * When caching is enabled, takes the single string DnsCache holds for the hostname and converts it
 * to addresses with getAllByName. A cache miss, a conversion failure or a disabled cache returns
 * null, so resolve moves to the next handler.
 */
package app.network.dns.resolver;

import app.network.NetworkConfig;
import app.network.dns.DnsCache;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * IP lookup from the local dns cache.
 */
public class LocalCacheDnsHandler extends AbstractDnsHandler {

    @Override
    public List<InetAddress> lookup(final String hostname) {

        List<InetAddress> lstIPs = null;

        if (NetworkConfig.isCacheEnabled()) {
            NetworkConfig.log("NETWORK_KEY_POINT lookup from dns local cache. hostname : " + hostname);

            String ip = DnsCache.getInstance().lookup(hostname);
            if (ip != null) {
                try {
                    // A numeric cached string is parsed without a network query. The fixed-size
                    // result is copied by resolve before filtering.
                    InetAddress[] inetAddresses = InetAddress.getAllByName(ip);
                    lstIPs = Arrays.asList(inetAddresses);
                } catch (UnknownHostException e) {
                    // lstIPs stays null here.
                    e.printStackTrace();
                }
            }
        }

        return lstIPs;
    }

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_LOCAL_CACHE;
    }

}
