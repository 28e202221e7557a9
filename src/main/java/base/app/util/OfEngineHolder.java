package base.app.util;

/**
 * Holds the room's effect engine; the chat fragment destroys, pauses and resumes it through
 * OfEngineWrapper.
 */
public interface OfEngineHolder {
}
