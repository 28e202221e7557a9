/*
 * Marker interface with no methods; Gift implements it.
 */
package app.gift.model;

public interface GiftMarker {

}
