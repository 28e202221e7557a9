package core.app.player;

/**
 * Marks a host whose HTTP requests follow its life.
 */
public interface HttpClient {
}
