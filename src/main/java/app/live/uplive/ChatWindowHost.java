/*
 * An interface with no members, usable only as a type marker.
 */
package app.live.uplive;

public interface ChatWindowHost {
    }
