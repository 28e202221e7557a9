package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class HeadPickerCancelClickListener implements View.OnClickListener {
    public final DialogSdkUtil.SdkResultHolder sdkResult;
    public final Dialog dialog;

    public HeadPickerCancelClickListener(DialogSdkUtil.SdkResultHolder headImageResult, Dialog dialog) {
        this.sdkResult = headImageResult;
        this.dialog = dialog;
    }

    /**
     * Records result 3 without launching anything, then closes; the picker config is left
     * untouched.
     */
    public void onClick(View v) {
        this.sdkResult.result = 3;
        this.dialog.dismiss();
    }
}
