package app.admin.blockade;

import com.app.letter.util.BlockadeDialog;
import com.app.user.admin.dialog.AdminManageDialog;

/**
 * The manage dialog's actions for its manager: the block action asks for confirmation, whose
 * acceptance (BlockadeActionListener) toggles the block.
 */
public class AdminManageCallback implements AdminManageDialog.AdminManageListener {

    public final AdminDialogManager manager;

    public AdminManageCallback(AdminDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBlockClicked() {
        BlockadeDialog confirm = new BlockadeDialog(manager.context, BlockadeDialog.TYPE_DEFAULT, manager.userName, 5);
        confirm.callback = new BlockadeActionListener(manager);
        confirm.show();
    }
}
