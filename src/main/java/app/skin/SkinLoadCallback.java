/*
 * Generic callback that reports whether a load succeeded, together with the loaded value of type
 * T.
 */
package app.skin;

public interface SkinLoadCallback<T> {
    void onLoaded(boolean loaded, T t);
}
