package app.component;

/**
 * The component handler registered at startup for flag 1.
 */
public class FlagOneHandler {
}
