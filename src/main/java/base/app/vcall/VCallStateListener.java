package base.app.vcall;

/**
 * Told when the video call's state is reset.
 */
public interface VCallStateListener {

    void onStateReset();
}
