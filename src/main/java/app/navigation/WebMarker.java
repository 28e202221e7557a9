/*
 * Declares an empty marker interface with no methods.
 */
package app.navigation;

public interface WebMarker {
}
