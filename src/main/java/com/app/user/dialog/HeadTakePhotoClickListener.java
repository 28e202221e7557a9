package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.util.ToastUtils;
import app.share.SupportHelper;
import app.crop.CropHelper;

import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;

import picker.image.crop.core.ImagePickerConfig;
import picker.image.crop.core.SessionIdGenerator;

public final class HeadTakePhotoClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final ImagePickerConfig item;
    public final DialogSdkUtil.SdkResultHolder sdkResult;

    public HeadTakePhotoClickListener(ImagePickerConfig imagePickerConfig, DialogSdkUtil.SdkResultHolder headImageResult, Activity activity, Dialog dialog) {
        this.item = imagePickerConfig;
        this.sdkResult = headImageResult;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The config is reset, marked launched and given a fresh session id before the camera
        // intent is built from it.
        this.item.init();
        ImagePickerConfig imagePickerConfig = this.item;
        imagePickerConfig.cropEnabled = true;
        imagePickerConfig.needCrop = SessionIdGenerator.generate();
        // Result 1 is recorded up front and stays 1 even when no intent can be built.
        this.sdkResult.result = 1;
        Intent intent = CropHelper.buildCameraIntent(this.item);
        if (intent != null) {
            // Camera and storage permissions are requested first; the result returns under request
            // code 128.
            PermissionUtil.startActivityForResultWithPermissions(this.activity, intent, PermissionUtil.cameraStoragePermissions, null, 128);
        } else {
            // No intent: a try-later toast is posted to the main handler instead, and the dialog
            // still closes.
            SupportHelper.getMainHandler(this.activity).post(new Runnable() {
                public void run() {
                    ToastUtils.showToast(HeadTakePhotoClickListener.this.activity, HeadTakePhotoClickListener.this.activity.getString(R.string.try_later), 0);
                }
            });
        }
        this.dialog.dismiss();
    }
}
