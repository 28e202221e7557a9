/*
 * Supplies a single URL string to whatever holds an implementation.
 */
package app.widget.avatarbanner;

public interface UrlProvider {
    String getUrl();

}
