/*
 * Processes the reply to a group member-limit request on the activity's message handler. Code 1
 * with a Range applies range.end as the new member limit, refreshes the list and lowers the cached
 * gold balance. Code 2 reads range.start as an error code and shows a matching toast, also opening
 * a recharge dialog for 453. Other codes only dismiss the loading tip.
 */
package app.letter.listener;

import android.content.DialogInterface;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.family.model.Range;

import com.app.letter.view.activity.GroupInfoActivity;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeDialogFragment;

public class GroupInfoResultCallback implements ResultCallback {
    public final GroupInfoActivity activity;

    public GroupInfoResultCallback(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        GroupInfoActivity.getMessageHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                // Dismissed first, on every code, so the loading tip never outlives the reply.
                activity.dismissTip();
                if (code == 1) {
                    if (data != null && data instanceof Range) {
                        Range range = (Range) data;
                        activity.groupDetail.setMemberLimit(range.end);
                        activity.adapter.notifyDataSetChanged();
                        // Deducts a fixed 2000 locally without refetching; with 5000 gold the
                        // cached balance becomes 3000.
                        int currentGold = UserSession.instance.getAccountInfo().gold - 2000;
                        UserSession.instance.setGold(currentGold);
                    }
                } else if (code == 2) {
                    if (data != null && data instanceof Range) {
                        Range range = (Range) data;
                        int rangeCode = range.start;
                        if (rangeCode == 451) {
                            String errMsg = activity.getString(R.string.err_reach_mbr_limit);
                            activity.showToast(errMsg);
                        } else if (rangeCode == 453) {
                            String errMsg = activity.getString(R.string.chat_gift_send_no_money);
                            activity.showToast(errMsg);
                            // Showing a DialogFragment after the activity has saved its state
                            // would throw, so the toast stays but the dialog is skipped.
                            if (activity.stateSaved) {
                                return;
                            }
                            activity.rechargeDialog = RechargeDialogFragment.newInstance(205, null);
                            // Nothing to show if the factory returns no dialog.
                            if (activity.rechargeDialog == null) {
                                return;
                            }
                            // Clears the activity's reference once the recharge dialog closes.
                            activity.rechargeDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    activity.rechargeDialog = null;
                                }
                            });
                            activity.rechargeDialog.show(activity.getSupportFragmentManager(), "GroupInfoAct");
                        } else if (rangeCode == 454) {
                            String errMsg = activity.getString(R.string.err_refund_coin);
                            activity.showToast(errMsg);
                        } else {
                            // Any other error code, for example 500, falls back to the generic
                            // server-exception message.
                            String errMsg = activity.getString(R.string.server_exception);
                            activity.showToast(errMsg);
                        }
                    } else {
                        // Code 2 without a Range payload also gets the generic message.
                        String errMsg = activity.getString(R.string.server_exception);
                        activity.showToast(errMsg);
                    }
                }
            }
        });
    }
}
