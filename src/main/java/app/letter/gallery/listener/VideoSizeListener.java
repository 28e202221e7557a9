/*
 * When the player reports a new video size, resizes the fragment's player to that size and then
 * attaches the player to the fragment's container view.
 */
package app.letter.gallery.listener;

import com.app.letter.view.gallery.LetterVideoFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final LetterVideoFragment fragment;

    public VideoSizeListener(LetterVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
        // Only width and height drive the resize; the sample aspect ratio values are not used.
        LetterVideoFragment.resizePlayer(this.fragment, width, height);

        fragment.player.setParentView(fragment.playerContainer);
    }
}
