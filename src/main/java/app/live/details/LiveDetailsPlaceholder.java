/*
 * Empty class with no fields or methods.
 */
package app.live.details;

public class LiveDetailsPlaceholder {
}
