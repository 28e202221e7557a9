package chat.vcall.cheezbeam.room;

import android.graphics.Bitmap;

import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * The host's recorder as a multi-guest call uses it: the record client and the call control it
 * reports to, and the switch of the host's own video.
 */
public class KsyRecordDelegate {

    /** The call control the recorder side reports to. */
    public interface VcallControlCallback {
    }

    public KsyRecordClient recordClient;
    public VcallControlCallback controlCallback;

    public KsyRecordDelegate(KsyRecordClient recordClient, VcallControlCallback controlCallback) {
        this.recordClient = recordClient;
        this.controlCallback = controlCallback;
    }

    /** Turns the host's video output on or off; cover is the picture shown while it is off. */
    public void toggleVideo(boolean on, Bitmap cover) {
        if (recordClient != null) {
            recordClient.closeVideoOutput(!on);
        }
    }
}
