/*
 * Records mono AMR narrowband voice clips from the microphone into a given file. Each clip's
 * length, or -1 on failure, is reported to a listener. startRecording mutes active music, then
 * configures and starts the MediaRecorder. stopRecording, the max-duration info event or an error
 * ends the clip, and each of these paths restores the muted music volume. recorder is reused
 * across clips until release drops it, and outputFile tracks the clip still in progress so that a
 * failed stop can delete it.
 */
package app.letter.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import app.context.AppState;
import app.log2.CommonStrings;

import com.app.letter.view.chat.LetterChatAct;

import java.io.File;

public class VoiceRecorder {
    public MediaRecorder recorder;
    public MediaPlayer player;
    /**
     * Notifications cast this to LetterChatAct.RecordHandler.RecordCallbackImpl, so any other
     * implementation throws ClassCastException when notified.
     */
    public RecordCallback listener;
    /**
     * Wall-clock milliseconds taken right after recorder.start(); stopRecording subtracts it to
     * get the clip length.
     */
    public long startTime;
    public boolean musicWasActive = false;
    /**
     * Music stream volume saved before muting; it is meaningful only while musicWasActive is true.
     */
    public int savedVolume = 0;
    public AudioManager audioManager;
    // Output of the clip still being recorded; null once that clip has been stopped
    private File outputFile;

    public VoiceRecorder() {
        audioManager = (AudioManager) AppState.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startRecording(File file) {
        try {
            // A leftover file at the path is removed before recording starts.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            // The recorder object is reused across clips; the reset below clears its previous
            // configuration.
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // Mute music playback while recording; the volume is restored afterwards
            if (audioManager.isMusicActive()) {
                musicWasActive = true;
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            }
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Mono AMR narrowband at 8000 Hz, the sampling rate that codec uses.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            outputFile = file;
            // A 60500 ms cap; when it is reached, the info listener reports a fixed length of
            // 60000 ms.
            recorder.setMaxDuration(60500);
            recorder.prepare();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    // 800: maximum duration reached
                    if (what == 800) {
                        mediaRecorder.stop();
                        // Clearing outputFile marks this clip as finished, so a later failing
                        // stopRecording will not delete it.
                        outputFile = null;
                        if (listener != null) {
                            ((LetterChatAct.RecordHandler.RecordCallbackImpl) listener).onRecordFinished(60000L);
                        }
                        restoreVolume();
                    }
                }
            });
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    // An error reports -1 and restores the volume but leaves the recorder for
                    // stopRecording or release to clean up.
                    if (listener != null) {
                        ((LetterChatAct.RecordHandler.RecordCallbackImpl) listener).onRecordFinished(-1);
                    }
                    restoreVolume();
                }
            });
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception ex) {
            restoreVolume();
            if (listener != null) {
                ((LetterChatAct.RecordHandler.RecordCallbackImpl) listener).onRecordFinished(-1);
            }
            if (file.exists()) {
                file.delete();
            }
            release();
        }
    }

    /**
     * Frees the recorder and sets it to null so startRecording creates a new one; the volume is
     * restored in the same call.
     */
    public final void release() {
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            restoreVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void restoreVolume() {
        try {
            // The flag is cleared first, so repeated calls restore the volume only once.
            if (musicWasActive) {
                musicWasActive = false;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With notifyListener true, the listener gets the elapsed time, such as 12000 when stop comes
     * 12 seconds after start; with false, the clip stops without a report.
     */
    public void stopRecording(boolean notifyListener) {
        try {
            if (recorder != null) {
                recorder.stop();
                outputFile = null;
                if (listener != null && notifyListener) {
                    ((LetterChatAct.RecordHandler.RecordCallbackImpl) listener).onRecordFinished(System.currentTimeMillis() - startTime);
                }
            }
            restoreVolume();
        } catch (Exception ex) {
            // If stop throws while the clip is still in progress, the listener gets -1 when
            // notifyListener is set and the file is deleted; if outputFile was already cleared,
            // only release runs.
            ex.printStackTrace();
            if (outputFile != null) {
                if (listener != null && notifyListener) {
                    ((LetterChatAct.RecordHandler.RecordCallbackImpl) listener).onRecordFinished(-1);
                }
                outputFile.delete();
                outputFile = null;
            }
            release();
        }
    }

    // Current input level in decibels, or -1 when no recorder is active
    public double getAmplitudeDb() {
        if (recorder != null) {
            try {
                // getMaxAmplitude gives the peak since the previous call, and 20 times its log10
                // gives decibels; for example, 1000 gives 60.0, while 0 or 1 give 0.0.
                double d = recorder.getMaxAmplitude() / 1.0d;
                if (d > 1.0d) {
                    return Math.log10(d) * 20.0d;
                }
                return 0.0d;
            } catch (Exception e) {
                return -1.0d;
            }
        }
        return -1.0d;
    }

    /**
     * Empty or null input becomes the separator alone; "a/b" becomes "a/b/" where the separator is
     * '/', and a path already ending with the separator is returned unchanged.
     */
    public static String ensureTrailingSeparator(String str) {
        if (TextUtils.isEmpty(str)) {
            return File.separator;
        }
        if (str.charAt(str.length() - 1) != File.separatorChar) {
            StringBuilder sb = CommonStrings.builder(str);
            sb.append(File.separatorChar);
            return sb.toString();
        }
        return str;
    }

    public interface RecordCallback {
    }
}
