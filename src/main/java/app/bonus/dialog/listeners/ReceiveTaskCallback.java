/*
 * Applies one page of coin records to a BonusReceiveTaskDialog on the dialog's handler. On success
 * it appends the records and advances pageNum, and on failure it marks the adapter's load state as
 * failed. In both cases it clears requesting and shows either the empty layout or the list,
 * depending on the adapter's item count.
 */
package app.bonus.dialog.listeners;

import android.view.View;

import app.net.callback.ResultCallback;
import app.bonus.dialog.listeners.CoinRecordRequest.CoinRecord;
import app.bonus.dialog.listeners.CoinRecordRequest.CoinRecordList;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

import java.util.ArrayList;

public class ReceiveTaskCallback implements ResultCallback {

    public final BonusReceiveTaskDialog dialog;

    public ReceiveTaskCallback(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // Success needs code 1 and a CoinRecordList; anything else, including a failed
                // parse, takes the else branch.
                if (code == 1 && data != null && data instanceof CoinRecordList) {
                    ArrayList<CoinRecord> records = ((CoinRecordList) data).list;
                    // An empty or null page leaves pageNum unchanged, so the next request asks for
                    // the same page, though the load state still becomes 1.
                    if (records != null && records.size() > 0) {
                        // When pageNum is 1, existing rows are cleared first so that page replaces
                        // the list instead of extending it.
                        if (dialog.pageNum == 1) {
                            dialog.recordAdapter.clearRecords();
                        }
                        dialog.recordAdapter.addRecords(records);
                        dialog.pageNum++;
                    }
                    dialog.recordAdapter.setLoadState(1);
                    dialog.recordAdapter.notifyDataSetChanged();
                    // requesting is reset in both branches so a later scroll can start another
                    // request.
                    dialog.requesting = false;
                } else {
                    dialog.recordAdapter.setLoadState(2);
                    dialog.recordAdapter.notifyDataSetChanged();
                    dialog.requesting = false;
                }

                // The empty view is chosen by the adapter's count, not by this result, so a failed
                // request after earlier pages still shows the list.
                if (dialog.recordAdapter.getItemCount() == 0) {
                    dialog.noRecordLayout.setVisibility(View.VISIBLE);
                    dialog.recordRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    dialog.noRecordLayout.setVisibility(View.GONE);
                    dialog.recordRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
