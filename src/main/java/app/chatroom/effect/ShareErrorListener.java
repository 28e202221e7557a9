/*
 * Error listener that swallows every MediaPlayer error; returning true marks it handled, so the
 * completion listener is not called.
 */
package app.chatroom.effect;

import android.media.MediaPlayer;

import com.torrovex.video.chat.view.RecordShareFragment;

/**
 * 忽略播放错误，视为已处理
 */
public class ShareErrorListener implements MediaPlayer.OnErrorListener{
    public ShareErrorListener(RecordShareFragment fragment) {}
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
