package app.chatroom.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.livesdk.R;
import com.torrovex.video.chat.view.RecordDialog;

/**
 * 动画结束后显示录制中图标并启动下一段动画
 */
public class RecordAnimEndListener extends AnimatorListenerAdapter {
    private final RecordDialog dialog;
    public RecordAnimEndListener(RecordDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // The icon and padding are swapped before the grow animation is chained. growNormal may
        // be null and is skipped then.
        dialog.recordButton.setImageResource(R.drawable.live_rec_recording_logo);
        dialog.recordButton.setPaddingRelative(0, 0, 0, 0);
        if (dialog.growNormal != null) {
            dialog.growNormal.start();
        }
    }
}
