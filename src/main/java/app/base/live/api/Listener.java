package app.base.live.api;

/**
 * EventBus event SnsConnectActivity posts when the Instagram account's bound state changed while
 * the screen was open; it carries the new state.
 */
public class Listener {
    public final boolean instagramBound;

    public Listener(boolean instagramBound) {
        this.instagramBound = instagramBound;
    }
}
