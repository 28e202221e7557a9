package app.push.handler;

/**
 * Adds no state or behaviour beyond implementing PushTarget.
 */
public class PushTargetImpl implements PushTarget {
    public PushTargetImpl() {
    }
}
