/*
 * Declares setMuted, taking a single boolean flag, for implementers.
 */
package app.media.proxy;

public interface MuteControl {
    void setMuted(boolean flag);
}
