package app.push.handler;

/**
 * Declares no methods, so implementations are recognised by type alone.
 */
public interface PushTarget {}
