/*
 * Static helpers for Android runtime permissions, built on isPermissionDenied, which checks one
 * permission against the application context held in AppState. The "any denied" checks build on
 * it, and the two launch methods use them to decide whether to send an Intent through
 * PermissionsActivity or start it directly on API 23 and above. getPermissionLabels turns
 * permission arrays into a slash-joined text of group names, which the denied-permission dialog
 * shows next to buttons that open the app's system settings page. The public arrays are the only
 * state the class holds.
 */
package com.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import app.context.AppState;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.alertdialog.ManagedDialog;

import com.app.live.activity.PermissionsActivity;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Ready-made permission sets for callers to pass to the check and launch methods;
     * getPermissionLabels names each entry by its group.
     */
    public static String[] accountPermissions = {Manifest.permission.GET_ACCOUNTS};
    public static String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    public static String[] cameraPermissions= {Manifest.permission.CAMERA};
    public static String[] cameraStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] cameraAudioStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] cameraAudioPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static String[] cameraAudioPhonePermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};

    /**
     * Adds no methods; it only gives ActivityCompat's result callback a local name.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
    }

    /**
     * Maps each permission to a group label resource and keeps each label only once, so both
     * location permissions give a single label; unknown permissions add nothing, and an empty
     * array gives an empty string.
     */
    public static String getPermissionLabels(String[] permissionList) {
        StringBuilder permissionNames = new StringBuilder();
        List<String> addedPermissionLabelsList = new ArrayList<>();

        for (int i = 0; i < permissionList.length; i++) {
            String permission = permissionList[i];

            // -1 marks a permission with no mapped group, so the block below skips it.
            int permgrouplabres = -1;

            switch (permission) {
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permgrouplabres = R.string.permgrouplab_location;
                    break;
                case Manifest.permission.GET_ACCOUNTS:
                    permgrouplabres = R.string.permgrouplab_contacts;
                    break;
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    permgrouplabres = R.string.permgrouplab_calendar;
                    break;
                case Manifest.permission.CAMERA:
                    permgrouplabres = R.string.permgrouplab_camera;
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permgrouplabres = R.string.permgrouplab_storage;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permgrouplabres = R.string.permgrouplab_microphone;
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    permgrouplabres = R.string.permgrouplab_phone;
                    break;
                default:
                    break;
            }

            if (permgrouplabres != -1) {
                String permissionLabel = AppState.application.getResources().getString(permgrouplabres);
                if (!addedPermissionLabelsList.contains(permissionLabel)) {
                    permissionNames.append(AppState.application.getResources().getString(permgrouplabres));
                    addedPermissionLabelsList.add(permissionLabel);
                    // The slash is left out only after the array's last element; a later entry
                    // that is skipped as a duplicate or unknown can leave a trailing slash, which
                    // is trimmed below.
                    if (i != permissionList.length - 1) {
                        permissionNames.append('/');
                    }
                }
            }
        }

        String permissionLabels = permissionNames.toString();

        // For cameraStoragePermissions: camera adds "camera/", read storage adds "storage/", write
        // storage repeats the storage label and is skipped, so "camera/storage/" becomes
        // "camera/storage" here.
        if (permissionLabels.endsWith("/")) {
            permissionLabels = permissionLabels.substring(0, permissionLabels.length() - 1);
        }
        return permissionLabels;
    }

    /**
     * Returns true at the first denied entry and false for an empty array.
     */
    public static boolean isAnyPermissionDenied(String[] permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * required runs parallel to permissions, and null means every entry is required; a non-null
     * array shorter than permissions throws an index exception. Example: camera and audio with
     * {true, false}, and only audio denied, returns false.
     */
    public static boolean isAnyRequiredPermissionDenied(String[] permissions, boolean[] required) {
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean isRequired = true;

            if (required != null) {
                isRequired = required[i];
            }

            if (isPermissionDenied(permission)) {
                if (isRequired) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the system details page for this package; the result comes back to the activity's
     * onActivityResult under requestCode, so the caller can check the permissions again once the
     * user returns.
     */
    public static void openAppSettingsForResult(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + BaseUtils.getCachedPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same settings page, but started with no result callback.
     */
    public static void openAppSettings(@NonNull Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + BaseUtils.getCachedPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Results arrive in the activity's onRequestPermissionsResult under requestCode.
     */
    public static void requestPermissionsFromActivity(@NonNull Activity activity, @NonNull String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    /**
     * A null context or intent returns silently with nothing launched.
     */
    public static void startActivityWithPermissions(Context context, Intent intent, String[] permissions, boolean[] required) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the
        // flag is added before either branch, so the Intent passed to PermissionsActivity carries
        // it too.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Below API 23 permissions are granted at install time, so the Intent is always started
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isAnyRequiredPermissionDenied(permissions, required)) {
                PermissionsActivity.launch(context, intent, permissions, required);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    public static void startActivityForResultWithPermissions(Activity activity, Intent intent, String[] permissions,
                                                             boolean[] required, int requestCode) {

        // Launching from a finishing or destroyed activity is skipped, so no result will ever
        // arrive for requestCode.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
            || (intent == null)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isAnyRequiredPermissionDenied(permissions, required)) {
                // PermissionsActivity gets the request code together with the Intent, permissions
                // and required flags.
                PermissionsActivity.launchForResult(activity, intent, requestCode, permissions, required);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * An exception from the check is printed and counted as notifications being disabled.
     */
    public static boolean isNotificationEnabled() {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(AppState.application);
            return manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * PermissionChecker also reports denial by app-ops, and any result other than
     * PERMISSION_GRANTED counts as denied.
     */
    public static boolean isPermissionDenied(String permission) {
        boolean hasPermission = true;
        try {
            int permissionCheck = PermissionChecker.checkSelfPermission(AppState.application.getApplicationContext(), permission);
            if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        } catch (Throwable e) {
            // A failed check is reported and treated as granted
            e.printStackTrace();
            BugReportUtil.reportBug(2007, 0, "Exception : " + e.getMessage());

        }
        return !hasPermission;
    }

    /**
     * Shows a dialog naming the denied permission groups, with buttons that open the app settings
     * or cancel (optionally finishing the activity).
     */
    public static void showPermissionDeniedDialog(Activity activity, String[] permissions, boolean finishActivityIfCancel, int requestCode) {
        // The dialog takes its content from the dialog_permission_denied layout and its look from
        // the PhoneEmailDialog style.
        final ManagedDialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission_denied);
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes the dialog, so the user must press one
        // of its buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wlp.x = 0;
        wlp.y = 0;
        // Fixed width of 288dp converted to pixels, centred with no offset, and as tall as its
        // content.
        wlp.width = ScreenUtils2.dpToPx(288.0F);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        TextView permissionDesc = (TextView) dialog.findViewById(R.id.permission_desc);
        TextView newSettings = (TextView) dialog.findViewById(R.id.permission_btn_setting);
        dialog.findViewById(R.id.permission_btn_layout);
        TextView permissionCancel = (TextView) dialog.findViewById(R.id.permission_btn_cancel);
        TextView permissionRetry = (TextView) dialog.findViewById(R.id.permission_btn_retry);
        // The joined group labels from getPermissionLabels fill the placeholder in
        // permission_denied_desc.
        permissionDesc.setText(AppState.application.getResources().getString(R.string.permission_denied_desc,
            PermissionUtil.getPermissionLabels(permissions)));
        newSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then opens settings for a result under the caller's
                // requestCode.
                openAppSettingsForResult(activity, requestCode);
            }
        });

        permissionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The activity is closed only when the caller asked for it; otherwise it stays on
                // screen with the permissions still denied.
                if (finishActivityIfCancel) {
                    activity.finish();
                }
            }
        });

        permissionRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry behaves exactly like the settings button: same page, same requestCode.
                openAppSettingsForResult(activity, requestCode);
            }
        });

        // Checked after the dialog is built, so nothing is shown over an activity that is already
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Any exception thrown by show is printed and swallowed, and the dialog is then simply not
        // displayed.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
