package app.config;

/**
 * Declares no members; implementing it only tags a type.
 */
public interface Marker2 {
    // marker interface
}
