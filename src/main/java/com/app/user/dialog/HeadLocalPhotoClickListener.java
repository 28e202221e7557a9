package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.share.SupportHelper;
import app.log2.CommonStrings;
import app.crop.CropHelper;

import com.app.util.PermissionUtil;

import picker.image.crop.core.ImagePickerConfig;
import picker.image.crop.core.SessionIdGenerator;

public final class HeadLocalPhotoClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final ImagePickerConfig item;
    public final DialogSdkUtil.SdkResultHolder sdkResult;

    public HeadLocalPhotoClickListener(ImagePickerConfig imagePickerConfig, DialogSdkUtil.SdkResultHolder headImageResult, Activity activity, Dialog dialog) {
        this.item = imagePickerConfig;
        this.sdkResult = headImageResult;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Same setup as the camera listener, but result 2 is set before the launch flag and a
        // fresh session id.
        this.item.init();
        this.sdkResult.result = 2;
        this.item.cropEnabled = true;
        this.item.needCrop = SessionIdGenerator.generate();
        Intent intent = CropHelper.buildPickIntent(this.item);
        if (intent != null) {
            // Launch exceptions are logged under IMG_PICK and swallowed, so the dialog below still
            // closes.
            try {
                // Only storage permissions are requested; the result returns under request code
                // 127.
                PermissionUtil.startActivityForResultWithPermissions(this.activity, intent, PermissionUtil.storagePermissions, null, 127);
            } catch (Exception e) {
                String tag = "IMG_PICK";
                String prefix = "getChangeHeadImageDialog e = ";
                CommonStrings.logErrorWithTag(e, prefix, e, tag);
            }
        } else {
            // Without an intent, the try-later toast is posted to the main handler rather than
            // launching.
            SupportHelper.getMainHandler(this.activity).post(new Runnable() {
                public void run() {
                    CropHelper.showTryLaterToast();
                }
            });
        }
        this.dialog.dismiss();
    }
}
