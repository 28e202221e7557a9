package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.util.ToastUtils;
import app.config.AppUtils;
import app.api.UserSession;

import com.app.livesdk.R;
import com.app.util.PermissionUtil;

import picker.image.crop.core.ImagePickerConfig;
import picker.image.crop.core.SessionIdGenerator;
import app.crop.CropHelper;

public final class DialogSdkUtil$10 implements View.OnClickListener {
    public final    DialogSdkUtil.SdkResultHolder holder;
    public final    ImagePickerConfig   config;
    public final    Activity            activity;
    public final    Dialog              dialog;

    public DialogSdkUtil$10(ImagePickerConfig config, DialogSdkUtil.SdkResultHolder holder, Activity activity, Dialog dialog) {
        this.config = config;
        this.holder = holder;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reset the config, then mark the session started with a fresh id before the camera intent
        // is built from it.
        config.init();
        ImagePickerConfig pickerConfig = config;
        pickerConfig.cropEnabled = true;
        pickerConfig.needCrop = SessionIdGenerator.generate();
        holder.result = 1;
        // The event is sent only when the host activity's local class name equals this exact
        // string.
        if ((activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity"))) {
            ReportEvent reportEvent = new KewlReport("kewl_headp_editor");
            reportEvent.params.put("kid", Integer.valueOf(holder.result));
            String uid = UserSession.instance.getUid();
            // A missing uid is reported as an empty string.
            if (uid == null) {
                uid = "";
            }
            reportEvent.putSanitizedString("uid", uid);
            reportEvent.params.put("resource", Integer.valueOf(0));
            reportEvent.flush();
        }
        // Null means no camera intent could be built, and the user gets a try-later toast instead.
        // Request code 128 tells this result apart from the gallery's 127.
        Intent intent = CropHelper.buildCameraIntent(config);
        if (intent != null) {
            PermissionUtil.startActivityForResultWithPermissions(activity, intent, PermissionUtil.cameraStoragePermissions, null, 128);
        } else{
            AppUtils.getMainHandler(activity).post(new Runnable() {
                public void run() {
                    ToastUtils.showToast(activity, activity.getString(R.string.try_later), 0);
                }
            });
        }
        // Dismisses in every case, including when no intent was built.
        dialog.dismiss();
    }
}
