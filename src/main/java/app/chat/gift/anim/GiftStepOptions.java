/*
 * Extends GiftOffset's four constructor codes with an auto-release flag and the playback figures
 * that GiftVideoPlayer's end callback copies from the runtime.
 */
package app.chat.gift.anim;

/**
 * 礼物播放选项
 */
public class GiftStepOptions extends GiftOffset {
    public boolean autoRelease = true;

    public float scale = 0f;
    public int priority = 0;
    public float fadeAlpha = 0f;
    public float offsetY = 0f;

    public int lane = 0;
    public int repeatCount = 0;

    public boolean visible = true;
    public boolean clickable = true;

    public int retryCount = 0;

    /**
     * GiftVideoPlayer passes its soundEnabled value as release.
     */
    public GiftStepOptions(int stage, int code, int reason, int extra, boolean release) {
        super(stage, code, reason, extra);
        autoRelease = release;
    }
}
