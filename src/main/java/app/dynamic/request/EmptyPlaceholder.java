package app.dynamic.request;

/**
 * Has no fields or methods, so nothing can depend on its state.
 */
public class EmptyPlaceholder {
    // Placeholder class with no members or methods
}
