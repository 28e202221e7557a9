/*
 * When the user stops dragging the bgm volume bar, this enables the finish button and sets the bgm
 * volume to the progress as a fraction of effectSeekBar's max.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.SoundEditFra;
import com.app.shortvideo.view.ui.SoundSeekBar;

public class SoundEditBgmVolumeListener implements SoundSeekBar.OnProgressStopListener
{

    public final SoundEditFra soundFragment;

    public SoundEditBgmVolumeListener(SoundEditFra soundFragment) {
        this.soundFragment = soundFragment;
    }

    @Override
    public void onProgressStop(int progress) {
        this.soundFragment.enableFinishButton();
        // For example, progress 40 with max 80 gives 0.5. A max of 0 would give a non-finite
        // volume.
        float volume = (float) progress / (float) this.soundFragment.effectSeekBar.getMax();
        this.soundFragment.editHelper.setBgmVolume(volume);
    }

}
