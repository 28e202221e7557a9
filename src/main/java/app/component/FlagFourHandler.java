package app.component;

/**
 * The component handler registered at startup for flag 4.
 */
public class FlagFourHandler {
}
