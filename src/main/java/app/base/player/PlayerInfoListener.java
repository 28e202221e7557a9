package app.base.player;

/**
 * Told when the shown user's name or picture changes.
 */
public interface PlayerInfoListener {

    void onUserInfoUpdate(String uid, String name, String logo);
}
