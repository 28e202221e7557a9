package app.cms.share;

/**
 * Single-method callback that receives an integer share state.
 */
public interface ShareStatusListener {
    void onStatusChanged(int state);
}
