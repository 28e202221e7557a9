/*
 * Runs the avatar step of profile setup: the user picks an image, optionally crops it, sees a
 * preview, uploads it, and then submits the profile and moves on to InterestLabelActivity.
 * onCreate shows a placeholder avatar chosen by the cached gender, wires the back, Next and avatar
 * buttons, sets up a 720x1280 crop, and takes a clone of the session account. Tapping the avatar
 * or the upload text opens the picker with request code 127. onActivityResult hands results to
 * CropHelper, whose callbacks pass the image to showSelectedAvatar, which previews it and starts
 * the upload. onAvatarUploaded enables Next on success, and Next calls submitUserInfo.
 */
package com.app.user.datum.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.user.datum.callback.PictureUploadCallback;
import app.user.profile.login.ThirdRegAvatarTask;
import app.net.request.EditProfileRequest;
import app.network.ResponseContext;
import app.prefs2.PrefsCache;
import app.hostcheck.AppHelper;
import app.log2.CommonStrings;
import app.crop.CropHelper;
import com.app.live.utils.CommonsSDK;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.util.PermissionUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;
import picker.image.crop.core.SessionIdGenerator;

public class PictureUploadActivity extends LoginBaseAct {

    private RegisterBottomButton nextButton;
    private LowMemImageView recommendAvatar;
    public FrescoImageWarpper avatarImage;
    public ImageView addImageView;
    private TextView uploadText;
    private View avatarLayout;
    private View backButton;
    /**
     * Shared with the crop callback through getPickerConfig, so the picker and the result handling
     * both read the same needCrop and size settings.
     */
    private ImagePickerConfig imageCropper;

    /**
     * Holds the profile being edited. It is refreshed after a successful upload, read by
     * submitUserInfo, and made the current account only when the submit succeeds.
     */
    private AccountInfo accountInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_picture_upload);

        String gender = PrefsCache.getInstance(AppState.application).cacheFillInfoGender();
        recommendAvatar = (LowMemImageView) findViewById(R.id.low_recommend_avatar);
        recommendAvatar.setVisibility(View.VISIBLE);
        // Only the cached value "1" selects the man placeholder; any other value, including null
        // or empty, gets the other drawable.
        if (TextUtils.equals(gender, "1")) {
            recommendAvatar.setImageResource(R.drawable.recommend_man);
        } else {
            recommendAvatar.setImageResource(R.drawable.recommend_feman);
        }

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureUploadActivity.this.finishWithTransition();
            }
        });

        avatarLayout = findViewById(R.id.layout_avatar);
        uploadText = (TextView) findViewById(R.id.tv_upload);
        nextButton = (RegisterBottomButton) findViewById(R.id.btn_next);
        nextButton.setBtnText(R.string.next);
        // Next stays disabled until onAvatarUploaded receives result code 200, so the profile
        // cannot be submitted without an uploaded avatar.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureUploadActivity.this.submitUserInfo();
            }
        });

        avatarImage = (FrescoImageWarpper) findViewById(R.id.img_avatar);
        addImageView = (ImageView) findViewById(R.id.img_add);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureUploadActivity.this.openImagePicker();
            }
        });
        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureUploadActivity.this.openImagePicker();
            }
        });

        // Aspect 720:1280 reduces to 9:16, and the output is exactly 720x1280 pixels, so every
        // cropped avatar is a portrait of that size.
        if (imageCropper == null) {
            imageCropper = new ImagePickerConfig(this);
            imageCropper.aspectX = 720;
            imageCropper.aspectY = 1280;
            imageCropper.outputX = 720;
            imageCropper.outputY = 1280;
        }
        imageCropper.init();
        imageCropper.cropEnabled = true;
        // needCrop decides which callback shows the image: when it is false, onPicked shows it
        // directly; when it is true, only onCropped does.
        imageCropper.needCrop = SessionIdGenerator.generate();
        // The session account is not modified directly; setCurrentAccount installs this copy only
        // after the server accepts the submit.
        accountInfo = UserSession.instance.getAccount().clone();
    }

    private void openImagePicker() {
        // Repeated quick taps are dropped, so the picker is not launched twice.
        if (CommonsSDK.isRapidClick()) {
            return;
        }
        hideSoftInput();
        // A null intent means no picker is available, and the user gets a try-later toast instead.
        Intent intent = CropHelper.buildPickIntent(imageCropper);
        if (intent != null) {
            try {
                // Request code 127 must match the check in onActivityResult, or the picked image
                // would be ignored.
                PermissionUtil.startActivityForResultWithPermissions(this, intent,
                        PermissionUtil.storagePermissions, null, 127);
            } catch (Exception e) {
                // Launch failures are logged with the tag IMG_PICK and are not rethrown, so the
                // screen stays usable.
                CommonStrings.appendExceptionAndLog(e,
                        CommonStrings.newBuilder("getChangeHeadImageDialog e = "), "IMG_PICK");
            }
        } else {
            CropHelper.showTryLaterToast();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the placeholder or the previous image stays
        // on screen.
        if (resultCode == Activity.RESULT_OK) {
            // Only codes 127 and 128 reach CropHelper. A crop that CropHelper starts through
            // startForResult comes back here and is handled only if it uses one of these codes.
            if (requestCode == 127 ||
                    requestCode == 128) {
                CropHelper.handleCropResult(new ChatResultCallback() {

                    @Override
                    public void startForResult(Intent cropIntent, int cropRequestCode) {
                        PictureUploadActivity.this.startActivityForResult(cropIntent, cropRequestCode);
                    }

                    @Override
                    public void onPicked(Uri imageUri) {
                        // When cropping is on, the picked image is not shown; onCropped shows the
                        // final image later, so the preview is not set twice.
                        if (imageCropper != null && !imageCropper.needCrop) {
                            showSelectedAvatar(imageUri);
                        }
                    }

                    @Override
                    public void onCropped(Uri imageUri) {
                        showSelectedAvatar(imageUri);
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public ImagePickerConfig getPickerConfig() {
                        return imageCropper;
                    }
                }, requestCode, resultCode, data);
            }
        }
    }

    private void showSelectedAvatar(Uri imageUri) {
        uploadText.setVisibility(View.VISIBLE);
        recommendAvatar.setVisibility(View.GONE);
        addImageView.setVisibility(View.GONE);

        // Enlarges the avatar container for the preview: height becomes 400dp in pixels, the ratio
        // is set to "h,7:4", and left and right parent constraints center it horizontally.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avatarLayout.getLayoutParams();
        layoutParams.height = ScreenUtils2.dpToPx(400.0F);
        layoutParams.dimensionRatio = "h,7:4";
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        avatarLayout.setLayoutParams(layoutParams);

        // The same decoded bitmap is both shown and uploaded, so the preview matches what is sent.
        Bitmap bitmap = CropHelper.loadBitmap(BloodEyeApplication.instance, imageUri);
        avatarImage.setImageBitmap(bitmap);

        // For accounts whose loginType flag is set, the static ThirdRegAvatarTask.skipUpload is
        // turned on before this upload starts.
        if (accountInfo.loginType.flag) {
            ThirdRegAvatarTask.skipUpload = true;
        }

        showLoadingMessage();
        // The upload result is delivered to a PictureUploadCallback built with this activity; the
        // loading message is shown just before the upload starts.
        NotiShowConfig.uploadAvatar(bitmap, 1, new PictureUploadCallback(this));
    }

    private void submitUserInfo() {
        // The request carries the nickname, gender and birthday from the cloned account, which by
        // now has been refreshed from the upload result.
        EditProfileRequest request = new EditProfileRequest(0);
        request.nickname = accountInfo.nickname;
        request.sex = accountInfo.gender;
        request.birthday = accountInfo.birthday;

        request.liveData = observeNetworkData(new Observer<ResponseContext>() {
            @Override
            public void onChanged(ResponseContext responseContext) {
                // The loading tip is dismissed on every response, success or not.
                dismissTip();
                // Only result code 1 counts as success; any other code leaves the caches and the
                // account untouched and shows a server-error toast.
                if (responseContext.resultCode == 1) {
                    // 清除缓存
                    PrefsCache nicknamePrefs = PrefsCache.getInstance(AppState.application);
                    // Each cached fill-in key is cleared to an empty string twice, once through
                    // editor.putString and once through put.
                    nicknamePrefs.editor.putString("cache_fill_info_nickname", "");
                    nicknamePrefs.put("cache_fill_info_nickname", (Object) "");
                    PrefsCache genderPrefs = PrefsCache.getInstance(AppState.application);
                    genderPrefs.editor.putString("cache_fill_info_gender", "");
                    genderPrefs.put("cache_fill_info_gender", (Object) "");
                    PrefsCache birthdayPrefs = PrefsCache.getInstance(AppState.application);
                    birthdayPrefs.editor.putString("cache_fill_info_birthday", "");
                    birthdayPrefs.put("cache_fill_info_birthday", (Object) "");

                    // 保存个人信息
                    UserSession.instance.setCurrentAccount(accountInfo);
                    // Marks this uid's fill-info flag as false in the preferences.
                    PrefsCache.getInstance(AppState.getAppContext()).setFinishFillInfo(UserSession.instance.getUid(), false);

                    // Finishing before starting the next screen removes this step from the back
                    // stack.
                    finish();
                    startActivity(new Intent(PictureUploadActivity.this, InterestLabelActivity.class));
                } else {
                    showToastRes(R.string.server_exception);
                }
            }
        });
        // The response arrives through the observer attached to request.liveData.
        HttpManager.getInstance().send(request);
    }

    /**
     * Handles an upload result. Code 200 enables Next, reports the upload, saves the account and
     * re-clones it. Code 1001 restores the add icon, clears the preview and shows the server's
     * message. Any other code changes nothing.
     */
    public final void onAvatarUploaded(final Object obj) {
        AccountInfo accountInfo = (AccountInfo) obj;

        if (accountInfo.getResultCode() == 200) {
            nextButton.setEnabled(true);
            showToastRes(R.string.change_image_success);
            AppHelper.reportAvatarUpload(1, accountInfo.face, 1, 0, 0);
            UserSession.instance.saveAccountInfo((AccountInfo) obj);
            // The re-clone replaces the local copy with the saved account, so a later submit
            // starts from the uploaded data.
            this.accountInfo = UserSession.instance.getAccount().clone();
        } else if (accountInfo.getResultCode() == 1001) {
            addImageView.setVisibility(View.VISIBLE);
            avatarImage.setImageBitmap(null);
            showToast(accountInfo.getUploadErrorMsg());
            AppHelper.reportAvatarUpload(1, "", 1, 0, 1);
        }
    }
}
