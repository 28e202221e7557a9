/*
 * Lets the user pick a live-room cover from the gallery, optionally crop it, upload it, and then
 * return to the host activity's prepare screen. A tap on the cover, or on the start text before
 * any upload has succeeded, first checks storage permission and requests it with code 2 if needed.
 * pickPicture then launches the picker through the host activity with request 127. CropHelper
 * turns the result into onPicked or onCropped, and applyCover loads the bitmap, hands it to
 * CoverUploader and shows it. The upload outcome is posted to the handler, which sets
 * coverUploaded, the start text color and the tip; analytics events are flushed at each step.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.R;
import com.app.user.ToastManager;
import com.app.user.fra.BaseFra;
import com.app.util.PermissionUtil;
import com.app.view.RoundRectImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import image.crop.handler.base.CropConfig;
import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;
import app.api.UserSession;
import lib.base.app.upload.cover.CoverUploader;
import app.share.SupportHelper;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.context.AppState;
import app.util.ToastUtils;
import app.crop.CropHelper;

public class UploadCoverFragment extends BaseFra implements ChatResultCallback, View.OnClickListener, CoverUploader.Callback {
    public View rootView;
    public RoundRectImageView coverImage;
    public TextView startLiveText;
    public View uploadTip;
    public View closeView;
    public UpLiveActivity upLiveActivity;
    /**
     * Picker and crop settings, created in onCreate and reset by init() on every pick. CropHelper
     * reads them back through getPickerConfig, and onPicked checks cropEnabled to decide whether
     * to wait for a crop.
     */
    public ImagePickerConfig cropParams;//for 封面
    /**
     * Set true only by a success message in the handler. It decides whether the start text goes on
     * to the prepare screen or reopens the picker, and it is sent as "kid" in the kewl_60010
     * events.
     */
    public boolean coverUploaded;
    /**
     * Each fade animation starts its partner when it ends, so a pair keeps alternating on its view
     * once one of them is started.
     */
    public Animation coverFadeAnim;
    public Animation coverFadeBackAnim;
    public Animation buttonFadeAnim;
    public Animation buttonFadeBackAnim;
    public CoverUploader coverUploader = null;
    /**
     * Receives the what codes set in onUploadResult. It returns early once the activity is
     * finishing or destroyed, so views and upLiveActivity are not touched after the screen goes
     * away.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity == null || baseActivity.isFinishing() || baseActivity.isActivityDestroyed()) {
                return;
            }
            // Codes 1 and 257 are handled the same way: the text gets the enabled color, the tip
            // hides and the host goes back to its prepare fragment.
            if (msg.what == 1) {
                coverUploaded = true;
                updateStartButton(UploadCoverFragment.this, coverUploaded);
                uploadTip.setVisibility(View.INVISIBLE);
                upLiveActivity.restorePrepareFragment();
            } else if (msg.what == 257) {
                coverUploaded = true;
                updateStartButton(UploadCoverFragment.this, coverUploaded);
                uploadTip.setVisibility(View.INVISIBLE);
                upLiveActivity.restorePrepareFragment();
            } else if (msg.what == 258) {

                // Code 258 marks failure with a toast but keeps the current cover image on screen.
                coverUploaded = false;
                updateStartButton(UploadCoverFragment.this, coverUploaded);
                ToastUtils.showToast(upLiveActivity, upLiveActivity.getString(R.string.set_cover_failed), Toast.LENGTH_SHORT);
            } else {//msg.what == 2
                // Every other code lands here, including the 2 that onUploadResult sends on
                // failure, and the preview goes back to the upload icon.
                coverUploaded = false;
                updateStartButton(UploadCoverFragment.this, coverUploaded);
                coverImage.setImageResource(R.drawable.upload_icon);
            }
        }
    };

    /**
     * Only VISIBLE counts as shown, so a root that is INVISIBLE also returns false.
     */
    public boolean isContentVisible() {
        // 最顶部布局是否显示
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden root takes no layout space.
     */
    public void setContentVisible(boolean bottomShow) {
        if (bottomShow) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches set the same selector background, so only the text color shows whether
     * starting is allowed: white after an upload, cannot_up_live_color before. It needs
     * startLiveText and upLiveActivity set, so it can only run after onCreateView.
     */
    public static void updateStartButton(UploadCoverFragment fragment, boolean success) {

        if (success) {
            fragment.startLiveText.setBackgroundResource(R.drawable.start_up_live_btn_selector);
            fragment.startLiveText.setTextColor(fragment.upLiveActivity.getResources().getColor(R.color.white));
        } else {
            fragment.startLiveText.setBackgroundResource(R.drawable.start_up_live_btn_selector);
            fragment.startLiveText.setTextColor(fragment.upLiveActivity.getResources().getColor(R.color.cannot_up_live_color));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is an UpLiveActivity; any other host throws ClassCastException
        // here.
        upLiveActivity = ((UpLiveActivity) getActivity());
        cropParams = new ImagePickerConfig(AppState.context);
        coverUploaded = false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once and kept across view re-creation. The lookups, listeners
        // and animations below are bound again on every call, so they always refer to this same
        // hierarchy.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.layout_upload, null);// 先加载对应到当前的Activity
        }
        coverImage = (RoundRectImageView) rootView.findViewById(R.id.edit_live_cover);
        startLiveText = (TextView) rootView.findViewById(R.id.txt_video_start_live);
        uploadTip = rootView.findViewById(R.id.upload_tip);
        closeView = rootView.findViewById(R.id.img_close);

        startLiveText.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        closeView.setOnClickListener(this);

        coverFadeAnim = AnimationUtils.loadAnimation(AppState.context, R.anim.alpha_anim_prepare_bg);
        // When the cover fade ends, the fade-back starts on the cover; that one's listener starts
        // this one again, giving an endless loop.
        coverFadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverImage.startAnimation(coverFadeBackAnim);
            }

        });

        coverFadeBackAnim = AnimationUtils.loadAnimation(AppState.context, R.anim.alpha_anim_prepare_bg2);
        coverFadeBackAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverImage.startAnimation(coverFadeAnim);
            }

        });


        buttonFadeAnim = AnimationUtils.loadAnimation(AppState.context, R.anim.alpha_anim_prepare_bg);
        // The same ping-pong as the cover pair, here applied to the start text.
        buttonFadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLiveText.startAnimation(buttonFadeBackAnim);
            }

        });

        buttonFadeBackAnim = AnimationUtils.loadAnimation(AppState.context, R.anim.alpha_anim_prepare_bg2);
        buttonFadeBackAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLiveText.startAnimation(buttonFadeAnim);
            }

        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The uploader is created only once the view exists, with this fragment as its callback.
        // An applyCover call before this point would find coverUploader null.
        coverUploader = new CoverUploader(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 2 matches the requestPermissions calls in onClick. If every storage
        // permission is now granted the picker opens; otherwise the denied-permission dialog is
        // shown with code 291.
        if (requestCode == 2) {
            if (!PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                pickPicture();
            } else {
                PermissionUtil.showPermissionDeniedDialog(activity, permissions, false, 291);
            }
        }

    }

    /**
     * Each call resets the shared config, forces the gallery source and takes the crop flag from
     * CropConfig. A null intent only clears the CropHelper cache. The intent is started on the
     * host activity, so the 127 result goes to UpLiveActivity's onActivityResult. A launch
     * failure, such as no app being able to handle the intent, is logged and the cache is cleared.
     */
    public final void pickPicture() {
        if (null != cropParams) {
            cropParams.init();
            cropParams.fromGallery = true;
            cropParams.cropEnabled = CropConfig.isCropEnabled();
            Intent intent = CropHelper.buildPickIntent(cropParams);
            if (intent == null) {
                CropHelper.clearCache();
            } else {
                try {
                    upLiveActivity.startActivityForResult(intent, 127);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d("IMG_PICK",
                            "UploadCoverFragment pickPicture e = " + e.toString());
                    CropHelper.clearCache();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A cover tap always leads to a new pick, even when a cover is already uploaded.
        if (id == R.id.edit_live_cover) {
            if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                requestPermissions(PermissionUtil.storagePermissions, 2);
            } else {
                pickPicture();
            }
        } else if (id == R.id.txt_video_start_live) {
            // Before any upload succeeds, the start text acts like a cover tap and opens the
            // picker instead of proceeding.
            if (coverUploaded) {
                upLiveActivity.restorePrepareFragment();
            } else {
                if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                    requestPermissions(PermissionUtil.storagePermissions, 2);
                } else {
                    pickPicture();
                }
            }
        } else if (id == R.id.img_close) {
            // Close finishes the whole host activity, not just this fragment.
            upLiveActivity.finish();
        }
    }

    @Override
    public void onUploadResult(int errorId, Object data) {
        // The message is obtained from the handler so that sendMessage delivers it there.
        Message msg = handler.obtainMessage();

        // An errorId of 1 means success and is reported with kid 0. Any other value is reported
        // with kid 1 and sent as what 2, which makes the handler reset the preview icon.
        if (errorId == 1) {
            ReportEvent report = new KewlReport("kewl_uphoto");
            report.params.put("source", Integer.valueOf(2));
            report.params.put("kid", Integer.valueOf(0));
            report.flush();
            msg.what = 1;
            handler.sendMessage(msg);

        } else {
            ReportEvent report = new KewlReport("kewl_uphoto");
            report.params.put("source", Integer.valueOf(2));
            report.params.put("kid", Integer.valueOf(1));
            report.flush();
            msg.what = 2;
            // The error text combines a fixed code string with "unknown error" and is shown for
            // 5000 ms. A tap on it sends feedback with that text, but getActivity() is checked
            // again because the toast can outlive the fragment.
            final SpannableStringBuilder builder = ToastManager.buildErrorMessage(String.valueOf(327682), "unknown error");
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                ToastManager.getInstance().show(activity, builder, 5000L, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FragmentActivity currentActivity = getActivity();
                        if (currentActivity != null) {
                            SupportHelper.sendFeedbackSafe(currentActivity, 2, builder.toString());
                        }
                    }
                });
            }
            // The failure message is sent even when no activity was there for the toast; the
            // handler then returns early by itself.
            handler.sendMessage(msg);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // OK results for request 128 and pick request 127 go through the same CropHelper call,
        // which ends in onPicked, onCropped or onError. Any non-OK result, such as a cancelled
        // pick, is reported as kewl_60010 with status "2".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 128) {
                CropHelper.handleCropResult(this, requestCode, resultCode, intent);
            } else if (requestCode == 127) {// 图片选取过来的
                CropHelper.handleCropResult(this, requestCode, resultCode, intent);
            }
        } else {
            ReportEvent report = new KewlReport("kewl_60010");
            report.putString("kid", coverUploaded ? "1" : "0");
            String userId = UserSession.instance.getUserId();
            report.putString("userid2", userId == null ? "" : userId);
            report.putString("status", "2");
            report.flush();
        }
        // Permission code 2 is checked here as well, so the picker opens if storage access is
        // granted by the time this result arrives.
        if (requestCode == 2) {
            if (!PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                pickPicture();
            }
        }
    }

    @Override
    public void onCropped(Uri resultUri) {
        applyCover(resultUri);
    }

    @Override
    public void onError(String content) {
        // A crop failure is reported with kid 3, next to 0 and 1 for upload success and failure,
        // and the content is shown in a long toast.
        ReportEvent report = new KewlReport("kewl_uphoto");
        report.params.put("source", Integer.valueOf(2));
        report.params.put("kid", Integer.valueOf(3));
        report.flush();
        ToastUtils.showToast(AppState.context, "Crop failed: " + content, Toast.LENGTH_LONG);

    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(AppState.context, "Crop canceled!", Toast.LENGTH_LONG);
    }

    @Override
    public void onPicked(Uri resultUri) {
        // With cropping on, the raw pick is ignored and the cover is applied in onCropped, so
        // it is never uploaded twice.
        if (!cropParams.cropEnabled) {
            applyCover(resultUri);
        }
    }

    /**
     * Reports kewl_60010 with status "1", where kid "1" means a cover was already uploaded before
     * this one. The preview shows the new bitmap at once, before the upload finishes; a failure
     * later resets it through handler code 2.
     */
    public final void applyCover(Uri resultUri) {
        ReportEvent report = new KewlReport("kewl_60010");
        report.putString("kid", coverUploaded ? "1" : "0");
        String userId = UserSession.instance.getUserId();
        report.putString("userid2", userId == null ? "" : userId);
        report.putString("status", "1");
        report.flush();
        Bitmap bitmap = CropHelper.loadBitmap(AppState.context, resultUri);
        coverUploader.upload(bitmap);
        coverImage.setImageBitmap(bitmap);
    }

    @Override
    public ImagePickerConfig getPickerConfig() {
        return cropParams;
    }

    @Override
    public void startForResult(Intent intent, int requecode) {
        try {
            startActivityForResult(intent, requecode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadStart() {

    }
}
