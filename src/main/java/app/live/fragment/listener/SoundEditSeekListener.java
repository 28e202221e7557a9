/*
 * Turns drags on SoundEditFra's effect bar into seeks of the fragment's Mp4 input processor. Touch
 * start sets the fragment's seeking flag and pauses playback if it was playing. Progress changes
 * seek only while seeking is set and after a jump of more than 30 from the last recorded progress.
 * Touch end pauses the processor and clears the flag. The fragment's mode field holds the last
 * recorded progress.
 */
package app.live.fragment.listener;

import android.widget.SeekBar;

import app.log2.CommonStrings;
import com.app.live.activity.fragment.SoundEditFra;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaInfoParser;

public class SoundEditSeekListener implements SeekBar.OnSeekBarChangeListener
{

    public final SoundEditFra soundFragment;

    public SoundEditSeekListener(SoundEditFra soundFragment) {
        this.soundFragment = soundFragment;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // seek only after the progress moved more than 30 steps since the last seek
        if(Math.abs(this.soundFragment.mode - progress) > 30) {
            SoundEditFra fragment = this.soundFragment;
            // The position is read back from the fragment's effectBar and scales the parsed
            // duration. Duration 60000 at progress 50 of 100 gives ts 30000.
            bar = fragment.effectBar.getSeekBar();
            float fraction = (float) bar.getProgress() / (float)bar.getMax();
            // ts stays 0 when there is no processor or no parser, yet mode below is still updated.
            long ts = 0L;
            Mp4InputProcessor processor = fragment.getMp4InputProcessor();
            if(processor != null) {
                MediaInfoParser parser = processor.getMediaInfoParser();
                if(parser != null) {
                    ts = (long)(parser.getDurations() * fraction);
                }
            }

            // Outside a touch (seeking false) no seek happens, but the new progress is still
            // recorded.
            if(this.soundFragment.seeking && processor != null) {
                String TAG = SoundEditFra.TAG;
                CommonStrings.concatLong("dragSeek ts : ", ts);
                processor.dragSeek(ts, 2147483647L, true);
            }

            // mode changes only after a jump above 30. Starting from 100, moves to 120 and 130 do
            // nothing, while 131 seeks and records 131.
            this.soundFragment.mode = progress;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        this.soundFragment.seeking = true;
        Mp4InputProcessor processor = this.soundFragment.getMp4InputProcessor();
        if(processor != null && processor.isPlaying()) {
            processor.pause();
            // The flag is set only when playback was actually paused here.
            this.soundFragment.setActivityFlag(true);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        Mp4InputProcessor processor = this.soundFragment.getMp4InputProcessor();
        if(processor != null) {
            // The processor is paused on release whether or not it was playing before the touch.
            processor.pause();
        }
        this.soundFragment.seeking = false;
    }
}
