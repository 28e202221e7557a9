package app.dynamic.comment;

import androidx.lifecycle.ViewModelProviders;

import app.net.callback.ResultCallback;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.bean.CommentBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;

/**
 * Callback after deleting a comment.
 */
public class CommentDeleteCallback implements ResultCallback {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentDeleteCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                // Loading is cancelled and the input is cleared for every result code.
                fragment.cancelLoading();
                if (code == 1) {
                    // selectedIndex must still point at the deleted comment when the result
                    // arrives.
                    fragment.commentList.remove(fragment.selectedIndex);
                    fragment.commentAdapter.notifyDataSetChanged();

                    // comment_count must parse as an integer, e.g. "5" becomes "4".
                    fragment.dynamicBean.comment_count = String.valueOf(Integer.valueOf(fragment.dynamicBean.comment_count) - 1);
                    // When no comment is left at the head (no rows, or the footer alone), the list
                    // switches to its empty state: the footer is dropped and the empty view is refreshed.
                    if (fragment.commentList.isEmpty() || !(fragment.commentList.get(0) instanceof CommentBean)) {
                        fragment.commentAdapter.keepOnlyFirst(false);
                        fragment.commentAdapter.notifyDataSetChanged();
                        CommentListFragment.updateEmptyView(fragment);
                    }

                    //record update comments
                    DynamicViewModel model = ViewModelProviders.of(fragment).get(DynamicViewModel.class);
                    DynamicLiveData liveData = DynamicLiveData.getInstance();
                    liveData.setValue(fragment.dynamicBean);
                    model.setDynamicLiveData(liveData);
                }
                CommentListFragment.clearInput(fragment);
            }
        });
    }
}
