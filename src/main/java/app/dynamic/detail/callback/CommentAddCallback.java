/*
 * Applies the server's answer to posting a comment on the post shown in DynamicDetailsActivity. On
 * result code 1 it puts the new comment first under the post, raises the post's comment count by
 * one, records stats, publishes the changed post through the shared DynamicLiveData and redraws
 * the list. On code 10 it shows the forbid_state text. All list and view work goes through
 * runOnUiThread, and the input is reset for every result code.
 */
package app.dynamic.detail.callback;

import androidx.lifecycle.ViewModelProviders;

import app.config.AlgDataReporter;
import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.EmptyBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import app.follow.ui.MomentsStats;
import app.net.callback.ResultCallback;

import com.joyinme.cheezlive.R;

public class CommentAddCallback implements ResultCallback {

    public final DynamicDetailsActivity activity;

    public CommentAddCallback(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final Object object) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    CommentBean result = (CommentBean) object;

                    // A list of exactly two whose row 1 is an EmptyBean is the post plus the
                    // empty-state placeholder. The placeholder is dropped so the new comment does
                    // not sit next to it.
                    if (activity.commentItems.size() == 2 && activity.commentItems.get(1) instanceof EmptyBean) {
                        activity.commentItems.remove(1);
                    }

                    // Row 0 is the post, so inserting at 1 makes the new comment the first one
                    // shown.
                    activity.commentItems.add(1, result);
                    // 更新评论次数
                    activity.dynamicBean.comment_count = String.valueOf(Integer.valueOf(activity.dynamicBean.comment_count) + 1);

                    MomentsStats.Holder.instance.trackMomentAction(activity.dynamicBean, 5, 4);
                    AlgDataReporter.addAndPostImpressionWithAct(activity.dynamicBean.feed_id, activity.feedSource, activity.feedSourceCopy, activity.className, 17);

                    // The post, with its new count, is set on the DynamicLiveData singleton, and
                    // that instance is handed to the activity's view model. Other holders of the
                    // same post can then see the change.
                    DynamicViewModel model = ViewModelProviders.of(activity).get(DynamicViewModel.class);
                    DynamicLiveData liveData = DynamicLiveData.getInstance();
                    liveData.setValue(activity.dynamicBean);
                    model.setDynamicLiveData(liveData);

                    // A full redraw is used because rows may have shifted both from the removed
                    // placeholder and from the insert.
                    activity.adapter.notifyDataSetChanged();
                } else if (resultCode == 10) {
                    activity.showToast(activity.getResources().getString(R.string.forbid_state));
                }
                // Runs for every result code, so a rejected or forbidden comment also clears the
                // input.
                DynamicDetailsActivity.resetInput(activity);
                String testMsg = "hl 2== " +activity.commentEdit.getText().toString();
            }
        });
    }
}
