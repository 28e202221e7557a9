/*
 * Empty interface with no members; PlayerSettings implements it.
 */
package app.media.proxy;

public interface PlayerConfig {
}
