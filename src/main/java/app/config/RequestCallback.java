/*
 * Marker interface with no methods, so implementing it requires no code.
 */
package app.config;

public interface RequestCallback {
}
