package app.admin.blockade;

import com.app.user.admin.dialog.AdminManageDialog;

/**
 * Holds the manager only; the shown body implements no listener methods.
 */
public class AdminManageCallback implements AdminManageDialog.AdminManageListener {

    public final AdminDialogManager manager;

    public AdminManageCallback(AdminDialogManager manager) {
        this.manager = manager;
    }
}
