/*
 * Resolves a hostname through a linked chain of handlers, each subclass supplying one lookup
 * source and the source type it reports. resolve asks the current handler's lookup, records that
 * source's type against every returned address in the shared IPStatusCache singleton, and appends
 * those addresses to the caller's list. It then drops addresses whose failure hits have reached
 * the configured limit. If nothing is left, it passes the same hostname and list to nextHandler.
 */
package app.network.dns.resolver;

import app.network.NetworkConfig;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * It's a chain of responsibility that lookups and manages the IPs for a given hostname
 *
 * The next handler by default is null
 */
public abstract class AbstractDnsHandler {

    /**
     * Hosts that GoogleHttpDnsHandler will not resolve and that SystemDnsHandler resolves even
     * when retry is disabled.
     */
    public static final List<String> TRUSTED_HOSTS = new ArrayList<>();
    static {
        TRUSTED_HOSTS.add("dns.google.com");
    }

    /**
     * A null value ends the chain; handlers are linked by assigning this field.
     */
    public AbstractDnsHandler nextHandler;

    public abstract IPStatusCache.IP_TYPE getIpType();
    public abstract List<InetAddress> lookup(String hostname);

    /**
     * Final, so every subclass gets the same tagging, filtering and fallback. allResolvedIpslist
     * collects every address any visited handler returned, including ones filtered out below. It
     * must be non-null whenever a lookup returns addresses.
     */
    public final List<InetAddress> resolve(String hostname, List<InetAddress> allResolvedIpslist) {

        List<InetAddress> result = lookup(hostname);

        IPStatusCache.IP_TYPE ipType = getIpType();
        if (result != null) {
            for (InetAddress inetAddress : result) {
                String str = "AbstractDnsHandler. From "  + ipType.toString() + ", lookup ip address : " + inetAddress.getHostAddress();

                // remember which source resolved this IP
                IPStatusCache cache = IPStatusCache.getInstance();
                String hostAddress = inetAddress.getHostAddress();
                Map<String, IPStatusCache.CacheItem> statusMap = cache.statusMap;
                String key = cache.buildKey(hostname, hostAddress);
                IPStatusCache.CacheItem citem = statusMap.get(key);
                if (citem == null) {
                    // Creates the entry on first sighting so the source type can be stored; an
                    // existing entry keeps its hit count.
                    citem = new IPStatusCache.CacheItem(null);
                    statusMap.put(key, citem);
                }
                // Overwrites any earlier source, so the most recent handler to return this address
                // wins.
                citem.ipType = ipType;

                //copy all resolved IPs for the source
                allResolvedIpslist.add(inetAddress);
            }
        }

        //removes "bad" IP reported by the source
        if (result != null) {
            int lstSize = result.size();
            // Copies before removing, because subclasses return fixed-size Arrays.asList views
            // that reject remove.
            result = new ArrayList<>(result);

            // Walks from the end so removals do not shift addresses not yet checked.
            for (int i = lstSize-1; i >= 0; i--) {
                InetAddress ia = result.get(i);
                IPStatusCache cache = IPStatusCache.getInstance();
                String hostAddress = ia.getHostAddress();
                Map<String, IPStatusCache.CacheItem> statusMap = cache.statusMap;
                String key = cache.buildKey(hostname, hostAddress);
                boolean shouldRemove = false;
                if (statusMap.containsKey(key)) {
                    IPStatusCache.CacheItem citem = statusMap.get(key);
                    // With a limit of 3, an address with 3 hits is removed and one with 2 is kept.
                    if (citem != null && citem.hits >= NetworkConfig.getMaxFailPerIp()) {
                        shouldRemove = true;
                    }
                }
                if (shouldRemove) {
                    result.remove(ia);
                }
            }

        }

        // An empty list after filtering counts as a miss, so the next handler gets a turn.
        if (result != null && result.size() == 0) {
            result = null;
        }

        if (result == null) {
            if (nextHandler != null) {
                result = nextHandler.resolve(hostname, allResolvedIpslist);
            }
        }

        // Null when this handler and all later ones produced nothing usable.
        return result;
    }

}
