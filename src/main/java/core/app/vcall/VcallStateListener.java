package core.app.vcall;

/**
 * Told when a user's state in the room's video call changes.
 */
public interface VcallStateListener {

    void onVCallUserState(String uid, boolean state);
}
