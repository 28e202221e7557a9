/*
 * Handles the server reply to posting a new comment and runs all UI work on the main thread
 * through postOnMain. On code 1 it puts the returned CommentBean at the top, drops a leftover
 * EmptyBean placeholder, raises the feed's comment_count, reports an impression and pushes the
 * feed bean through DynamicLiveData so observers see the new count. Code 10 shows the forbid-state
 * toast, and the input is cleared for every code.
 */
package app.dynamic.comment;

import androidx.lifecycle.ViewModelProviders;

import app.config.AlgDataReporter;
import app.follow.ui.MomentsStats;
import app.net.callback.ResultCallback;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.EmptyBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.joyinme.cheezlive.R;

/**
 * Callback after adding a comment.
 */
public class CommentAddCallback implements ResultCallback {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentAddCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                CommentListFragment.clearInput(fragment);
                if (code == 1) {
                    fragment.commentList.add(0, (CommentBean) result);
                    fragment.commentAdapter.notifyDataSetChanged();
                    CommentListFragment.updateEmptyView(fragment);
                    // After the insert, a size of 2 with an EmptyBean second means the list held
                    // only the placeholder: [EmptyBean] becomes [new, EmptyBean] and then [new].
                    if (fragment.commentList.size() == 2 && fragment.commentList.get(1) instanceof EmptyBean) {
                        fragment.commentList.remove(1);
                        fragment.commentAdapter.notifyDataSetChanged();
                    }
                    MomentsStats.Holder.instance.trackMomentAction(fragment.dynamicBean, 5, 5);
                    // comment_count is kept as a string, so it is parsed, raised and stored back,
                    // e.g. "4" becomes "5"; a non-numeric string makes Integer.valueOf throw
                    // NumberFormatException.
                    fragment.dynamicBean.comment_count = String.valueOf(Integer.valueOf(fragment.dynamicBean.comment_count) + 1);
                    AlgDataReporter.addAndPostImpressionWithAct(fragment.dynamicBean.feed_id,
                            fragment.dynamicText, fragment.dynamicUrl, fragment.tag,
                            17);
                    //record update comments
                    DynamicViewModel model = ViewModelProviders.of(fragment).get(DynamicViewModel.class);
                    // setValue must run on the main thread, which postOnMain provides here.
                    DynamicLiveData liveData = DynamicLiveData.getInstance();
                    liveData.setValue(fragment.dynamicBean);
                    model.setDynamicLiveData(liveData);
                } else if (code == 10) {
                    fragment.showToast(fragment.getResources().getString(R.string.forbid_state));
                }
            }
        });
    }
}
