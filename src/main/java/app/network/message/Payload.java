/*
 * Marker type with no members; PingMessage implements it and bounds BaseConnection's type
 * parameter.
 */
package app.network.message;

public interface Payload{
}
