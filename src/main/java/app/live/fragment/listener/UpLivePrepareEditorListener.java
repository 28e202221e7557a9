/*
 * When the keyboard's done action fires in the prepare page's input box, this listener clicks the
 * start live button.
 */
package app.live.fragment.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.live.activity.fragment.UpLivePrepareFragment;

/**
 * 准备页输入框 IME_ACTION_DONE 动作：触发 {@code fragment.startLiveButton} 点击。
 */
public class UpLivePrepareEditorListener implements TextView.OnEditorActionListener {

    public final UpLivePrepareFragment fragment;

    public UpLivePrepareEditorListener(UpLivePrepareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes done so the keyboard's own handling is skipped. Returning false
        // lets the default handling run for other actions.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.startLiveButton.performClick();
            return true;
        }
        return false;
    }
}
