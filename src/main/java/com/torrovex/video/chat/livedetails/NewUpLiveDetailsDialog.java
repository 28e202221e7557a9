package com.torrovex.video.chat.livedetails;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.app.live.activity.VideoDataInfo;

/**
 * The host's live details dialog (bottom entry 22): the host edits the live's title there. An
 * edited title waits for review; once it passes, the callback is told it is confirmed.
 */
public class NewUpLiveDetailsDialog extends Dialog {

    /** Told of the title the host typed, and again once it passed review. */
    public interface TitleCallback {
        void onTitleChanged(String title, boolean confirmed);
    }

    /** Review results are posted here, on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final VideoDataInfo videoInfo;

    /** The host's uid. */
    public final String uid;

    public TitleCallback callback;

    /** The title the host typed last, waiting for review. */
    public String pendingTitle;

    public NewUpLiveDetailsDialog(Activity activity, VideoDataInfo videoInfo, String uid) {
        super(activity);
        this.videoInfo = videoInfo;
        this.uid = uid;
        EditText titleInput = new EditText(activity);
        titleInput.setSingleLine(true);
        titleInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                pendingTitle = v.getText().toString();
                if (callback != null) {
                    callback.onTitleChanged(pendingTitle, false);
                }
                return false;
            }
        });
        setContentView(titleInput);
    }

    public void setCallback(TitleCallback callback) {
        this.callback = callback;
    }

    /** The typed title passed review: the live takes it. */
    public void onReviewSuccess() {
        if (callback != null && pendingTitle != null) {
            callback.onTitleChanged(pendingTitle, true);
        }
    }
}
