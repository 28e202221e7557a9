package app.stream.stats;

/**
 * Seat counters the server sends for a replayed room: the chat fragment keeps the highest
 * stateValue and attemptCount it has seen and takes priority as it comes.
 */
public class CountInfo {
    public int stateValue;
    public int attemptCount;
    public int priority;
}
