/*
 * Dialog fragment base that builds its dialog as a ManagedDialog with the fragment's theme, keeps
 * a main-looper handler, and offers isActivityAlive for subclasses to check the host before
 * touching UI.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;

import com.app.view.RTLDialogFragment;

public class BaseDialogFra extends RTLDialogFragment {
    public View rootView;

    public Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ManagedDialog(getActivity(), getTheme());
    }

    /**
     * Returns true only while the fragment is added to a host activity that is neither finishing
     * nor destroyed.
     */
    public boolean isActivityAlive() {
        Activity activity = getActivity();
        if (activity == null || !isAdded() || activity.isFinishing()) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
