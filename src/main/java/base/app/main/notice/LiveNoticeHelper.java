package base.app.main.notice;

/**
 * Helps the room's chat fragment with the notices shown in a live room.
 */
public class LiveNoticeHelper {
}
