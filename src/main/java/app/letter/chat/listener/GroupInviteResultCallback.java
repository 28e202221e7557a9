/*
 * Handles a request result from the family screen on its handler. Result 1 opens the group invite
 * screen with the family rank as member limit and deducts 2000 from the session's gold. Result 2
 * expects a BadgeCount, whose count selects the error message. Any other result only dismisses the
 * tip.
 */
package app.letter.chat.listener;

import android.content.DialogInterface;

import app.api.UserSession;
import app.family.model.BadgeCount;
import app.net.callback.ResultCallback;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.chat.MyFamAct;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeDialogFragment;

//群邀请
public class GroupInviteResultCallback implements ResultCallback {
    public final MyFamAct activity;

    public GroupInviteResultCallback(MyFamAct activity) { this.activity = activity; }

    @Override
    public void onResult(final int resultCode, final Object data) {
        MyFamAct.handlerOf(activity).post(new Runnable() {
            @Override
            public void run() {
                // The tip is dismissed before any branch, so every result clears it.
                activity.dismissTip();
                if (resultCode == 1) {
                    GroupDetailBo detailBo = new GroupDetailBo();
                    detailBo.setMemberLimit(activity.famInfo.rank);
                    GroupInviteActivity.open(activity, detailBo);
                    // e.g. 2500 gold becomes 500.
                    int balance = UserSession.instance.getAccount().gold - 2000;
                    UserSession.instance.setGold(balance);
                } else if (resultCode == 2) {
                    // A missing or wrongly typed payload falls back to the generic server error
                    // toast.
                    if (data == null || !(data instanceof BadgeCount)) {
                        activity.showToast(activity.getString(R.string.server_exception));
                        return;
                    }
                    int errCode = ((BadgeCount) data).count;
                    switch (errCode) {
                        // Code 231 reloads the screen instead of showing a message.
                        case 231:
                            MyFamAct.reload(activity);
                            return;
                        case 452:
                            // The limit message is formatted with the family rank, the same value
                            // used as the member limit above.
                            activity.showToast(activity.getString(R.string.err_reach_grp_limit, activity.famInfo.rank));
                            return;
                        case 453:
                            activity.showToast(activity.getString(R.string.chat_gift_send_no_money));
                            // When stateSaved is set, the recharge dialog is skipped and only the
                            // toast remains.
                            if (activity.stateSaved) {
                                return;
                            }
                            activity.rechargeDialog = RechargeDialogFragment.newInstance(304, "群组扩充");
                            if (activity.rechargeDialog == null) {
                                return;
                            }
                            // Clearing the reference on dismiss stops the activity from holding a
                            // closed dialog.
                            activity.rechargeDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    activity.rechargeDialog = null;
                                }
                            });
                            activity.rechargeDialog.show(activity.getSupportFragmentManager(), "MyFamAct");
                            return;
                        case 454:
                            activity.showToast(activity.getString(R.string.err_refund_coin));
                            return;
                        case 455:
                            // Code 455 formats its message with startHour and leaves by break,
                            // which ends the task just as the returns do.
                            activity.showToast(activity.getString(R.string.err_lack_level, activity.famInfo.startHour));
                            break;
                        default:
                            activity.showToast(activity.getString(R.string.server_exception));
                            return;
                    }
                }
            }
        });
    }
}
