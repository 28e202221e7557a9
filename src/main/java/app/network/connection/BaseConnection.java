/*
 * Pairs a payload with liveness, heartbeat and backoff state; every construction starts alive and
 * increments a class-wide counter.
 */
package app.network.connection;

import app.network.backoff.RetryBackoff;
import app.network.heartbeat2.Heartbeat;
import app.network.message.Payload;

public abstract class BaseConnection<T extends Payload> {
    public static int connectionCount;
    public T message;
    public boolean alive;
    public Heartbeat heartbeat;
    public RetryBackoff backoff;

    public BaseConnection(T message) {
        this.message = message;
        this.alive = true;
        connectionCount++;
    }
}
