/*
 * Hands out increasing integer ids from one shared static counter.
 */
package app.http.queue;

public class IdSequence {
    public static int nextId = 1000;

    // 从 1000 开始递增
    public static int nextId() {
        return nextId++;
    }
}
