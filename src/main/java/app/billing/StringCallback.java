/*
 * Callback type that delivers a single string result to its caller.
 */
package app.billing;

public interface StringCallback {
    public void onResult(String result);
}
