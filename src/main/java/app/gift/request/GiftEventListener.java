/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package app.gift.request;

public interface GiftEventListener {
}
