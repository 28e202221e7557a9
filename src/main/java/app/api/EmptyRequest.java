/*
 * An empty class whose one constructor takes a boolean and stores nothing.
 */
package app.api;

public class EmptyRequest {

    public EmptyRequest(boolean collections) {

    }
}
