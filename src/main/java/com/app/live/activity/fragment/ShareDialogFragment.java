/*
 * Shows a bottom dialog of share channels for one video, with one button per ShareMgr channel
 * whose tag is the channel id. A tap builds a ShareData from a clone of videoInfo and routes it by
 * scene and channel. Scene 210 first loads the capture image. Channel 106 either uploads the video
 * through ShareVideoTask or copies a link and shows a prompt. Every other channel goes straight to
 * ShareMgr. onCreate builds ShareMgr from sceneType and shareSource, so these must be set before
 * the fragment is created. Upload progress and busy state are reported to the host activity
 * through ValueListener.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.login.loading.LoadingView;
import app.task.ThreadPool;
import app.util.ToastUtils;
import app.alertdialog.AlertDialog2;
import app.alertdialog.ManagedDialog;
import app.live.uplive.ValueListener;
import app.live.fragment.listener.ShareDialog2;
import app.live.fragment.listener.ShareDialogClickListener;
import app.live.fragment.listener.ShareImageLoadListener;
import app.share.LiveUtils;
import app.share.ShareHelper;
import app.share.SharePlatforms;
import app.share.SupportHelper;
import app.config.LocaleInfo;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.shortvideo.ShareVideoTask;
import app.chat.room.ToastHelper;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.util.PermissionUtil;
import com.app.view.ShareItemView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.BaseMediaHelper;

import java.util.ArrayList;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, ShareDialog2.ResultCallback {

    /**
     * Created in onCreate, so it is null until then; it supplies the channel list and performs
     * every share.
     */
    public ShareMgr shareMgr;
    /**
     * Only stored here and returned by getLayoutMode.
     */
    public int layoutMode = 0;
    /**
     * Non-null from startUpload until onSuccess, onError or cancelUpload clears it; onDestroy
     * treats non-null as "host is still busy".
     */
    public ShareVideoTask uploadTask;
    /**
     * The ShareData of the latest tap; the upload callbacks read this field when they fire, so a
     * newer tap replaces what an in-flight upload will share.
     */
    public ShareDialog2.ShareData pendingShare;
    public VideoDataInfo videoInfo;
    /**
     * A non-empty path switches channel names to the alternate label style and makes the dialog
     * wrap its height.
     */
    public String imagePath = null;
    public int shareSource;
    public int statType;
    public int sceneType;
    /**
     * Mirrored into shareMgr.shareTag in onCreate, and by setShareUrl if the manager already
     * exists.
     */
    public String shareUrl;
    public int typeKey = 0;
    public int subType = 0;
    public LoadingView loadingDialog;

    /**
     * Values go straight into fields; sceneType and shareSource must be in place before onCreate
     * copies them into ShareMgr.
     */
    public static ShareDialogFragment newInstance(int sceneType, int shareSource, String imagePath, int typeKey, int subType) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.sceneType = sceneType;
        dialogFragment.shareSource = shareSource;
        dialogFragment.imagePath = imagePath;
        dialogFragment.typeKey = typeKey;
        dialogFragment.subType = subType;
        return dialogFragment;
    }

    /**
     * Required before any tap; onClick only shows a "data null" toast while this is null.
     */
    public ShareDialogFragment setVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
        return this;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    /**
     * Only reaches ShareMgr if called before onCreate, where shareMode is copied from it.
     */
    public ShareDialogFragment setShareSource(int shareSource) {
        this.shareSource = shareSource;
        return this;
    }

    /**
     * Read live by onClick, but ShareMgr receives it only once, in onCreate.
     */
    public ShareDialogFragment setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    /**
     * Sent as the "types" field of both the click and the result analytics events.
     */
    public void setStatType(int gotoWhere) {
        this.statType = gotoWhere;
    }

    /**
     * Every activity result is handed to ShareMgr unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (videoInfo == null) {
            ToastHelper.showToastRes(getContext(), R.string.data_null_tip, 2000);
            return;
        }
        ShareDialog2.ShareData shareData = new ShareDialog2.ShareData();
        shareData.shareMgr = shareMgr;
        shareData.videoInfo = videoInfo.clone();
        shareData.sourceType = sceneType;
        // This first channel's id is only a placeholder that the tapped view's tag overwrites
        // below. The list is non-empty here because each tappable button was built from it.
        shareData.videoCount = shareMgr.shareChannels.get(0).id;
        shareData.desc = shareData.getShareText();
        shareData.shareFrom = typeKey;
        shareData.vidType = subType;
        // The tag is the channel id set in onCreateDialog. target keeps it for the analytics "kid"
        // field even if the upload callback later rewrites videoCount.
        int target = shareData.videoCount = (Integer) v.getTag();
        pendingShare = shareData;
        // Scene 210 skips channel routing entirely: the capture image URL is loaded and the
        // listener gets this fragment plus the share data.
        if (sceneType == 210) {
            String url = shareData.videoInfo.getVideoCapture();
            SupportHelper.loadImageCb(url, new ShareImageLoadListener(this, shareData));
        } else {
            // Channel 106 splits on isFlagA: flagged videos are uploaded first, and others get a
            // copied link with an explanatory prompt.
            if (shareData.videoCount == 106) {
                if (shareData.videoInfo.isFlagA()) {
                    Activity hostActivity = getActivity();
                    // The host must be alive and implement ValueListener because upload state is
                    // reported there; otherwise this tap sends only the analytics event.
                    if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()
                            && hostActivity instanceof ValueListener) {
                        final ValueListener valueChangeListener = (ValueListener) hostActivity;
                        // If the app is missing, a toast is shown and the host is told to leave
                        // the busy state, without any upload.
                        if (!LiveUtils.isAppInstalled("com.instagram.android")) {
                            ToastUtils.showToast(BloodEyeApplication.instance,
                                    BloodEyeApplication.instance.getResources().getString(R.string.share_error_instagram_not_install), Toast.LENGTH_SHORT);
                            valueChangeListener.onStateChanged(false);
                        } else {
                            if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                                // Request code 2 is matched in onRequestPermissionsResult, which
                                // resumes with startUpload once storage access is granted.
                                requestPermissions(PermissionUtil.storagePermissions, 2);
                            } else {
                                startUpload();
                            }
                        }
                    }
                } else {
                    // The prompt and the clipboard copy happen together; the OK listener receives
                    // the same shareData.
                    AlertDialog2.Builder builder = new AlertDialog2.Builder(getContext());
                    builder.params.message = getString(R.string.share_url_tip);
                    builder.setPositiveButton(R.string.ok, new ShareDialogClickListener(this, shareData));
                    AlertDialog2 alertDialog2 = builder.create();
                    alertDialog2.setCanceledOnTouchOutside(false);
                    alertDialog2.show();
                    // The share URL is built from shareData, then the scene is appended as the kid
                    // parameter before it is copied under an empty label.
                    String shareUrl = ShareHelper.appendKidParam(ShareHelper.buildShareUrl(shareData), sceneType);
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", shareUrl);
                    clipboard.setPrimaryClip(clip);
                }
            } else {
                shareMgr.shareVideo(shareData);
            }
        }

        // This click event uses action 4 and is sent for every tap that passes the videoInfo
        // check, whichever branch ran; successful shares are reported separately with action 5.
        ReportEvent report = new KewlReport("kewl_video_listshare");
        String vid = videoInfo.getVid();
        report.putSanitizedString("videoid", vid == null ? "" : vid);
        report.params.put("types", Integer.valueOf(statType));
        report.params.put("action", Integer.valueOf(4));
        report.params.put("kid", Integer.valueOf(ShareMgr.mapShareTarget(target)));
        report.flush();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shareSource and shareUrl are copied once here; setShareUrl keeps shareTag in sync later,
        // but setShareSource does not.
        shareMgr = new ShareMgr(this, sceneType);
        shareMgr.shareMode = shareSource;
        shareMgr.shareTag = shareUrl;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ManagedDialog dialog = new ManagedDialog(getContext(), R.style.recordShareDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_dialog);
        // In right-to-left locales the scroll row is mirrored so the channels start from the
        // right.
        if (LocaleInfo.isRtlLayout()) {
            HorizontalScrollView scrollView = (HorizontalScrollView) dialog.findViewById(R.id.share_layout);
            scrollView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout shareItems = (LinearLayout) dialog.findViewById(R.id.share_items);
        // Clears the layout's existing children, then adds one fixed-width item per non-null
        // channel; each item is tagged with its id and clicks back into onClick.
        shareItems.removeAllViews();
        ArrayList<SharePlatforms.ShareChannel> list = shareMgr.shareChannels;
        for (int i = 0; i < list.size(); i++) {
            SharePlatforms.ShareChannel item = list.get(i);
            if (item != null) {
                ShareItemView shareItemView = new ShareItemView(getContext());
                shareItemView.setLayoutParams(new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.size_66),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                shareItemView.setIcon(item.iconRes);
                if (!TextUtils.isEmpty(imagePath)) {
                    shareItemView.setName(item.nameRes, true);
                } else {
                    shareItemView.setName(item.nameRes, false);
                }
                shareItemView.setTag(item.id);
                shareItemView.setOnClickListener(this);
                shareItems.addView(shareItemView);
            }
        }
        final Window window = dialog.getWindow();
        // A BitmapDrawable without a bitmap draws nothing, so only the layout's own background is
        // visible.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog sits at the bottom at full width. Its height is the fixed share_dialog_height
        // when there is no image path and wraps the content otherwise.
        if (TextUtils.isEmpty(imagePath)) {
            lp.height = getResources().getDimensionPixelSize(R.dimen.share_dialog_height);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDestroy() {
        if (shareMgr != null) {
            shareMgr.onHostPause();
            shareMgr.onBackPressed();
        }
        // An unfinished upload left the host busy; it is released here because cancelUpload below
        // clears the task.
        if (uploadTask != null && getActivity() instanceof ValueListener) {
            ((ValueListener) getActivity()).onStateChanged(false);
        }
        cancelUpload();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the storage request from onClick; a refusal shows the
        // permission-denied dialog with code 0x123.
        if (requestCode == 2) {
            if (!PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                startUpload();
            } else {
                PermissionUtil.showPermissionDeniedDialog(getActivity(), permissions, false , 0x123);
            }
        }
    }

    /**
     * Does nothing without a pending share or a live ValueListener host. The task is created once
     * with its callbacks and then reused, so a second call while uploadTask is set starts the same
     * task with new input.
     */
    public final void startUpload() {
        Activity hostActivity = getActivity();
        if (pendingShare == null || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed() || !(hostActivity instanceof ValueListener)) {
            return;
        }

        final ValueListener valueChangeListener = (ValueListener) hostActivity;
        if (uploadTask == null) {
            uploadTask = new ShareVideoTask(getActivity(), SupportHelper.getMainHandler(getActivity()), new ShareVideoTask.Callback2() {
                @Override
                public void onProgress(int progress) {
                    valueChangeListener.onValueChanged(progress);
                }

                @Override
                public void onSuccess(Object info) {
                    valueChangeListener.onStateChanged(false);
                    // On success, the encoder's output path becomes the tag label, and the pending
                    // share is re-sent as channel 106 with source type 213.
                    BaseMediaHelper.EditVideoInfo editVideoInfo = (BaseMediaHelper.EditVideoInfo) info;
                    pendingShare.videoInfo.setTagLabel(editVideoInfo.mOutputPath);
                    pendingShare.videoCount = 106;
                    pendingShare.sourceType = 213;
                    shareMgr.shareVideo(pendingShare);
                    uploadTask = null;
                }

                @Override
                public void onError() {
                    valueChangeListener.onStateChanged(false);
                    // The error toast tells a lost connection apart from other failures; both
                    // paths clear uploadTask so the next tap builds a fresh task.
                    if (!AppUtils.isNetworkConnected()) {
                        ToastHelper.showToast(BloodEyeApplication.instance,
                                BloodEyeApplication.instance.getString(R.string.net_not_available), 1000);
                    } else {
                        ToastHelper.showToast(BloodEyeApplication.instance,
                                BloodEyeApplication.instance.getString(R.string.share_failed), 1000);
                    }
                    uploadTask = null;
                }
            });
        }
        // The host enters the busy state here; the success, error and destroy paths each set it
        // back to false.
        valueChangeListener.onStateChanged(true);
        ShareVideoTask.VideoInfo2 videoInfo = new ShareVideoTask.VideoInfo2();
        pendingShare.videoInfo.getVid();
        // The upload input is the video source URL and the user name of the pending share.
        videoInfo.url = pendingShare.videoInfo.getVideoSource();
        videoInfo.text = pendingShare.videoInfo.getUserName();
        uploadTask.start(videoInfo);
    }

    /**
     * Does nothing when no task exists, so onDestroy can call it unconditionally.
     */
    public void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    /**
     * The LoadingView is created lazily for the current activity. Show is skipped while it is
     * already shown, and the whole call is skipped once the fragment is detached.
     */
    public void showLoading(boolean isShow) {
        if (getActivity() == null) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingView(getActivity());
        }
        if (isShow) {
            if (!loadingDialog.shown) {
                loadingDialog.setState(1, com.ralviria.recordlib.R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDialog.hide();
        }
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Only successful results are reported, using the same fields as the click event but with
     * action 5.
     */
    @Override
    public void onResult(boolean success, int target) {
        if (success && videoInfo != null) {
            ReportEvent report = new KewlReport("kewl_video_listshare");
            String vid = videoInfo.getVid();
            report.putSanitizedString("videoid", vid == null ? "" : vid);
            report.params.put("types", Integer.valueOf(statType));
            report.params.put("action", Integer.valueOf(5));
            report.params.put("kid", Integer.valueOf(ShareMgr.mapShareTarget(target)));
            report.flush();
        }
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        if (shareMgr != null) {
            shareMgr.shareTag = shareUrl;
        }
    }

    /**
     * Hands the save to a named pool thread; ImageSaveTask then returns to the main thread to
     * share.
     */
    public final void downloadAndShareImage(Bitmap bitmap, ShareDialog2.ShareData data) {
        ThreadPool.startNamedThread(new ImageSaveTask(this, bitmap, data), "downloadAndShareInsImage",
                10);
    }

}
