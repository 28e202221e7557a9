/*
 * Empty marker class with no fields or methods.
 */
package app.follow.listener;

public class GroupDissolvedEvent {
}
