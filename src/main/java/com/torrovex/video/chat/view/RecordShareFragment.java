/*
 * Previews a recorded video in a dialog and offers a row of share targets for it. onCreateDialog
 * builds the dialog, fills the icon row from shareMgr.shareChannels and inserts a VideoView.
 * onShow then starts a muted, looping preview and slides the row in. setData has to run before the
 * dialog is shown, because onShow, onClick and onDismiss read videoPath, coverPath and videoInfo.
 * Each icon click builds a ShareData, hands it to shareMgr and sets hasShared so that closing
 * skips the discard prompt. On dismiss the save checkbox decides whether the video and cover files
 * are queued for deletion, and its state is stored per user.
 */
package com.torrovex.video.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import app.api.UserSession;
import app.context.AppState;
import app.live.fragment.listener.ShareDialog2;
import app.share.SharePlatforms;
import app.prefs2.PrefsCache;
import app.alertdialog.AlertDialog2;
import app.alertdialog.ManagedDialog;
import app.chat.room.ScreenRecorder;
import app.chatroom.effect.ShareErrorListener;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.VidInfo;
import com.app.view.RTLDialogFragment;

import java.util.ArrayList;

public class RecordShareFragment extends RTLDialogFragment implements View.OnClickListener,
        DialogInterface.OnShowListener, ShareDialog2.ResultCallback {

    public LinearLayout playerContainer;
    public VideoView videoView;
    public DismissListener dismissListener;
    public Dialog dialog;
    public Dialog discardDialog;
    /**
     * Set by any share icon click and cleared in onDismiss. While it is true, confirmDiscard
     * dismisses at once instead of asking.
     */
    public boolean hasShared = false;

    /**
     * Its selected state is the save choice. It is read when a share is reported and stored on
     * dismiss, and when it is unselected the recorded files are queued for deletion.
     */
    public ImageView saveCheck;

    public View closeView;

    public HorizontalScrollView scrollView;

    public VideoDataInfo videoInfo;

    public String coverPath;
    public String videoPath;

    public View loadingView;

    public ShareMgr shareMgr = null;

    public RecordShareFragment(){
        // Created during construction so that shareChannels is ready when onCreateDialog builds
        // the icon row. getSourceType is read here, so a subclass override also applies to
        // shareMgr.
        shareMgr = new ShareMgr(this, getSourceType());
    }

    public boolean isDialogShowing() {
        // False before onCreateDialog has run and again after onDismiss has cleared the field.
        return dialog != null && dialog.isShowing();
    }

    public int getSourceType() {
        // The same value is given to ShareMgr at construction and put into every ShareData built
        // in onClick.
        return 209;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Without a valid file the preview is not started and the icon row stays INVISIBLE, as
        // onCreateDialog left it. The loading view is also not hidden here.
        if (!ScreenRecorder.isValidVideoFile(videoPath)) {
            return;
        }
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The preview plays muted and loops until onDismiss stops playback.
                mp.setVolume(0, 0);
                mp.setLooping(true);
                mp.start();
            }
        });

        // Slides the share row in from the right. It starts offset in X by record_share_width
        // pixels and ends at its laid-out position, over 450 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                getResources().getDimensionPixelSize(R.dimen.record_share_width),
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0
        );
        translateAnimation.setDuration(450);
        scrollView.startAnimation(translateAnimation);
        // Made visible as the animation starts, so the row first appears at the offset position
        // rather than in place.
        scrollView.setVisibility(View.VISIBLE);

        setLoadingVisible(false);
    }

    public void setLoadingVisible(boolean isShow) {
        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setData(VideoDataInfo videoInfo, VidInfo vid) {
        // Keeps the object returned by videoInfo.clone(), and the capture path, reload and cover
        // tag below are applied to that object, not to the argument. vid supplies the paths that
        // onShow plays and onDismiss may delete.
        this.videoInfo = videoInfo.clone();
        this.videoPath = vid.videoPath;
        this.coverPath = vid.coverPath;
        // The proxy call is followed by reload, the same order onClick uses in its id 114 branch.
        this.videoInfo.proxy.
                access_videocapture(videoPath, 2);
        this.videoInfo.reload();
        this.videoInfo.setExtraTag(vid.coverPath);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so that isDialogShowing and the discard prompt's Yes button can reach
        // it. onDismiss clears it.
        dialog = new ManagedDialog(getActivity(), R.style.recordShareDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.record_share_dialog);

        dialog.setOnShowListener(this);
        dialog.setCanceledOnTouchOutside(false);
        // A Back press with a repeat count of 0 goes through confirmDiscard once, on its release.
        // Returning true consumes it. With outside touches also disabled, every exit passes through
        // confirmDiscard.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        confirmDiscard();
                    }
                    return true;
                }
                return false;
            }
        });


        Dialog fragmentDialog = dialog;

        ArrayList<SharePlatforms.ShareChannel> shareChannels = shareMgr.shareChannels;
        LinearLayout shareList = (LinearLayout) fragmentDialog.findViewById(R.id.share_item_layout);
        // Removes whatever the inflated layout put in the row, so the row holds only channel
        // icons.
        shareList.removeAllViews();

        for (int i = 0; i < shareChannels.size(); i++) {
            SharePlatforms.ShareChannel channel = shareChannels.get(i);
            ImageView icon = new ImageView(getContext());
            LinearLayout.LayoutParams le = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.size_64),
                    getResources().getDimensionPixelSize(R.dimen.size_40));
            le.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            le.bottomMargin = getResources().getDimensionPixelSize(R.dimen.size_9);
            icon.setImageResource(channel.iconRes);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // onClick casts this tag back to Integer to pick the share channel. Every icon uses
            // this fragment as its click listener.
            icon.setTag(channel.id);
            icon.setOnClickListener(this);
            icon.setLayoutParams(le);
            shareList.addView(icon);

        }

        playerContainer = (LinearLayout) fragmentDialog.findViewById(R.id.player_container);
        scrollView = (HorizontalScrollView) fragmentDialog.findViewById(R.id.scroll_view);
        // Hidden until onShow slides it in.
        scrollView.setVisibility(View.INVISIBLE);

        // Built on the application context and added to the container in code. onDismiss removes
        // it, and each call to onCreateDialog adds a fresh one.
        videoView = new VideoView(AppState.application);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        );
        videoView.setLayoutParams(lp);
        playerContainer.addView(videoView);

        videoView.setOnErrorListener(new ShareErrorListener(this));

        closeView = fragmentDialog.findViewById(R.id.close);
        loadingView = fragmentDialog.findViewById(R.id.loading_view);
        // Giving the overlay a click listener makes it clickable, so while loading is shown it
        // takes taps that would otherwise reach the views under it.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // won't do anything here
            }
        });

        saveCheck = (ImageView) fragmentDialog.findViewById(R.id.save_check);
        // The initial state comes from the per-user preference that onDismiss writes.
        boolean saveChecked = PrefsCache.getInstance(getActivity())
                .isRecordShareSaveVideo(UserSession.AccountManagerHolder.getUid());
        saveCheck.setSelected(saveChecked);

        saveCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling only changes the view's selected state. The preference is written when
                // the dialog is dismissed.
                view.setSelected(!view.isSelected());
            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscard();
            }
        });


        // An empty BitmapDrawable replaces the theme's window background. The window is centered
        // with no offset and sized to its content.
        Window window = dialog.getWindow();
        Drawable d = new BitmapDrawable();
        window.setBackgroundDrawable(d);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(android.view.Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        return dialog;
    }

    @Override
    public void onResult(boolean result, int shareType) {

    }

    @Override
    public void onClick(View v) {
        // The channel id stored on the icon in onCreateDialog. The same id goes into
        // data.videoCount and is mapped to a report target.
        int id = (Integer) v.getTag();
        ShareDialog2.ShareData data = new ShareDialog2.ShareData();
        data.videoInfo = videoInfo;
        data.sourceType = getSourceType();
        data.desc = data.getShareText();
        data.videoCount = id;
        data.shareFrom = 9;
        // Set before the share starts, so a later close skips the discard prompt whatever the
        // share's outcome.
        hasShared = true;

        // source is 1 when the video's user id equals the signed-in uid and 2 otherwise. saveVideo
        // is 1 when the save box is checked and 2 otherwise. For example, a checked box on another
        // user's video reports source 2 and saveVideo 1.
        int source = TextUtils.equals(videoInfo.getUserId(), UserSession.AccountManagerHolder.getUid())
                ? 1 : 2;
        int saveVideo = saveCheck.isSelected() ? 1 : 2;
        final int shareTarget = ShareMgr.mapShareTarget(id);

        if (id == 100) {
            // This overlay stays up until onDismiss hides it.
            setLoadingVisible(true);
        }

        // For channel id 106 the share URL is copied to the clipboard at once, but shareVideo and
        // the report run only when the tip's OK button is pressed. If the tip closes any other
        // way, nothing is shared or reported, although hasShared is already true.
        if (id == 106) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(getContext());
            builder.params.message = getString(R.string.share_url_tip);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shareMgr.shareVideo(data);
                    RecordDialog.reportRecord(shareTarget, videoInfo.getVid(),
                            UserSession.AccountManagerHolder.getUid(), 0L, source, saveVideo);
                }
            });

            AlertDialog2 alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            String url = data.videoInfo.getShareUrl();
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is empty; only the URL text is placed on the clipboard.
            ClipData clipData = ClipData.newPlainText("", url);
            clipboardManager.setPrimaryClip(clipData);
            // Returns so that the share and report below do not also run immediately for this
            // channel.
            return;
        }

        if(id == 114){
            // data.videoInfo is the same object as this.videoInfo, so for channel id 114 the
            // status change and reload remain on it for any later share from this dialog.
            data.videoInfo.proxy.access_status(7, 2);
            data.videoInfo.reload();
        }
        shareMgr.shareVideo(data);
        RecordDialog.reportRecord(shareTarget, videoInfo.getVid(),
                UserSession.AccountManagerHolder.getUid(), 0L, source, saveVideo);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Teardown runs in this order: notify the listener, stop playback, queue the files if they
        // are not saved, store the save choice, then detach the VideoView and reset state.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed(dialog);
        }

        if (videoView.canPause()) {
            videoView.stopPlayback();
        }

        // Unchecked means both the recorded video and its cover go to
        // ScreenRecorder.addPendingDelete. Checked keeps both files.
        if (!saveCheck.isSelected()) {
            ScreenRecorder.addPendingDelete(videoPath);
            ScreenRecorder.addPendingDelete(coverPath);
        }

        Activity a = getActivity();
        // The preference is written only while the host activity is alive and not finishing.
        // Otherwise the choice made in this dialog is not stored.
        if (a != null && !a.isFinishing() && !a.isDestroyed()) {
            PrefsCache.getInstance(getActivity())
                    .setRecordShareSaveVideo(UserSession.AccountManagerHolder.getUid(), saveCheck.isSelected());
        }

        videoView.setOnPreparedListener(null);
        playerContainer.removeView(videoView);
        // Reset so that a reused fragment asks before discarding again.
        hasShared = false;
        setLoadingVisible(false);
        shareMgr.onHostPause();
        // Cleared so that isDialogShowing reports false and the discard prompt's Yes button does
        // nothing after dismissal.
        this.dialog = null;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached from the close view and from the Back key. After any share it dismisses without
     * asking. Otherwise it shows a Yes/No prompt: Yes dismisses the share dialog, which runs
     * onDismiss and its file handling, and No leaves everything as it is.
     */
    public void confirmDiscard() {
        if (hasShared) {
            // The state-loss variant lets the dismiss go ahead even after the activity has saved
            // its state.
            dismissAllowingStateLoss();
            return;
        }

        AlertDialog2.Builder builder =
                new AlertDialog2.Builder(getActivity());
        builder.setMessage(R.string.discard_record);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // This is the fragment's dialog field, not the callback's argument.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        discardDialog = builder.create();
        discardDialog.setCanceledOnTouchOutside(false);
        // discardDialog holds the prompt only while it is on screen.
        discardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                discardDialog = null;
            }
        });
        discardDialog.show();

    }


    public interface DismissListener {
        void onDismissed(DialogInterface dialog);

    }
}
