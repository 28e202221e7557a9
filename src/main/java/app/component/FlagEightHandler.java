package app.component;

/**
 * The component handler registered at startup for flag 8.
 */
public class FlagEightHandler {
}
