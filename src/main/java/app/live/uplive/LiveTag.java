/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package app.live.uplive;

public interface LiveTag {
}
