package base.app.route;

/**
 * Told how a share from a live room ended.
 */
public interface ShareCallback {
}
