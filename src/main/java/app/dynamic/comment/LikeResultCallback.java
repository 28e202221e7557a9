/*
 * Applies a like or unlike reply to ShortVideoUIFragment on the main thread. For result code 1 the
 * returned data is the new liked flag: the string like count is parsed, moved by one, and written
 * back. The bean is then published through the shared DynamicLiveData, and the button and count
 * views are updated. Result code 10 shows a toast with the forbid_state message.
 */
package app.dynamic.comment;

import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import app.config.AlgDataReporter;
import app.follow.ui.MomentsStats;
import app.net.callback.ResultCallback;

import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.joyinme.cheezlive.R;

public class LikeResultCallback implements ResultCallback {
    public final ShortVideoUIFragment fragment;

    public LikeResultCallback(ShortVideoUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                // Cleared for every result code, before the code is checked.
                fragment.reportRequesting = false;
                if (resultCode == 1) {
                    // data must be an Integer here; the cast fails for any other type.
                    fragment.dynamicBean.is_liked = (int) data;
                    if (fragment.dynamicBean.is_liked == 0) {
                        // like_count is kept as a decimal string, so "12" becomes "11" on unlike
                        // or "13" on like; a value that is not a number makes Integer.valueOf
                        // throw.
                        fragment.dynamicBean.like_count = Integer.valueOf(fragment.dynamicBean.like_count) - 1 + "";
                    } else {
                        // Only a new like reports an impression, with action 16.
                        AlgDataReporter.addAndPostImpressionWithAct(fragment.dynamicBean.feed_id, fragment.feedId, fragment.userId, fragment.tag, 16);
                        fragment.dynamicBean.like_count = Integer.valueOf(fragment.dynamicBean.like_count) + 1 + "";
                    }
                    MomentsStats.Holder.instance.trackMomentAction(fragment.dynamicBean, 4, 4);
                    // The selected state follows the flag from the server, not the button's
                    // previous state.
                    fragment.likeButton.setSelected((int) data != 0);
                    DynamicViewModel dynamicViewModel = ViewModelProviders.of(fragment.getActivity()).get(DynamicViewModel.class);
                    DynamicLiveData dynamicLiveData = DynamicLiveData.getInstance();
                    dynamicLiveData.setValue(fragment.dynamicBean);
                    dynamicViewModel.setDynamicLiveData(dynamicLiveData);
                    fragment.likeCountView.setText(fragment.dynamicBean.like_count);
                } else if (resultCode == 10) {
                    Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.forbid_state), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
