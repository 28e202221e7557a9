/*
 * Declares a single boolean query, isAvailable, for implementers.
 */
package app.game.pk.host;

public interface PkAvailability {

    boolean isAvailable();
}
