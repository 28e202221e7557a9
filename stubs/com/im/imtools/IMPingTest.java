// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imtools;

import java.net.InetAddress;

/**
 * Reachability test of a host, for the IM's debug commands: resolves it and probes it count times.
 */
public class IMPingTest {

    /** One test's target, settings and results (delays in ms, loss in percent). */
    public static class CMPingContext {
        public String target;
        public int count;
        public int timeout;
        public long dur;
        public int ecode;
        public int rcode;
        public String emsg;
        public String cname;
        public String ip;
        public int packets;
        public int received;
        public int loss;
        public long delay_min;
        public long delay_avg;
        public long delay_max;
        public long delay_mdev;
    }

    /** Runs the test on the calling thread and fills in the results. */
    public static CMPingContext ping(String target, int count, int timeout) {
        CMPingContext c = new CMPingContext();
        c.target = target;
        c.count = count;
        c.timeout = timeout;
        long start = System.currentTimeMillis();
        try {
            InetAddress address = InetAddress.getByName(target);
            c.cname = address.getCanonicalHostName();
            c.ip = address.getHostAddress();
            long sum = 0;
            long sumSq = 0;
            c.delay_min = Long.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                c.packets++;
                long t = System.currentTimeMillis();
                if (address.isReachable(timeout)) {
                    long d = System.currentTimeMillis() - t;
                    c.received++;
                    sum += d;
                    sumSq += d * d;
                    c.delay_min = Math.min(c.delay_min, d);
                    c.delay_max = Math.max(c.delay_max, d);
                }
            }
            if (c.received > 0) {
                c.delay_avg = sum / c.received;
                c.delay_mdev = (long) Math.sqrt(Math.max(0, sumSq / c.received - c.delay_avg * c.delay_avg));
            } else {
                c.delay_min = 0;
            }
            c.loss = c.packets == 0 ? 100 : (c.packets - c.received) * 100 / c.packets;
        } catch (Exception e) {
            c.ecode = -1;
            c.emsg = String.valueOf(e);
        }
        c.dur = System.currentTimeMillis() - start;
        return c;
    }
}
