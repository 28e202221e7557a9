package base.app.game;

/**
 * The record of the games played in a live room; the room's chat fragment holds one from its start.
 */
public class GameRecord {
}
