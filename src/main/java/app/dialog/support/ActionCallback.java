package app.dialog.support;

/**
 * The outcome of a follow or unfollow request (success or failure, with the notify flag it was
 * sent with): the same contract as FollowCallback, under the name its callers use.
 */
public interface ActionCallback extends FollowCallback {
}
