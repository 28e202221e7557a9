/*
 * Shows each non-empty string it observes as a short toast, using the application context so the
 * toast does not depend on a fragment.
 */
package app.story.binding;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.context.AppState;
import app.util.ToastUtils;

import com.app.user.story.StoryFragment;

public class StoryToastObserver implements Observer {
    public StoryToastObserver(StoryFragment fragment) {
    }

    @Override
    public void onChanged(Object obj) {
        String msg = (String) obj;
        // Null and empty messages are skipped.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(AppState.application, msg, Toast.LENGTH_SHORT);
        }
    }
}
