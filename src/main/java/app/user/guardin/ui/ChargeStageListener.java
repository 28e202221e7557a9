package app.user.guardin.ui;

import com.app.user.guardin.GuardPurchaseDialog;
import com.app.user.guardin.adapter.ChargeStageAdapter;
import com.app.user.guardin.adapter.PrivilegeAdapter;

/**
 * 档位选择回调监听器
 */
public class ChargeStageListener implements ChargeStageAdapter.StageClickListener {

    /**
     * The dialog and privilege adapter are kept as given at construction.
     */
    public final GuardPurchaseDialog dialog;
    public final PrivilegeAdapter adapter;

    public ChargeStageListener(GuardPurchaseDialog dialog, PrivilegeAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    /** The dialog shows the tapped term and its price; the privileges follow the group's type. */
    @Override
    public void onStageClick(GuardChargeInfo.StageGroup group) {
        adapter.setGuardType(group.type);
        GuardPurchaseDialog.refreshCurrentGrade(dialog);
        GuardPurchaseDialog.refreshPurchaseViews(dialog);
    }
}
