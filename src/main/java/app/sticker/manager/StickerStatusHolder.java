package app.sticker.manager;

/**
 * Holds the kinds of state a sticker goes through while it is fetched and applied.
 */
public class StickerStatusHolder {

    /** A sticker's state. */
    public enum Status {
        NONE,
        DOWNLOADING,
        READY
    }
}
