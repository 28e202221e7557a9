package app.live.push.handler.notify;

/**
 * The handler registered with the push target for notification pushes (type 1).
 */
public class PushNotificationHandler {
}
