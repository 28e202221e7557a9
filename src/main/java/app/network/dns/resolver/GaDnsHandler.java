/*
 * Answers with two fixed literal addresses, but only when ping is enabled and FlagStore has the
 * flag set for this hostname. Otherwise it returns null, so resolve falls through to the next
 * handler.
 */
package app.network.dns.resolver;

import app.network.NetworkConfig;
import app.util.FlagStore;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Returns the fixed GA IPs for flagged hosts.
 */
public class GaDnsHandler extends AbstractDnsHandler {

    @Override
    public List<InetAddress> lookup(final String hostname) {
        List<InetAddress> lstIPs = null;
        if (NetworkConfig.isPingEnabled() && FlagStore.getFlag(hostname)) {
            NetworkConfig.log("NETWORK_KEY_POINT lookup from ga ip. hostname : " + hostname);

            try {
                // getByName on a numeric literal only parses it. The resulting fixed-size list is
                // copied by resolve before any removal.
                lstIPs = Arrays.asList(InetAddress.getByName("203.0.113.1"), InetAddress.getByName("203.0.113.2"));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        return lstIPs;
    }

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_GA;
    }

}
