/*
 * Runs when the blockade confirmation dialog is accepted. It builds a click report, toggles the
 * block through AdminDialogManager.toggleBlock and records a block event. Rejecting the dialog
 * does nothing.
 */
package app.admin.blockade;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.letter.chat.ChatActionListener;

import com.app.letter.util.BlockadeDialog;

public class BlockadeActionListener implements ChatActionListener {
    public final AdminDialogManager manager;

    public BlockadeActionListener(AdminDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAccept() {
        ReportEvent event = new KewlReport("kewl_block_cl");
        event.values.put("kid", 2);
        event.values.put("click", 1);
        AdminDialogManager.toggleBlock(manager);
        BlockadeDialog.trackBlockEvent(5, 0, 2);
    }

    @Override
    public void onReject() {

    }
}
