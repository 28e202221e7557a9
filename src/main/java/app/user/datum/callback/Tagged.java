/*
 * Declares no methods, so implementing it only marks a type.
 */
package app.user.datum.callback;

public interface Tagged {
}
