/*
 * Holds two long byte counters, sent and received, both starting at zero.
 */
package app.stats;

public class TrafficCounters {
    public long sentBytes = 0L;
    public long receivedBytes = 0L;
}
