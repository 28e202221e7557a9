package com.app.user.admin.dialog;

import android.content.Context;

import app.alertdialog.ManagedDialog;

/**
 * The admin's manage dialog for a user in a room or story: opened for one kind of target (TYPE),
 * with the target's current blocked and banned states, reporting to its listener.
 */
public class AdminManageDialog extends ManagedDialog {

    /** Who the dialog manages. */
    public enum TYPE {
        ANCHOR
    }

    /** Receives the dialog's actions. */
    public interface AdminManageListener {
    }

    public TYPE type;
    public boolean isBlocked;
    public boolean isBanned;
    public AdminManageListener listener;

    public AdminManageDialog(Context context, TYPE type, boolean isBlocked, boolean isBanned, AdminManageListener listener) {
        super(context);
        this.type = type;
        this.isBlocked = isBlocked;
        this.isBanned = isBanned;
        this.listener = listener;
    }
}
