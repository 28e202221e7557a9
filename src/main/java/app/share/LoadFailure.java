/*
 * Wraps the Throwable behind a failed load; set once at construction.
 */
package app.share;

public class LoadFailure {
    public final Throwable cause;

    public LoadFailure(Throwable cause) {
        this.cause = cause;
    }
}
