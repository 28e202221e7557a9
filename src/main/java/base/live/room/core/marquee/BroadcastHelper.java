package base.live.room.core.marquee;

/**
 * Shows the broadcast marquee of a live room.
 */
public class BroadcastHelper {

    /** Told about the broadcasts the helper shows. */
    public interface Listener {
    }
}
