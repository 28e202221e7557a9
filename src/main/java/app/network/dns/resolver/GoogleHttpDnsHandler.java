/*
 * Resolves a hostname through a synchronous HTTPS query to the dns.google.com resolve endpoint,
 * but only when HTTP/2 is enabled in NetworkConfig. DnsAnswerCallback fills a local list from the
 * response. That list becomes the result once the dispatch returns without throwing.
 */
package app.network.dns.resolver;

import app.net.http.HttpDispatcher;
import app.log2.CommonStrings;
import app.network.NetworkConfig;
import app.network.dns.DnsAnswerCallback;
import com.app.common.http.HttpMsg;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class GoogleHttpDnsHandler extends AbstractDnsHandler {
    @Override
    public List<InetAddress> lookup(final String hostname) {

        List<InetAddress> lstIPs = null;

        if (NetworkConfig.isHttp2Enabled()) {
            // Hosts in TRUSTED_HOSTS, dns.google.com itself, are left to other handlers.
            if (!TRUSTED_HOSTS.contains(hostname)) {
                NetworkConfig.log("NETWORK_KEY_POINT lookup from google http dns. hostname : " + hostname);

                final long start = System.nanoTime();

                List<InetAddress> outList = new ArrayList<>();
                HttpMsg msg = new HttpMsg(CommonStrings.concatStrings("https://dns.google.com/resolve?name=", hostname));
                msg.setCallback(new DnsAnswerCallback(outList));
                try {
                    HttpDispatcher.executeSync(msg);
                    // Assigned only after executeSync completes. The list may still be empty,
                    // which resolve treats as a miss.
                    lstIPs = outList;
                } catch (Exception e) {
                    // On any exception lstIPs stays null and the chain moves on.
                    e.printStackTrace();
                }

                final long end = System.nanoTime();

                String str = "OkHttpDns. Get Google HttpDns lookup. hostname : " + hostname + ", cost time : " + (end - start);
            }
        }

        return lstIPs;
    }

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_GOOGLE_HTTP_DNS;
    }

}
