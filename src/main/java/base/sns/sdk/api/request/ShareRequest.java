package base.sns.sdk.api.request;

/**
 * A share that is still on its way to another app or service.
 */
public interface ShareRequest {
}
