/*
 * Adapts the record view's audio callbacks to the chat activity. Volume comes from the activity's
 * voice recorder, while start, start permission and cancel are passed on to the activity's audio
 * send listener.
 */
package app.letter.chat.listener;

import app.letter.chat.VoiceRecorder;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatAct.LetterChatAudioListener;
import com.app.letter.view.chat.LetterChatAudioRecordView;

public class AudioRecordListener implements LetterChatAudioRecordView.RecordAudioCallBack {

    public final LetterChatAct activity;

    public AudioRecordListener(LetterChatAct activity) {
        this.activity = activity;
    }

    @Override
    public int getVolume() {
        // If the activity holds no recorder, the volume reads as 0. Otherwise the decibel
        // amplitude is cast to int, so 42.7 becomes 42.
        VoiceRecorder recorder = activity.voiceRecorder;
        if (recorder != null) return (int) recorder.getAmplitudeDb();
        return 0;
    }

    @Override
    public void startRecord() {
        activity.audioSendListener.startRecord();
    }

    @Override
    public boolean canStart() {
        return activity.audioSendListener.canStart();
    }

    @Override
    public void cancel() {
        activity.audioSendListener.cancelRecord();
    }

    @Override
    public void stopRecord() {
    }
}
