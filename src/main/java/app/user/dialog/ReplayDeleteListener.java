/*
 * Deletes one replay video when its confirm dialog is clicked. It shows a loading message and
 * sends a delete request with the account uid and the video id. On the response it updates the
 * adapter's list through the adapter's handler, then dismisses the loading tip. The position is
 * captured at construction, so it indexes the adapter's video list as it was when the dialog was
 * built.
 */
package app.user.dialog;

import android.content.DialogInterface;

import app.api.DeleteVideoRequest;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.user.adapter.LiveReplayAdapter;
import com.app.user.fra.LiveRecordFragment;
import com.joyinme.cheezlive.R;

public class ReplayDeleteListener implements DialogInterface.OnClickListener {
    public final LiveReplayAdapter adapter;
    public final int position;

    public ReplayDeleteListener(LiveReplayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseActivity) adapter.activity).showLoadingMessage();
        // An index past the end of the list sends nothing and only dismisses the tip.
        if (position < adapter.videos.size()) {
            final String vid = adapter.videos.get(position).getVid();
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(final int result, Object obj) {
                    // The response is handled through the adapter's handler, so list and view
                    // changes run on that handler's thread.
                    adapter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 1) {
                                // Checked again because the list may have shrunk while the request
                                // was in flight.
                                if (position < adapter.videos.size()) {
                                    adapter.videos.remove(position);
                                    adapter.notifyDataSetChanged();
                                    if (adapter.listener != null) {
                                        LiveRecordFragment.RecordReplayListener listener =
                                                (LiveRecordFragment.RecordReplayListener) adapter.listener;
                                        // When the record fragment's adapter holds exactly 2 items
                                        // after the removal, the fragment is reloaded.
                                        if (listener.fragment.adapter.getItemCount() == 2) {
                                            LiveRecordFragment.reload(listener.fragment);
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToastRes(adapter.activity, R.string.tips_network_error, 0);
                            }
                            ((BaseActivity) adapter.activity).dismissTip();
                        }
                    });
                }
            };
            DeleteVideoRequest msg = new DeleteVideoRequest(UserSession.AccountManagerHolder.getUid(), vid, callback);
            HttpManager.getInstance().send(msg);
        } else {
            ((BaseActivity) adapter.activity).dismissTip();
        }
    }

}
