package base.live.room.core.marquee;

/**
 * Shows the broadcast marquee of a live room.
 */
public class BroadcastHelper {

    /**
     * Stops showing broadcasts when the room closes or is detached. The helper holds no marquee
     * yet, so there is nothing to stop.
     */
    public void release() {
    }

    /** Told about the broadcasts the helper shows. */
    public interface Listener {
    }
}
