/*
 * Handles the group categories reply, as used by GroupExitDialogListener, on the fragment's main
 * handler. Code 1 opens the group invite screen with famInfo.rank as the member limit and lowers
 * the locally held gold. Code 2 with a BadgeCount result maps its count to a toast, a recharge
 * dialog or a resume refresh. Any other code only ends the loading state.
 */
package app.follow.listener;

import android.content.DialogInterface;

import app.api.UserSession;
import app.family.model.BadgeCount;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.user.fra.GroupFra;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeDialogFragment;

public class GroupInviteCallback implements ResultCallback {

    public final GroupFra fragment;

    public GroupInviteCallback(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object result) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Returning here skips cancelLoading, so the loading state is left as it is when
                // the activity is gone.
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.cancelLoading();
                if (code == 1) {
                    GroupDetailBo groupDetailBo = new GroupDetailBo();
                    groupDetailBo.setMemberLimit(fragment.famInfo.rank);
                    GroupInviteActivity.open(fragment.activity, groupDetailBo);
                    // Gold is lowered by 2000 from the current account's local value; result is
                    // not read on this path.
                    UserSession.instance.setGold(
                            UserSession.instance.getCurrentAccount().gold - 2000);
                }else if (code == 2) {
                    // Code 2 with a null or non-BadgeCount result shows server_exception and
                    // stops.
                    if (result == null || !(result instanceof BadgeCount)) {
                        ToastUtils.showToast(
                                BloodEyeApplication.instance,
                                fragment.getString(R.string.server_exception), 0
                        );
                        return;
                    }
                    int countStatus = ((BadgeCount) result).count;
                    // Example: count 452 shows err_reach_grp_limit formatted with famInfo.rank,
                    // 455 formats err_lack_level with famInfo.startHour, and an unlisted count
                    // such as 500 shows server_exception.
                    switch (countStatus) {
                        case 452:
                            ToastUtils.showToast(BloodEyeApplication.instance,
                                    fragment.getString(R.string.err_reach_grp_limit, fragment.famInfo.rank),
                                    0);
                            break;
                        case 453:
                            ToastUtils.showToast(BloodEyeApplication.instance,
                                    fragment.getString(R.string.chat_gift_send_no_money), 0);
                            // The fragment is checked again before the dialog is built, because
                            // showing it needs the child fragment manager of a live, attached
                            // fragment.
                            if (!fragment.isActivityAlive() || fragment.isDetached()) {
                                return;
                            }
                            fragment.rechargeDialog = RechargeDialogFragment.newInstance(
                                    304, "群组扩充"
                            );
                            if (fragment.rechargeDialog == null) {
                                return;
                            }
                            // The dismiss listener clears rechargeDialog, so the field only holds
                            // a dialog that is still open.
                            fragment.rechargeDialog.setDismissListener(
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                            fragment.rechargeDialog = null;
                                        }
                                    }
                            );
                            fragment.rechargeDialog.show(fragment.getChildFragmentManager(), "MyFamAct"
                            );
                            break;
                        case 454:
                            ToastUtils.showToast(BloodEyeApplication.instance,
                                    fragment.getString(R.string.err_refund_coin), 0);
                            break;
                        case 455:
                            ToastUtils.showToast(BloodEyeApplication.instance,
                                    fragment.getString(R.string.err_lack_level, fragment.famInfo.startHour),
                                    0);
                            break;
                        // Count 231 shows no toast and runs a resume refresh of the fragment
                        // instead.
                        case 231:
                            GroupFra.invokeResumeRefresh(fragment);
                            break;
                        default:
                            ToastUtils.showToast(BloodEyeApplication.instance,
                                    fragment.getString(R.string.server_exception), 0);
                            break;
                    }
                }
            }
        });
    }
}
