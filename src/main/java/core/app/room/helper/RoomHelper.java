package core.app.room.helper;

/**
 * Room helper of the player page (LiveVideoPlayerFragment.roomHelper).
 */
public class RoomHelper {
}
