package app.letter.callback;

/**
 * Receives a text result of the letter chat, such as the name of the photo just cropped.
 */
public interface ChatResultCallback {
    void onResult(String result);
}
