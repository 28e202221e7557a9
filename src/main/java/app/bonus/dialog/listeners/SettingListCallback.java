/*
 * Applies one page of coin records to BonusSettingDialog on its uiHandler. On success it appends
 * the records, clearing first when page is 1, and advances page. On failure it marks the adapter's
 * load state as failed. In both cases it clears requesting and shows either the empty view or the
 * list.
 */
package app.bonus.dialog.listeners;

import android.view.View;

import app.net.callback.ResultCallback;
import app.bonus.dialog.listeners.CoinRecordRequest.CoinRecord;
import app.bonus.dialog.listeners.CoinRecordRequest.CoinRecordList;
import com.torrovex.video.chat.bonus.BonusSettingDialog;

import java.util.ArrayList;

public class SettingListCallback implements ResultCallback {
    public final BonusSettingDialog dialog;

    public SettingListCallback(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        dialog.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success needs code 1 and a CoinRecordList; a failed parse or a wrong type takes
                // the else branch.
                if (code == 1 && data != null && data instanceof CoinRecordList) {
                    ArrayList<CoinRecord> records = ((CoinRecordList) data).list;
                    // An empty or null page keeps page unchanged, so the same page is asked for
                    // again next time.
                    if (records != null && records.size() > 0) {
                        // Page 1 replaces the current rows; later pages, for example 2 and 3, are
                        // appended.
                        if (dialog.page == 1) {
                            dialog.recordAdapter.clearRecords();
                        }
                        dialog.recordAdapter.addRecords(records);
                        dialog.page++;
                    }
                    dialog.recordAdapter.setLoadState(1);
                    dialog.recordAdapter.notifyDataSetChanged();
                    // requesting is cleared in both branches so the dialog can request again.
                    dialog.requesting = false;
                } else {
                    dialog.recordAdapter.setLoadState(2);
                    dialog.recordAdapter.notifyDataSetChanged();
                    dialog.requesting = false;
                }

                // The empty view is chosen from the adapter's total count, so earlier rows stay
                // visible after a failed later page.
                if (dialog.recordAdapter.getItemCount() == 0) {
                    dialog.noRecordView.setVisibility(View.VISIBLE);
                    dialog.recordRecycler.setVisibility(View.INVISIBLE);
                } else {
                    dialog.noRecordView.setVisibility(View.GONE);
                    dialog.recordRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
