/*
 * When the user stops dragging the original-track bar, this enables the finish button and sets the
 * original volume to the progress as a fraction of trackSeekBar's max.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.SoundEditFra;
import com.app.shortvideo.view.ui.SoundSeekBar;

public class SoundEditOriginalVolumeListener implements SoundSeekBar.OnProgressStopListener
{

    public final SoundEditFra soundFragment;

    public SoundEditOriginalVolumeListener(SoundEditFra soundFragment) {
        this.soundFragment = soundFragment;
    }

    @Override
    public void onProgressStop(int progress) {
        this.soundFragment.enableFinishButton();
        // For example, progress 25 with max 100 gives 0.25. A max of 0 would make the division
        // non-finite.
        float volume = (float) progress / (float) this.soundFragment.trackSeekBar.getMax();
        this.soundFragment.editHelper.setOriginalVolume(volume);
    }

}
