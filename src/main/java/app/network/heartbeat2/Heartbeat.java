/*
 * Marker type with no members, implemented by HeartbeatConfig and held by BaseConnection.
 */
package app.network.heartbeat2;

public interface Heartbeat {
}
