package app.stream.stats;

/**
 * Seat counters the server sends for a replayed room: the chat fragment keeps the highest
 * stateValue and attemptCount it has seen and takes priority as it comes.
 */
public class CountInfo {
    public int stateValue;
    public int attemptCount;
    public int priority;
    /** The host the counts belong to; the live room applies them only for its current host. */
    public String hostId;
    /** A further count read alongside the others; nothing uses it yet. */
    public int extra;
}
