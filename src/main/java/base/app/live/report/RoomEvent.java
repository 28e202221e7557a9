package base.app.live.report;

/**
 * An event of the live room handed to the room's chat fragment.
 */
public class RoomEvent {
}
