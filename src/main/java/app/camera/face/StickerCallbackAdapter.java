/*
 * Receives renderer callbacks and routes sticker selection back to the detector's current
 * stickerCallback, read on each call, not stored. When that source's render thread has a face-show
 * listener and a gift sticker with a non-empty url, the url is passed on; otherwise the call does
 * nothing.
 */
package app.camera.face;

import android.text.TextUtils;

import app.sticker.manager.StickerSource;

import com.ralviria.recordlib.service.glrecoder.CameraEncoder2.RenderThread.StickerSourceImpl;
import com.ralviria.recordlib.service.glrecoder.FaceStickerRenderer.Listener;

public class StickerCallbackAdapter implements Listener  {


    public final CameraFaceDetector detector;

    public StickerCallbackAdapter(CameraFaceDetector detector) {
        this.detector = detector;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onStickerSelected(String path) {
        StickerSource sr = detector.stickerCallback;

        if (sr != null) {
            // The cast throws ClassCastException if a StickerSource of any other type was set.
            StickerSourceImpl sri = (StickerSourceImpl) sr;

            if (sri.renderThread.faceShowListener != null && sri.renderThread.giftSticker != null &&
                    !TextUtils.isEmpty(sri.renderThread.giftSticker.url)) {

                sri.renderThread.faceShowListener.showSticker(sri.renderThread.giftSticker.url);
            }
        }
    }

    @Override
    public void onStickerError(String message, int r) {

    }

}
