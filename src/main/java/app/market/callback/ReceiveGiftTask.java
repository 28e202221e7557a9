/*
 * Finishes a successful daily gift claim on the fragment's handler. It shows a success toast,
 * closes the progress dialog, marks the gift received, and redraws its task view. It then
 * refreshes the receive state and reports the claim.
 */
package app.market.callback;

import android.widget.Toast;

import app.activity.report.DailyConsumerReport;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.market.fragment.DailyConsumerFragment;
import com.joyinme.cheezlive.R;

public class ReceiveGiftTask implements Runnable {
    public final DailyConsumerFragment.ReceiveGiftCallback holder;

    public ReceiveGiftTask(DailyConsumerFragment.ReceiveGiftCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Returns when the fragment has been detached or there is no gift item. In that case the
        // progress dialog is not dismissed.
        if (!holder.fragment.isAdded()) {
            return;
        }
        if (holder.item == null) {
            return;
        }
        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.receive_gift_success_toast, Toast.LENGTH_SHORT);
        if (holder.fragment.progressDialog != null) {
            holder.fragment.progressDialog.dismiss();
        }
        // The gift is marked received before setData so that the redrawn view shows the claimed
        // state.
        holder.item.received = true;
        if (holder.view != null) {
            holder.view.setData(holder.item);
        }
        DailyConsumerFragment.updateReceiveState(holder.fragment);
        // Any exception from reporting is ignored, so a failed report does not affect the UI steps
        // already done.
        try {
            DailyConsumerReport.reportReceiveResult(holder.fragment.castValue, holder.item.day, holder.fragment.activityId, holder.item.name, 1);
        } catch (Exception ignored) {
        }
    }
}
