package app.base.vcall;

/**
 * Marks a listener of the room's video call.
 */
public interface VcallListener {
}
