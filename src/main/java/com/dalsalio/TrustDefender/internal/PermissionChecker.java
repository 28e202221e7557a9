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

    /** One entry per permission: 1 when the app holds it, else 0. */
    public short[] checkPermissions(String[] permissions) {
        Context context = AppState.application;
        short[] granted = new short[permissions == null ? 0 : permissions.length];
        for (int i = 0; context != null && i < granted.length; i++) {
            if (context.checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                granted[i] = 1;
            }
        }
        return granted;
    }
}
