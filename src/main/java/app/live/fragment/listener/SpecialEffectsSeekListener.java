/*
 * Ties the effects screen's seek bar to the video processor. Touch start disables the effect bar
 * and pauses playback if it was playing. Progress changes drag-seek the processor at a throttled
 * rate, and touch end re-enables the bar, restores the play mode and pauses. Each callback does
 * nothing while fragment.lastMode is 2. The seeking flag is true only between touch start and
 * touch end, so progress changes outside a drag move effectProgress but never seek.
 */
package app.live.fragment.listener;

import android.widget.SeekBar;

import com.app.live.activity.fragment.SpecialEffectsFra;
import com.ralviria.recordlib.service.model.processor.MediaPlayerController;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaInfoParser;

public class SpecialEffectsSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SpecialEffectsFra fragment;

    public SpecialEffectsSeekListener(SpecialEffectsFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (2 == this.fragment.lastMode) {
            return;
        }
        String progressMessage = "progress : " + progress;
        // Throttles seeking: it fires only after progress moves more than 30 from the last seek
        // point. effectProgress holds that point and changes only when a jump passes the threshold.
        if (Math.abs(this.fragment.effectProgress - progress) > 30) {
            SeekBar timelineSeekBar = this.fragment.soundEffectBar.getSeekBar();
            // The target ratio is read from the sound effect bar's seek bar, not from the progress
            // argument; a value of 250 of 1000 with a parser duration of 20,000,000 gives a
            // position of 5,000,000 in the same unit.
            float _posRatio = (float) timelineSeekBar.getProgress() / timelineSeekBar.getMax();
            // Stays 0 when the processor or its parser is missing, so the seek then goes to the
            // start.
            long _posUs = 0;
            Mp4InputProcessor processor = this.fragment.getMp4InputProcessor();
            if (processor != null) {
                MediaInfoParser _parser = processor.getMediaInfoParser();
                if (_parser != null) {
                    _posUs = (long) (_parser.getDurations() * _posRatio);
                }
            }
            if (this.fragment.seeking) {
                if (this.fragment.getMp4InputProcessor() != null) {
                    String tag = SpecialEffectsFra.TAG;
                    String seekMessage = "dragSeek ts : " + _posUs;
                    this.fragment.getMp4InputProcessor().dragSeek(_posUs, 2147483647L, true);
                }
            }
            // Updated even when no seek happened, so the next 30-step threshold is measured from
            // this value.
            this.fragment.effectProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SpecialEffectsFra specialEffectsFra = this.fragment;
        if (2 != specialEffectsFra.lastMode) {
            specialEffectsFra.effectSeekBar.setAble(false);
            // onProgressChanged seeks only while this flag is true.
            this.fragment.seeking = true;
            Mp4InputProcessor mProcessor = this.fragment.getMp4InputProcessor();
            if (mProcessor != null && mProcessor.isPlaying()) {
                mProcessor.pause();
                // The flag is set only when a playing video was paused here.
                this.fragment.setActivityFlag(true);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (2 != this.fragment.lastMode) {
            this.fragment.effectSeekBar.setAble(true);
            this.fragment.seeking = false;
            Mp4InputProcessor mProcessor = this.fragment.getMp4InputProcessor();
            if (mProcessor != null) {
                MediaPlayerController playerController = mProcessor.mPlayerController;
                if (playerController != null) {
                    // The player controller gets lastMode back before pausing; after a drag,
                    // playback stays paused whether or not it was playing when the touch began.
                    playerController.setVideoPlaMode(this.fragment.lastMode);
                }
                mProcessor.pause();
            }
        }
    }
}
