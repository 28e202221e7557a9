package vcall.report;

/**
 * Marks a listener of video call playback.
 */
public interface VcallPlayListener {
}
