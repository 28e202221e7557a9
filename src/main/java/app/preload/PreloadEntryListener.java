/*
 * Callback that receives an entry once its response has been stored.
 */
package app.preload;

public interface PreloadEntryListener {
    void onEntryReady(PreloadEntry entry);
}
