package app.core.vcall;

/**
 * Told just before the room's video call starts.
 */
public interface VcallPlayerListener {

    void onBeforeStartVCall();
}
