/*
 * Empty class; LiveDetailsRequest creates one per gifter_list entry.
 */
package app.live.details;

public class Gifter {
}
