package base.common.live.share;

import base.sns.sdk.api.request.ShareRequest;

/**
 * Base of the share handlers: keeps the share still pending so that a leaving screen can cancel it.
 */
public class SnsShareHandler {
    public ShareRequest pendingRequest;
}
