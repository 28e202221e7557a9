/*
 * Maps a position and an enabled flag to a float scale.
 */
package app.media.proxy;

public interface ScaleProvider {
    float getScale(int position, boolean enabled);
}
