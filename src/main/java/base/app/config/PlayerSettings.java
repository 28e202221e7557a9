package base.app.config;

/**
 * Player settings of the player page (LiveVideoPlayerFragment.playerSettings).
 */
public class PlayerSettings {
}
