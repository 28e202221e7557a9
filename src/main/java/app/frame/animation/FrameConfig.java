/*
 * Plain holder of frame animation settings: frame size, count and timing, looping, bubble and text
 * styles, image layers for each side, and named sticker groups. Defaults are set for speed (1),
 * frameRate (3), loopIndex (-1) and startFrame, scaleX, scaleY and alphaLevel (all 0); other
 * fields start as zero, false or null.
 */
package app.frame.animation;

import java.util.Map;

public class FrameConfig {

    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public boolean loop;

    public int[] frameDurations;
    public int repeatCount;
    public int speed = 1;
    public int startFrame = 0;

    public int frameRate = 3;
    public BubbleConfig bubble;
    public BubbleConfig reverseBubble;

    public LayerConfig[] leftImages;
    public LayerConfig[] rightImages;

    public TextStyleConfig topText;
    public TextStyleConfig bottomText;

    public LayerConfig[] topImages;
    public LayerConfig[] bottomImages;

    public Map<String, LayerGroup> stickers;
    public float scaleX = 0.0f;
    public float scaleY = 0.0f;
    public float alphaLevel = 0.0f;
    public int loopIndex = -1;
}
