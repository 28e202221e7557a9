package app.homepage.tab;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface HomePageMarker {
}
