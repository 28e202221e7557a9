/*
 * Copies each audio buffer from the SDK into the session's reusable audioFrame, along with its
 * format and the current timestamp, then passes it to the session's audioProcessor. Buffers are
 * dropped while the session is not working.
 */
package app.live.callback;

import com.ralviria.recordlib.service.model.base.Frame;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;

public class AudioRecordCallback implements IZegoAudioRecordCallback2 {
    public final ZegoVcallRoom session;

    public AudioRecordCallback(ZegoVcallRoom session) {
        this.session = session;
    }

    @Override
    public void onAudioRecordCallback(byte[] bufs, int sampleRate, int channels, int bitsPerSample, int type) {

        if (!session.isWorking()) {
            return;
        }

        session.audioFrame.sampleRate(sampleRate);
        session.audioFrame.channelCount(channels);
        session.audioFrame.bitsPerSample(bitsPerSample);
        // The shared frame is resized to the incoming length before the copy, and the same frame
        // is refilled on every callback.
        session.audioFrame.realloc(bufs.length);
        System.arraycopy(bufs, 0, session.audioFrame.data(), 0, bufs.length);
        session.audioFrame.dataSize(bufs.length);
        session.audioFrame.timeStamp(Frame.currentTimeStampNanos());
        session.audioProcessor.onNewFrame(session.audioFrame);

    }
}
