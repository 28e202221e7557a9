/*
 * Callbacks for a boolean state change and an integer value change.
 */
package app.live.uplive;

public interface ValueListener {

        void onStateChanged(boolean value);

        void onValueChanged(int value);
    }
