/*
 * Marker interface with no members for social tab items.
 */
package app.social;

public interface SocialTabItem {
}
