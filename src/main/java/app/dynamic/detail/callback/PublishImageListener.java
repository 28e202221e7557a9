/*
 * Handles taps on the media cells of the publish screen. Add opens the album, an image opens a
 * full preview, and a video opens a full-screen dialog that dismisses itself when its finish
 * callback fires. Removal drops the cell, lowers the presenter's videoCount for a video or
 * totalCount otherwise, and reports both counts to the view. Each handler first returns early when
 * AppUtils.isRapidClick800 flags the click as too quick.
 */
package app.dynamic.detail.callback;

import com.app.dynamic.view.activity.DynamicPublishActivity;
import com.app.dynamic.view.activity.DynamicPublishActivity.PublishViewImpl;
import com.app.dynamic.view.activity.PreviewImageActivity;
import com.app.dynamic.view.adapter.DynamicPublishImageAdapter;
import com.app.follow.bean.PicInfo;
import com.app.follow.bean.VideoInfo;
import app.follow.guide.FollowOperateVideoDialog;
import app.image.AppUtils;
import com.joyinme.cheezlive.R;

/**
 * Action callback for image/video cells in the editor.
 */
public class PublishImageListener implements DynamicPublishImageAdapter.ActionListener {

    /** Reference set in constructor. */
    public final DynamicPublishActivity activity;

    public PublishImageListener(DynamicPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick() {
        if (AppUtils.isRapidClick800()) {
            return;
        }
        DynamicPublishActivity.openAlbum(activity);
    }

    @Override
    public void onPicClick(PicInfo picInfo) {
        if (AppUtils.isRapidClick800()) {
            return;
        }
        PreviewImageActivity.start(activity, picInfo.pic_url);
    }

    @Override
    public void onVideoClick(VideoInfo videoInfo) {
        if (AppUtils.isRapidClick800()) {
            return;
        }
        // The dialog is stored on the activity so the finish callback, which runs later, can reach
        // and dismiss it.
        activity.operateVideoDialog = new FollowOperateVideoDialog(activity,
                R.style.Dialog_Fullscreen, videoInfo.localPath);
        FollowOperateVideoDialog.FinishCallback finishCallback = new FollowOperateVideoDialog.FinishCallback() {
            @Override
            public void onFinish() {
                activity.operateVideoDialog.dismiss();
            }
        };

        activity.operateVideoDialog.finishCallback = finishCallback;
        activity.operateVideoDialog.show();
    }

    @Override
    public void onItemRemoved(int position, boolean isVideo) {
        if (AppUtils.isRapidClick800()) {
            return;
        }
        activity.imageAdapter.removeItem(position);
        // The cell is removed even without a presenter, but counts change only when one exists;
        // removing a video with totalCount 5 and videoCount 2 reports (5, 1).
        if (activity.presenter == null) {
            return;
        }
        if (isVideo) {
            activity.presenter.videoCount--;
        } else {
            activity.presenter.totalCount--;
        }
        // The view is cast to PublishViewImpl to reach onMediaCountChanged.
        if (activity.presenter.view != null) {
            ((PublishViewImpl) activity.presenter.view).onMediaCountChanged(
                    activity.presenter.totalCount,
                    activity.presenter.videoCount);
        }
    }
}
