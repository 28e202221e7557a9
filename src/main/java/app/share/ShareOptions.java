/*
 * Marker interface with no members; implementers provide nothing.
 */
package app.share;

public interface ShareOptions {
}
