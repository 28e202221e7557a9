/*
 * Drives song preview audio in SongSelectFra. When a song is ready to play, the video input
 * processor is rewound and the preview player's loudness follows the muted flag, except in edit
 * mode 1. In edit mode 2 the current bgm and original volumes are saved and overridden for the
 * preview. When the item pauses in edit mode 2, the saved volumes and the music bar are put back.
 * The two callbacks share state through previewMode, tmpBgmV and tmpOriV.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.SongSelectFra;
import com.app.shortvideo.view.adapter.SongAdapter;

public class SongItemClickListener implements SongAdapter.MusicActionListener
{

    public final SongSelectFra songFragment;

    public SongItemClickListener(SongSelectFra songFragment) {
        this.songFragment = songFragment;
    }

    @Override
    public void onMusicPrepared(SongAdapter.ViewHolder viewHolder, SongAdapter.PlaybackState playbackState) {
        SongSelectFra fragment = this.songFragment;
        // Edit mode 1 skips both the rewind and the player volume change, but still reaches the
        // edit-mode-2 check below.
        if(fragment.mEditMode != 1) {
            if(this.songFragment.getMp4InputProcessor() != null) {
                // Rewinds to 0 with Integer.MAX_VALUE as the second argument, so the video
                // restarts together with the song preview.
                this.songFragment.getMp4InputProcessor().seek(0L, 2147483647L, true);
            }

            if(this.songFragment.songAdapter.getPlayer() != null) {
                fragment = this.songFragment;
                // Muted data plays the preview at 1.0 on both arguments; otherwise it plays at
                // 0.5.
                if(fragment.data.muted) {
                    fragment.songAdapter.getPlayer().setVolume(1.0F, 1.0F);
                } else {
                    fragment.songAdapter.getPlayer().setVolume(0.5F, 0.5F);
                }
            }
        }

        fragment = this.songFragment;
        if(fragment.mEditMode == 2) {
            // max is read first so the unmuted branch can centre the bar: max 100 gives
            // setData(50).
            int max = fragment.musicEditBar.getMax();
            fragment = this.songFragment;
            if(fragment.data.muted) {
                // With muted data the original track is silenced and the bar disabled. previewMode
                // is not set in this case.
                this.songFragment.getMediaEditHelper().setOriginalVolume(0.0F);
                this.songFragment.musicEditBar.setEnabled(false);
            } else {
                fragment.musicEditBar.setEnabled(true);
                this.songFragment.musicEditBar.setData(max / 2);
                fragment = this.songFragment;
                // remember the current volumes before the preview overrides them
                if(fragment.data.hasBgm && !fragment.previewMode) {
                    // The save is skipped while previewMode is already true. A second prepared
                    // song in a row therefore keeps the volumes from before the first preview, not
                    // the preview values.
                    fragment.tmpBgmV = fragment.getMediaEditHelper().getBgmVolume();
                    fragment = this.songFragment;
                    fragment.tmpOriV = fragment.getMediaEditHelper().getOriginalVolume();
                    // Only the bgm is silenced here. The original track is set to 0.5 below for
                    // every unmuted preview, whether or not there is bgm.
                    this.songFragment.getMediaEditHelper().setBgmVolume(0.0F);
                }

                this.songFragment.getMediaEditHelper().setOriginalVolume(0.5F);
                // Marks a preview as running; onItemPaused clears it.
                this.songFragment.previewMode = true;
            }
        }

    }

    @Override
    public void onItemPaused(SongAdapter.ViewHolder viewHolder) {
        SongSelectFra fragment = this.songFragment;
        // Only edit mode 2 changed volumes in onMusicPrepared, so other modes do nothing on pause.
        if(fragment.mEditMode == 2) {
            int progress;
            if(fragment.data.muted) {
                // Muted data sets the original volume to 1.0, undoing the 0.0 from
                // onMusicPrepared, and keeps the bar disabled.
                fragment.getMediaEditHelper().setOriginalVolume(1.0F);
                this.songFragment.musicEditBar.setEnabled(false);
            } else {
                progress = this.songFragment.musicEditBar.getMax();
                fragment = this.songFragment;
                // restore the volumes saved when the preview started
                if(fragment.data.hasBgm) {
                    // The bar is placed by the saved bgm volume: max 100 and tmpBgmV 0.3 give 30.
                    // The int cast truncates, so 0.335 gives 33.
                    progress = (int)((float)progress * fragment.tmpBgmV);
                    fragment.musicEditBar.setData(progress);
                    this.songFragment.getMediaEditHelper().setBgmVolume(this.songFragment.tmpBgmV);
                    this.songFragment.getMediaEditHelper().setOriginalVolume(this.songFragment.tmpOriV);
                    this.songFragment.musicEditBar.setEnabled(true);
                } else {
                    // Without bgm the bar goes to 0 and is disabled. The original volume is left
                    // as the preview set it, not restored from tmpOriV.
                    fragment.musicEditBar.setData(0);
                    this.songFragment.musicEditBar.setEnabled(false);
                }
            }

            // previewMode is cleared on every edit-mode-2 pause, so the next prepare saves the
            // volumes again.
            this.songFragment.previewMode = false;
        }

    }

    @Override
    public void onItemSelected(SongAdapter.ViewHolder viewHolderToSelect, SongAdapter.ViewHolder viewHolderOld) {
    }
}
