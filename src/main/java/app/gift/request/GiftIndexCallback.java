/*
 * Declares a one-method callback interface that is handed an integer index.
 */
package app.gift.request;

public interface GiftIndexCallback {

    void onIndexSelected(int index);
}
