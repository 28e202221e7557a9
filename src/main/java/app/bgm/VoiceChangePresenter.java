/*
 * Offers a fixed set of voice effects and applies the chosen pitch shift to a video's audio. The
 * three static arrays are parallel, one entry per voice, and the constructor turns each index into
 * a TimedEffect for display. For pitch 0, applyVoice reopens the original audio. For any other
 * pitch it runs APPSoundTouch over the audio on a named background thread, writing to a temporary
 * file. It then points the VideoEditActivity's Mp4InputProcessor at the resulting path and signals
 * the callback.
 */
package app.bgm;

import android.os.Handler;
import android.widget.Toast;

import app.task.ThreadPool;
import app.util.ToastUtils;
import app.share.ShareSwitches;
import app.stream.model.TimedEffect;

import com.app.BloodEyeApplication;
import com.app.appmultilibrary.audio.APPSoundTouch;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoEditActivity;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceChangePresenter {

    /**
     * Label for each voice; its length sets how many items the constructor builds, so pitchValues
     * and iconResIds must be at least as long.
     */
    public static final int[] voiceNameResIds = {
            R.string.original,
            R.string.alien,
            R.string.monster,
            R.string.girl,
            R.string.uncle,
            R.string.robot
    };

    /**
     * Pitch shift in semitones per voice; index 0 is 0, which applyVoice treats as no processing.
     */
    public static final float[] pitchValues = {
            0,
            6,
            -8,
            2,
            -2,
            4
    };

    public static final int[] iconResIds = {
            R.drawable.live_shootvideo_edit_voicechange_1_ico,
            R.drawable.live_shootvideo_edit_voicechange_5_ico,
            R.drawable.live_shootvideo_edit_voicechange_2_ico,
            R.drawable.live_shootvideo_edit_voicechange_6_ico,
            R.drawable.live_shootvideo_edit_voicechange_4_ico,
            R.drawable.live_shootvideo_edit_voicechange_3_ico
    };

    public List<TimedEffect> voiceItems = new ArrayList<>();

    public MediaEditHelper mediaEditHelper;
    public BaseActivity activity;

    public VoiceChangePresenter(BaseActivity activity, MediaEditHelper mediaEditHelper) {
        super();
        this.activity = activity;
        this.mediaEditHelper = mediaEditHelper;
        // For each voice, the name, pitch and icon id go into the TimedEffect's name, volume and
        // startMs fields; for example, index 1 yields pitch 6 with the second icon in iconResIds.
        for (int i = 0; i < voiceNameResIds.length; i++) {
            TimedEffect item = new TimedEffect();
            item.name = this.activity.getString(voiceNameResIds[i]);
            item.volume = pitchValues[i];
            item.startMs = iconResIds[i];
            voiceItems.add(item);
        }
    }

    /**
     * Both pitch paths need activity to be a VideoEditActivity that is not finishing and has a
     * non-null processor; otherwise the new audio is not opened and callback is not invoked.
     */
    public void applyVoice(final Handler handler, final float pitchSemiTones, final VoiceChangeCallback callback) {
        final APPSoundTouch soundTouch = APPSoundTouch.create();
        APPSoundTouch.native_setPitch(soundTouch.nativeHandle, pitchSemiTones);
        //说话语音变声
        APPSoundTouch.native_setSpeech(soundTouch.nativeHandle, true);

        final String originalPath = mediaEditHelper.getOriginalAudioPath();
        // Exact float comparison: only a pitch of exactly 0, as in pitchValues[0], takes this
        // synchronous path on the calling thread.
        if (pitchSemiTones == 0) {
            if (activity != null && (activity instanceof VideoEditActivity) && !this.activity.isFinishing()) {
                final Mp4InputProcessor processor = ((VideoEditActivity) activity).getMp4Processor();
                if (processor != null) {
                    processor.openNewAudio(originalPath);
                    if (callback != null) {
                        callback.onVoiceApplied();
                    }
                }
            }
            return;
        }
        //新建变声后的临时音频文件
        String outputFileName = mediaEditHelper.genFileName() + "_voice_tmp";
        final String outputPath = mediaEditHelper.genAudioPath("bgm",
                outputFileName, true);
        File inputFile = new File(originalPath);
        File outputFile = new File(outputPath);
        // Any earlier temp file at this path is deleted and an empty one created; an IOException
        // is only printed, and processing still goes ahead.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            boolean newFile = outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String log = "semiTones : " + pitchSemiTones + "\n" +
                "inputFile path : " + inputFile.getAbsolutePath() + "\n" +
                "inputFile exists : " + inputFile.exists() + "\n" +
                "inputFile length : " + inputFile.length() + "\n" +
                "outputFile path : " + outputFile.getAbsolutePath() + "\n" +
                "outputFile exists : " + outputFile.exists() + "\n" +
                "outputFile length : " + outputFile.length();

        // The native conversion blocks, so it runs off the calling thread; handler is used only to
        // show debug toasts when ShareSwitches.enabled is set.
        ThreadPool.startNamedThread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                VoiceChangePresenter.getTag();
                String log = "start process : " + startTime;
                if (ShareSwitches.enabled) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(BloodEyeApplication.instance, "start process", Toast.LENGTH_SHORT);
                        }
                    });
                }
                // Writes the pitch-shifted audio from originalPath into outputPath before the
                // processor is pointed at it.
                APPSoundTouch.native_processFile(soundTouch.nativeHandle, originalPath, outputPath);
                long endTime = System.currentTimeMillis();
                VoiceChangePresenter.getTag();
                log = "end process : " + endTime;

                if (ShareSwitches.enabled) {
                    final long duration = endTime - startTime;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(BloodEyeApplication.instance, "process finish, duration : " + duration + " MS", Toast.LENGTH_SHORT);
                        }
                    });
                }
                // This check, openNewAudio and the callback run on the worker thread, not through
                // handler.
                if (activity != null && (activity instanceof VideoEditActivity) && !activity.isFinishing()) {
                    final Mp4InputProcessor processor = ((VideoEditActivity) activity).getMp4Processor();
                    if (processor != null) {
                        processor.openNewAudio(outputPath);
                        if (callback != null) {
                            callback.onVoiceApplied();
                        }
                    }
                }

            }
        }, "VoicePresenter_selectVoice", 0);
    }

    public static String getTag() {
        return "b.a.c1.n.i";
    }

    public interface VoiceChangeCallback {
        void onVoiceApplied();

        void onPitchChanged(float pitchSemiTones);
    }

}
