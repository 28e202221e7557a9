/*
 * Marker class that has no fields or methods.
 */
package app.follow.listener;

public class GroupQuitEvent {
}
