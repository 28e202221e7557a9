package core.app.live.player.overlay;

/**
 * Controls the overlay shown over the player page (LiveVideoPlayerFragment.overlayController).
 */
public class OverlayController {
}
