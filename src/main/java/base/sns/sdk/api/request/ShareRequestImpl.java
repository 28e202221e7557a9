package base.sns.sdk.api.request;

/**
 * A pending share that can be cancelled; a cancelled request reports no outcome.
 */
public class ShareRequestImpl implements ShareRequest {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
