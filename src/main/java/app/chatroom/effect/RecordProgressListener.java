/*
 * Update listener that copies a float animator's value onto the dialog's progress bar.
 */
package app.chatroom.effect;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.livesdk.R;
import com.torrovex.video.chat.view.RecordDialog;

/**
 * 更新录制进度条，进度达到30后切换进度样式
 */
public class RecordProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final RecordDialog dialog;
    public RecordProgressListener(RecordDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        float value = (float) animation.getAnimatedValue();
        // From 30 on, the drawable swap and hiding repeat on every frame. setProgress truncates,
        // so 29.9 shows as 29.
        if (value >= 30) {
            dialog.progressBar.setProgressDrawable(dialog.context.getResources().getDrawable(R.drawable.record_progress_second));
            dialog.cancelView.setVisibility(View.GONE);
        }
        dialog.progressBar.setProgress((int) value);
        String str= "Progress Value:"+ value;
    }
}
