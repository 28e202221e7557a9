/*
 * Plain heartbeat state: counters and timestamps start at zero, maxMisses is 3 and the interval
 * defaults to 3,000,000,000 ns.
 */
package app.network.heartbeat2;

import java.util.concurrent.TimeUnit;

public class HeartbeatConfig implements Heartbeat{
    public long lastSentTime;
    public long lastPongTime;
    public int sentCount;
    public int missedCount;

    public int maxMisses = 3;
    public long intervalNanos = DEFAULT_INTERVAL_NANOS;        // 默认心跳间隔 3s
    public static final long DEFAULT_INTERVAL_NANOS = TimeUnit.SECONDS.toNanos(3); // 3s


}
