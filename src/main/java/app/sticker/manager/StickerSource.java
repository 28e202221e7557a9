package app.sticker.manager;

/**
 * 源素材
 */
public interface StickerSource {
}
