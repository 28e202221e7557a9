/*
 * Carries one popup request from enqueue to the handler: a type code, set by enqueue as 0 for
 * share invite, 1 for super invite or 2 for letter; the payload object; and the display time in
 * milliseconds.
 */
package app.popup;

public class PopupRequest {
    public int delayMillis;
    public Object payload;
    public int type;

    public PopupRequest(int type, int delayMillis, Object payload) {
        this.type = type;
        this.delayMillis = delayMillis;
        this.payload = payload;
    }
}
