package app.sticker;

/**
 * Declares no members; implementing it only tags a type.
 */
public interface StickerMarker {
    //Marker interface
}
