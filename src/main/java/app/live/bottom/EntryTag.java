/*
 * Declares no members, so implementing it adds no methods to a type.
 */
package app.live.bottom;

public interface EntryTag {
}
