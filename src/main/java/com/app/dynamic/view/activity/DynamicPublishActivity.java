/*
 * Composes a post of text plus either up to nine pictures or a single video, then sends it as a
 * feed publish request. onCreate wires the views and the share fragment, then builds a
 * DynamicPublishPresenter whose view is a PublishViewImpl. The presenter reports picture and video
 * counts through onMediaCountChanged, which stores them in imageCount and videoCount and reruns
 * updateButtons. Album picks pass through a storage permission request with code 2 and an
 * AlbumDialog before reaching presenter.uploadPictures, while NormalVidInfo events from EventBus
 * go to presenter.uploadVideo. onDestroy detaches the presenter's view and clears its handler so
 * later callbacks find no page.
 */
package com.app.dynamic.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.SessionManager;
import app.api.UserSession;
import app.feed.request.PublishFeedRequest;
import app.dynamic.feed.presenter.DynamicPublishPresenter;
import app.dynamic.feed.presenter.FeedObserver;
import app.dynamic.detail.callback.PublishImageListener;
import app.dynamic.detail.callback.PublishTextWatcher;
import app.dynamic.detail.callback.SpacingDecoration;
import app.follow.guide.FollowOperateVideoDialog;
import app.album.dialog.AlbumDialog;
import app.config.PermissionUtil2;
import app.prefs2.PrefsCache;
import app.net.callback.ResultCallback;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.adapter.DynamicPublishImageAdapter;
import com.app.dynamic.view.dialog.PublishLeaveDialog;
import com.app.dynamic.view.fragment.DynamicPublishShareFragment;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.bean.PicInfo;
import com.app.follow.bean.VideoInfo;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.user.view.RoundImageView;
import com.app.util.PermissionUtil;
import com.app.view.MentionEditText;
import com.joyinme.cheezlive.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class DynamicPublishActivity extends BaseActivity implements View.OnClickListener {

    public View backView;
    public View publishButton;
    public ImageView autoSyncView;
    public RoundImageView headImage;
    public TextView nicknameText;
    public ViewGroup shareContainer;
    public MentionEditText contentEdit;
    public RecyclerView recyclerView;
    public DynamicPublishImageAdapter imageAdapter;
    public View albumButton;
    public View videoButton;
    public PublishLeaveDialog leaveDialog;
    public AlbumDialog albumDialog;
    public FollowOperateVideoDialog operateVideoDialog;
    public DynamicPublishShareFragment shareFragment;

    public DynamicPublishPresenter presenter;
    // 已选图片数
    public int imageCount = 0;
    // 已选视频数
    public int videoCount = 0;
    public int extraCount = 0;
    /** End of the last edit in the text box, used as a cursor by PublishTextWatcher. */
    public int spareCount;

    public DynamicPublishActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        this.setContentView(R.layout.activity_dynamic_publish);
        // 初始化各个组件
        this.backView = this.findViewById(R.id.img_back);
        this.backView.setOnClickListener(this);

        this.publishButton = this.findViewById(R.id.txt_publish);
        this.publishButton.setOnClickListener(this);

        this.autoSyncView = findViewById(R.id.img_auto_sync);
        // The auto-sync toggle is restored from PrefsCache and defaults to selected when the key
        // was never stored.
        this.autoSyncView.setSelected(PrefsCache.getInstance(this).getBoolean("AUTO_SYNC_DYNAMIC_STORY", true));
        this.autoSyncView.setOnClickListener(this);

        this.headImage = this.findViewById(R.id.img_head);
        this.headImage.loadImage(UserSession.instance.getAccount().face, com.ralviria.recordlib.R.drawable.default_icon);

        this.nicknameText = findViewById(R.id.txt_nickname);
        this.nicknameText.setText(UserSession.instance.getAccount().nickname);

        this.shareContainer = findViewById(R.id.container_share);

        this.contentEdit = this.findViewById(R.id.edit_content);
        this.contentEdit.setNeedDisAllow(true);
        this.contentEdit.addTextChangedListener(new PublishTextWatcher(this));

        this.recyclerView = this.findViewById(R.id.recycler_view);
        this.imageAdapter = new DynamicPublishImageAdapter(new PublishImageListener(this));
        this.recyclerView.setAdapter(this.imageAdapter);
        this.recyclerView.addItemDecoration(new SpacingDecoration(this));

        this.albumButton = this.findViewById(R.id.img_album);
        this.albumButton.setOnClickListener(this);

        this.videoButton = this.findViewById(R.id.img_video);
        this.videoButton.setOnClickListener(this);

        // Both counts are still zero here, so the album and video buttons start enabled and the
        // publish button follows whatever text the box holds.
        this.updateButtons();

        // 加载分享 Fragment
        this.shareFragment = new DynamicPublishShareFragment();
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost of the transaction possibly not surviving a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(this.shareContainer.getId(), shareFragment)
                .commitAllowingStateLoss();

        // 初始化 DynamicPublishPresenter
        this.presenter = new DynamicPublishPresenter(this);
        // The publish click checks presenter.view, so nothing is sent until this line has run.
        this.presenter.view = new PublishViewImpl(this);

        // Registration is what lets onEventMainThread receive NormalVidInfo events; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);

        this.showSoftInputFor(this.contentEdit);
    }

    /**
     * Static hook that reruns updateButtons on the given activity; PublishViewImpl calls it after
     * storing new counts.
     */
    public static void refreshButtons(DynamicPublishActivity activity) {
        activity.updateButtons();
    }

    /**
     * Same storage permission request as the album button, ending in onRequestPermissionsResult
     * with code 2.
     */
    public static void openAlbum(DynamicPublishActivity activity) {
        activity.requestAlbumPermission();
    }

    /**
     * Pictures and video exclude each other: imageCount 3 and videoCount 0 leave the album enabled
     * (3 < 9), disable video and enable publish; at imageCount 9 the album also turns off and
     * drops to 0.3 alpha.
     */
    public final void updateButtons() {
        albumButton.setEnabled(videoCount == 0 && imageCount < 9);
        albumButton.setAlpha(albumButton.isEnabled() ? 1.0f : 0.3f);

        videoButton.setEnabled(imageCount == 0 && videoCount == 0);
        videoButton.setAlpha(videoButton.isEnabled() ? 1.0f : 0.3f);

        publishButton.setEnabled(!TextUtils.isEmpty(contentEdit.getText()) ||
                imageCount > 0 || videoCount > 0);
    }

    public final void requestAlbumPermission() {
        // Code 2 is the only request code onRequestPermissionsResult answers by opening the album.
        PermissionUtil.requestPermissionsFromActivity(this, PermissionUtil2.storagePermissions, 2);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first: result code 1 leaves the page and any other code keeps
        // it. The dialog is kept in a field so onDestroy can dismiss it.
        this.leaveDialog = PublishLeaveDialog.show4(this, new ResultCallback() {

            @Override
            public void onResult(int resultCode, Object obj) {
                if (resultCode == 1) {
                    finishWithTransition();
                }

            }
        });

        this.leaveDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks that AppUtils.isRapidClick800 flags are dropped before any branch runs, publish
        // included.
        if (AppUtils.isRapidClick800()) {
            return;
        }

        if (view == this.backView) {
            this.onBackPressed();

        } else if (view == this.publishButton) {
            if (null != presenter) {
                final String strContent = contentEdit.getText().toString();
                final List<PicInfo> lsPics = imageAdapter.getPicInfos();
                final VideoInfo videoInfo = imageAdapter.getVideoInfo();
                boolean isSynchronize = autoSyncView.isSelected();
                // The same rule as the publish button's enabled state, checked again here: the
                // presenter view must be attached and there must be text, at least one picture or
                // a video.
                if (presenter.view != null && (!TextUtils.isEmpty(strContent) || lsPics.size() != 0 || videoInfo != null)) {
                    DynamicContentBean bean = new DynamicContentBean();
                    bean.pic = lsPics;
                    bean.text = strContent;
                    bean.video = videoInfo;
                    // The loading tip reaches the activity through PublishViewImpl.showLoading,
                    // which calls showLoadingMessage.
                    presenter.view.showLoading(true);
                    SessionManager.BaseSessionMsg request = new PublishFeedRequest(bean, isSynchronize);
                    // The response is routed through the request's liveData to a FeedObserver
                    // bound to the presenter, which handles the result.
                    request.liveData = observeNetworkData(new FeedObserver(presenter));
                    HttpManager.getInstance().send(request);
                }
            }

        } else if (view == this.albumButton) {
            PermissionUtil.requestPermissionsFromActivity(this, PermissionUtil2.storagePermissions, 2);

        } else if (view == this.videoButton) {
            ShortVideoRecorderActivity.launch(this, 3, 5);

        } else if (view == this.autoSyncView) {
            PrefsCache pc = PrefsCache.getInstance(this);
            // The stored value and the view agree because the next line flips the same selection:
            // selected true stores false and the view becomes unselected.
            boolean nextSelected = !this.autoSyncView.isSelected();
            final String autoSync = "AUTO_SYNC_DYNAMIC_STORY";

            pc.putBoolean(autoSync, nextSelected);
            this.autoSyncView.setSelected(!this.autoSyncView.isSelected());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.hideSoftInput();

        if (null != this.presenter) {
            // With view null, presenter code that checks it skips UI work;
            // removeCallbacksAndMessages(null) drops every pending message and runnable on the
            // presenter's handler.
            this.presenter.view = null;
            this.presenter.handler.removeCallbacksAndMessages(null);
        }
        if (null != operateVideoDialog) {
            operateVideoDialog.dismiss();
            operateVideoDialog = null;
        }

        if (null != this.leaveDialog) {
            leaveDialog.dismiss();
            leaveDialog = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission or an empty result array opens nothing.
        if (requestCode == 2 && allGranted(grantResults)) {
            // At most one album dialog exists at a time; its dismiss listener clears the field so
            // the next grant can open a new one.
            if (null == albumDialog) {
                albumDialog = new AlbumDialog(this, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        albumDialog = null;
                    }
                }, new AlbumDialog.DataCallback() {

                    @Override
                    public void onDataReady(List<ImageFolderBean> list) {
                        // The folders picked in the dialog go to the presenter, which later
                        // reports the new counts through onMediaCountChanged.
                        presenter.uploadPictures(list);
                    }
                });

                albumDialog.show();
            }
        }
    }

    /**
     * Returns false for an empty array and fails on the first entry that is not granted, so
     * {GRANTED, DENIED} gives false and {GRANTED, GRANTED} gives true.
     */
    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 短视频录制回调
    public void onEventMainThread(NormalVidInfo info) {
        // EventBus delivers this handler on the main thread because of the onEventMainThread name.
        presenter.uploadVideo(info);
    }

    /** Publishing has started: the keyboard goes away. */
    public void beginPublish() {
        hideSoftInput();
    }

    /** Leaves the page once the post is published. */
    public void closePage() {
        finishWithTransition();
    }

    /**
     * The presenter's view: shows the loading tip and takes the picture and video counts that
     * decide the buttons.
     */
    public static class PublishViewImpl implements DynamicPublishPresenter.PublishView {
        public final DynamicPublishActivity activity;

        public PublishViewImpl(DynamicPublishActivity activity) {
            this.activity = activity;
        }

        @Override
        public void showLoading(boolean loading) {
            if (loading) {
                activity.showLoadingMessage();
            } else {
                activity.dismissTip();
            }
        }

        @Override
        public void onMediaCountChanged(int numberImg, int numberVid) {
            // The counts replace the old values rather than adding to them, so the presenter must
            // report totals.
            activity.imageCount = numberImg;
            activity.videoCount = numberVid;

            refreshButtons(activity);
        }
    }

    /**
     * Plain launch with no extras; the page always starts empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DynamicPublishActivity.class);
        context.startActivity(intent);
    }

}
