package base.app.vcall;

/**
 * Marks a listener added to the video call player.
 */
public interface VCallEventListener {
}
