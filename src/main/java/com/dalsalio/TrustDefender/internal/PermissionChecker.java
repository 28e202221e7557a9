package com.dalsalio.TrustDefender.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import app.context.AppState;

/**
 * Tells which of a list of permissions the app holds.
 */
public class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    /** Bit i is set when permissions[i] is granted (up to 32 permissions). */
    public int checkPermissions(String[] permissions) {
        Context context = AppState.application;
        int mask = 0;
        if (context == null || permissions == null) {
            return mask;
        }
        for (int i = 0; i < permissions.length && i < 32; i++) {
            if (context.checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                mask |= 1 << i;
            }
        }
        return mask;
    }
}
