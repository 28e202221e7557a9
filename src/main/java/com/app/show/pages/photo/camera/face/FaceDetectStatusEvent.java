/*
 * Event object with one flag: whether a face was detected.
 */
package com.app.show.pages.photo.camera.face;

import app.sticker.StickerMarker;

public class FaceDetectStatusEvent implements StickerMarker {

    /**
     * 是否检测到人脸
     */
    public boolean isFaceDetected;
}
