/*
 * Builds a fill-info dialog and supplies small click listeners for other dialogs. Each listener
 * holds the dialog it closes and, in most cases, a ResultCallback. It turns a click into a
 * dismissal, an integer result code (sometimes with a value), an analytics event or an
 * image-picker launch. The photo listeners share a SdkResultHolder with their creator and record
 * the chosen action in it before starting the camera or the gallery with request codes 128 and
 * 127.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.alertdialog.ManagedDialog;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.config.AppUtils;
import app.crop.CropHelper;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.app.util.PermissionUtil;

import picker.image.crop.core.ImagePickerConfig;
import picker.image.crop.core.SessionIdGenerator;

public class DialogSdkUtil {
    public static int lastAction;

    /**
     * Mutable box shared with the picker listeners: they store 1 for camera, 2 for gallery and 3
     * for cancel, and the same number goes into the report's kid.
     */
    public static class SdkResultHolder {
        public int result;
    }

    /**
     * The dialog is centered with zero offsets and wraps its content; its ok view opens the
     * fill-info screen with argument 1 and then dismisses. The dialog is returned unshown, so the
     * caller must show it.
     */
    public static Dialog createFillInfoDialog(final Activity activity) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fill_info);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // dialog_fill_info must contain an ok view, or this throws NullPointerException.
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppNavigator) ServiceLocator.getInstance().navigator).openFillInfo(activity, 1);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Only dismisses the dialog, with no callback; SdkCloseClickListener and
     * VerifyCancelClickListener behave the same.
     */
    public static final class SdkDismissClickListener implements View.OnClickListener {
        public final    Dialog              dialog;

        public SdkDismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    public static final class SdkCloseClickListener implements View.OnClickListener {
        public final    Dialog              dialog;

        public SdkCloseClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Appeal tips codes: close and negative report 2, positive reports 1 and the rule link reports
     * 3. The dialog is dismissed before the callback runs, and a null callback just dismisses.
     */
    public static final class AppealTipsCloseClickListener implements View.OnClickListener {
        public final    Dialog              dialog;
        public final    ResultCallback      callback;

        public AppealTipsCloseClickListener(Dialog dialog, ResultCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(2, null);
            }
        }
    }

    public static final class AppealTipsNegativeClickListener implements View.OnClickListener {
        public final    Dialog              dialog;
        public final    ResultCallback      callback;

        public AppealTipsNegativeClickListener(Dialog dialog, ResultCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(2, null);
            }
        }
    }

    public static final class AppealTipsPositiveClickListener implements View.OnClickListener {
        public final    Dialog              dialog;
        public final    ResultCallback      callback;

        public AppealTipsPositiveClickListener(Dialog dialog, ResultCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(1, null);
            }
        }
    }

    /**
     * Unlike the other tips listeners, this one leaves the dialog open and only reports 3.
     */
    public static final class AppealTipsRuleClickListener implements View.OnClickListener {
        public final    ResultCallback      callback;

        public AppealTipsRuleClickListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onResult(3, null);
            }
        }
    }

    /**
     * Reports code 1 with the menu choice as the value: 1 for poster, 2 for view, 3 for delete.
     * The dismiss item closes without a callback, and other ids do nothing.
     */
    public static final class AppealImageMenuClickListener implements View.OnClickListener {
        public final    ResultCallback      callback;
        public final    Dialog              dialog;

        public AppealImageMenuClickListener(ResultCallback callback, Dialog dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        /**
         * callback is used without a null check here, so it must be non-null.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.img_select_poster) {
                callback.onResult(1, 1);
                dialog.dismiss();
            } else if (id == R.id.img_select_view) {
                callback.onResult(1, 2);
                dialog.dismiss();
            } else if (id == R.id.img_select_delete) {
                callback.onResult(1, 3);
                dialog.dismiss();
            } else if (id == R.id.img_select_dismiss) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Camera path: resets the shared picker config, enables cropping, stores a fresh session id in
     * needCrop and marks the holder with 1. It then requests camera and storage permissions and
     * starts the camera with request code 128.
     */
    public static final class AppealTakePhotoClickListener implements View.OnClickListener {
        public final    DialogSdkUtil.SdkResultHolder holder;
        public final    ImagePickerConfig   config;
        public final    Activity            activity;
        public final    Dialog              dialog;

        public AppealTakePhotoClickListener(ImagePickerConfig config, DialogSdkUtil.SdkResultHolder holder, Activity activity, Dialog dialog) {
            this.config = config;
            this.holder = holder;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            config.init();
            ImagePickerConfig pickerConfig = config;
            pickerConfig.cropEnabled = true;
            pickerConfig.needCrop = SessionIdGenerator.generate();
            holder.result = 1;
            // The report is sent only when the activity's local class name equals this string; a
            // missing uid is sent as an empty string.
            if ((activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity"))) {
                ReportEvent reportEvent = new KewlReport("kewl_headp_editor");
                reportEvent.params.put("kid", Integer.valueOf(holder.result));
                String uid = UserSession.instance.getUid();
                if (uid == null) {
                    uid = "";
                }
                reportEvent.putSanitizedString("uid", uid);
                reportEvent.params.put("resource", Integer.valueOf(0));
                reportEvent.flush();
            }
            Intent intent = CropHelper.buildCameraIntent(config);
            // With no usable camera intent, a try-later toast is posted to the main handler
            // instead; the dialog is dismissed either way.
            if (intent != null) {
                // 128 is the request code the activity's onActivityResult receives for the camera
                // result.
                PermissionUtil.startActivityForResultWithPermissions(activity, intent, PermissionUtil.cameraStoragePermissions, null, 128);
            } else{
                AppUtils.getMainHandler(activity).post(new Runnable() {
                    public void run() {
                        ToastUtils.showToast(activity, activity.getString(R.string.try_later), 0);
                    }
                });
            }
            dialog.dismiss();
        }
    }

    /**
     * Gallery path: works like the camera listener but sends the report before setting up
     * cropping, asks only for storage permissions and uses request code 127.
     */
    public static final class AppealLocalPhotoClickListener implements View.OnClickListener {
        public final    DialogSdkUtil.SdkResultHolder holder;
        public final    ImagePickerConfig   config;
        public final    Activity            activity;
        public final    Dialog              dialog;

        public AppealLocalPhotoClickListener(ImagePickerConfig config, DialogSdkUtil.SdkResultHolder holder, Activity activity, Dialog dialog) {
            this.config = config;
            this.holder = holder;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            config.init();
            holder.result = 2;
            // Same report as the camera path, here with kid 2.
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
                // A failure while starting the picker is logged with tag IMG_PICK rather than
                // thrown, and the dialog still closes.
                try {
                    PermissionUtil.startActivityForResultWithPermissions(activity, intent, PermissionUtil.storagePermissions, null, 127);
                } catch (Exception e) {
                    CommonStrings.logErrorWithTag(e, "getChangeHeadImageDialog e = ", e, "IMG_PICK");
                }
            } else{
                AppUtils.getMainHandler(activity).post(new Runnable() {
                    public void run() {
                        CropHelper.showTryLaterToast();
                    }
                });
            }
            dialog.dismiss();
        }
    }

    /**
     * Only records 3 and sends the report; no picker is started.
     */
    public static final class AppealPickerCancelClickListener implements View.OnClickListener {
        public final    DialogSdkUtil.SdkResultHolder holder;
        public final    Activity            activity;
        public final    Dialog              dialog;

        public AppealPickerCancelClickListener(DialogSdkUtil.SdkResultHolder holder, Activity activity, Dialog dialog) {
            this.holder = holder;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            holder.result = 3;
            // Same report as the picker paths, with kid 3.
            if ((activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity"))) {
                ReportEvent reportEvent = new KewlReport("kewl_headp_editor");
                reportEvent.params.put("kid", Integer.valueOf(holder.result));
                String uid = UserSession.instance.getUid();
                if (uid == null) {
                    uid = "";
                }
                reportEvent.putSanitizedString("uid", uid);
                reportEvent.params.put("resource", Integer.valueOf(0));
                reportEvent.flush();
            }
            dialog.dismiss();
        }
    }

    /**
     * The clicked view must be a TextView whose tag is an Integer: the tag goes into the Click
     * field, and the text is passed to the callback with code 1.
     */
    public static final class ReportReasonClickListener implements View.OnClickListener {
        public final    ResultCallback      callback;
        public final    Dialog              dialog;
        public final    int                 kid;

        public ReportReasonClickListener(Dialog dialog, int kid, ResultCallback callback) {
            this.dialog = dialog;
            this.kid = kid;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ReportEvent reportEvent = new KewlReport("kewl_report_cl");
            reportEvent.params.put("kid", Integer.valueOf(kid));
            // Unboxing runs after dismiss and before the callback, so a null or non-Integer tag
            // throws with the dialog already closed and the callback never called.
            int click = (Integer) v.getTag();
            reportEvent.params.put("Click", Integer.valueOf(click));
            reportEvent.flush();
            if (callback != null) {
                callback.onResult(1, ((TextView) v).getText().toString());
            }
        }
    }

    /**
     * Sends Click 0 to mark the cancel, then reports code 5.
     */
    public static final class ReportCancelClickListener implements View.OnClickListener {
        public final    ResultCallback      callback;
        public final    Dialog              dialog;
        public final    int                 kid;

        public ReportCancelClickListener(Dialog dialog, int kid, ResultCallback callback) {
            this.dialog = dialog;
            this.kid = kid;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ReportEvent reportEvent = new KewlReport("kewl_report_cl");
            reportEvent.params.put("kid", Integer.valueOf(kid));
            reportEvent.params.put("Click", Integer.valueOf(0));
            reportEvent.flush();
            if (callback != null) {
                callback.onResult(5, null);
            }
        }
    }

    /**
     * The report view dismisses and then reports 1, with the callback required to be non-null; the
     * cancel view dismisses without any callback.
     */
    public static final class ReportOrCancelClickListener implements View.OnClickListener {
        public final    Dialog              dialog;
        public final    ResultCallback      callback;

        public ReportOrCancelClickListener(Dialog dialog, ResultCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.report_tv) {
                dialog.dismiss();
                callback.onResult(1, null);
            } else if (id == R.id.cancel_tv) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Dismisses and reports 1; callback must be non-null.
     */
    public static final class CommentBlockedOkClickListener implements View.OnClickListener {
        public final    Dialog              dialog;
        public final    ResultCallback      callback;

        public CommentBlockedOkClickListener(Dialog dialog, ResultCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            callback.onResult(1, null);
        }
    }

    /**
     * flag picks the code: true gives 3, false gives 1. The callback runs before the dismiss, and
     * a null callback just dismisses.
     */
    public static final class VerifyRequestClickListener implements View.OnClickListener {
        public final    ResultCallback      callback;
        public final    boolean             flag;
        public final    Dialog              dialog;

        public VerifyRequestClickListener(ResultCallback callback, boolean flag, Dialog dialog) {
            this.callback = callback;
            this.flag = flag;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                ResultCallback target = callback;
                int resultCode;
                if (flag) {
                    resultCode = 3;
                } else{
                    resultCode = 1;
                }
                target.onResult(resultCode, null);
            }
            dialog.dismiss();
        }
    }

    public static final class VerifyCancelClickListener implements View.OnClickListener {
        public final    Dialog              dialog;

        public VerifyCancelClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
