/*
 * Groups Android runtime permissions and checks them against the application context from
 * AppState. anyPermissionDenied and anyRequiredDenied both stop at the first denied permission
 * that matters. Both rely on isPermissionGranted, which counts a failed check as granted after
 * reporting the error.
 */
package app.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import app.context.AppState;

import com.app.util.BugReportUtil;

public class PermissionUtil2 {
    // Permission groups

    public static String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * An empty array returns false.
     */
    public static boolean anyPermissionDenied(String[] perms) {
        boolean haveDenied = false;
        int idx = 0;
        for (; idx < perms.length; ++idx) {
            if (!isPermissionGranted(perms[idx])) {
                haveDenied = true;
                break;
            }
        }
        return haveDenied;
    }

    /**
     * When required is given, it is indexed in step with perms and must be at least as long; null
     * marks every permission as required. Example: perms {CAMERA, RECORD_AUDIO} with required
     * {false, true} skips a denied camera, and only a denied microphone returns true.
     */
    public static boolean anyRequiredDenied(String[] perms, boolean[] required) {
        boolean haveRequiredDenied = false;
        int idx = 0;
        boolean isRequired;
        for (idx = 0; idx < perms.length; ++idx) {
            String perm = perms[idx];
            if (required != null) {
                isRequired = required[idx];
            } else {
                isRequired = true;
            }
            if (!isPermissionGranted(perm) && isRequired == true) {
                haveRequiredDenied = true;
                break;
            }
        }
        return haveRequiredDenied;
    }

    /**
     * ans starts true, so if fetching the context or the check throws, the permission counts as
     * granted once the error is reported. PermissionChecker can also return
     * PERMISSION_DENIED_APP_OP, which counts as denied here.
     */
    public static boolean isPermissionGranted(String perm) {
        int result = PackageManager.PERMISSION_DENIED;
        boolean ans = true;
        try {
            Context appCtx = AppState.application.getApplicationContext();
            result = PermissionChecker.checkSelfPermission(appCtx, perm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ans = false;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            BugReportUtil.reportBug(2007, 0, "Exception : " + tr.getMessage());
        }
        return ans;
    }
}
