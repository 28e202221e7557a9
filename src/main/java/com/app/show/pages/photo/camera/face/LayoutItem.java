package com.app.show.pages.photo.camera.face;

import app.sticker.StickerMarker;

import java.io.Serializable;

public class LayoutItem implements StickerMarker, Serializable {

    /**
     * Kept fixed so that stored items stay readable; changing it breaks deserialization of
     * instances saved earlier.
     */
    public static final long serialVersionUID = 54182773L;

    /**
     * Values meant for alignScreen, which is a plain String rather than an enum, so only these
     * exact spellings correspond to a constant.
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BOTTOM = "bottom";

    public static final String ALIGN_LEFT_TOP = "left_top";
    public static final String ALIGN_RIGHT_TOP = "right_top";
    public static final String ALIGN_LEFT_BOTTOM = "left_bottom";
    public static final String ALIGN_RIGHT_BOTTOM = "right_bottom";

    /**
     * animate loops
     */
    public int animateLoop;
    
    /**
     * frame count
     */
    public int frameCount;

    /**
     * folder
     */
    public String folderName;

    /**
     * align screen
     */
    public String alignScreen;

    /**
     * offset to screen, X
     */
    public int offsetScreenX;

    /**
     * offset to screen, Y
     */
    public int offsetScreenY;

    /**
     * key points the layer is anchored to
     */
    public int[] anchorToKeyPoint;
    /**
     * offset to anchor XY
     */
    public int offsetAnchorX;
    public int offsetAnchorY;

    /**
     * the base screen width when we create the layer
     */
    public int baseScreenWidth;
    /**
     * the base face width when we create the layer
     */
    public int baseFaceWidth;
    /**
     * scale relative to the screen
     */
    public float scaleToScreen;
    /**
     * scale relative to the face
     */
    public float scaleToFace;
    public int singleton;

    public int frameDuration;

    /**
     * Playback state, transient so it is not serialized; a deserialized item starts again at frame
     * 0.
     */
    public transient int currentFrame = 0;
    public transient int lastFrame = 0;
}
