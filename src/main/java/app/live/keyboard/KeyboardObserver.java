/*
 * Declares callbacks that tell listeners when the soft keyboard shows or hides.
 */
package app.live.keyboard;

public interface KeyboardObserver {

    public interface Callback2 {
        void onKeyboardHidden();

        void onKeyboardShown();
    }
}
