/*
 * Plain holder for one key and value pair, both public String fields with no behavior.
 */
package app.im.request;

public class RequestParams {
    public String key, value;
}
