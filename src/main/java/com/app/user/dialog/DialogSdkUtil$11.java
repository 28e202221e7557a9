package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.analytics.KewlReport;
import app.config.AppUtils;
import app.api.UserSession;
import app.log2.CommonStrings;

import com.app.util.PermissionUtil;

import picker.image.crop.core.ImagePickerConfig;
import picker.image.crop.core.SessionIdGenerator;
import app.crop.CropHelper;

public final class DialogSdkUtil$11 implements View.OnClickListener {
    public final    DialogSdkUtil.SdkResultHolder holder;
    public final    ImagePickerConfig   config;
    public final    Activity            activity;
    public final    Dialog              dialog;

    public DialogSdkUtil$11(ImagePickerConfig config, DialogSdkUtil.SdkResultHolder holder, Activity activity, Dialog dialog) {
        this.config = config;
        this.holder = holder;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Here the report is sent before the session is marked started, whereas the camera path
        // starts the session first.
        config.init();
        holder.result = 2;
        if ((activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity"))) {
            KewlReport reportEvent = new KewlReport("kewl_headp_editor");
            reportEvent.params.put("kid", Integer.valueOf(holder.result));
            String uid = UserSession.instance.getUid();
            if (uid == null) {
                uid = "";
            }
            reportEvent.putSanitizedString("uid", uid);
            reportEvent.params.put("resource", Integer.valueOf(0));
            reportEvent.flush();
        }
        ImagePickerConfig pickerConfig = config;
        pickerConfig.cropEnabled = true;
        pickerConfig.needCrop = SessionIdGenerator.generate();
        Intent intent = CropHelper.buildPickIntent(config);
        if (intent != null) {
            // Any exception from starting the picker is logged under IMG_PICK and not rethrown,
            // and the dialog still closes.
            try {
                // Request code 127 marks a gallery result. Only storage permissions are requested.
                PermissionUtil.startActivityForResultWithPermissions(activity, intent, PermissionUtil.storagePermissions, null, 127);
            } catch (Exception e) {
                CommonStrings.logErrorWithTag(e, "getChangeHeadImageDialog e = ", e, "IMG_PICK");
            }
        } else{
            // With no gallery intent, the try-later toast is posted to the main handler.
            AppUtils.getMainHandler(activity).post(new Runnable() {
                public void run() {
                    CropHelper.showTryLaterToast();
                }
            });
        }
        dialog.dismiss();
    }
}
