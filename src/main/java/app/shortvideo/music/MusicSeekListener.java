/*
 * Seek-bar listener for a MusicEditBar. It shows complementary percentage labels while the user
 * drags, and passes the final progress to the bar's seekListener when the touch ends.
 */
package app.shortvideo.music;

import android.widget.SeekBar;

import com.app.shortvideo.view.ui.MusicEditBar;

public class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicEditBar owner;

    public MusicSeekListener(MusicEditBar bar) {
        this.owner = bar;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing is sent when the bar has no seekListener.
        if (this.owner.seekListener != null) {
            this.owner.seekListener.onProgressStop(seekBar.getProgress());
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Programmatic progress changes leave the labels alone. For example, with max 100 and
            // progress 30, the origin label shows "70%" and the music label "30%".
            this.owner.setOriginTxt((this.owner.getMax() - progress) + "%");
            this.owner.setMusicTxt(progress + "%");
        }
    }
}
