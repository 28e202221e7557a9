/*
 * Turns the result code of a family invite reply into UI changes on the fragment's main handler. A
 * success shows a toast, updates progress, refreshes the tabs and sends an analytics report; other
 * codes show an error toast. Two MyFamInfo objects are read: the fragment's famInfo for progress,
 * and the one passed in for the reported famid and for the disabled flag.
 */
package app.follow.listener;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.letter.view.BO.MyFamInfo;
import com.app.user.fra.GroupFra;
import com.joyinme.cheezlive.R;

public class GroupFamInviteCallback implements ResultCallback {

    public final GroupFra groupFragment;
    public final MyFamInfo famInfo;

    public GroupFamInviteCallback(GroupFra groupFragment,MyFamInfo famInfo) {
        this.groupFragment = groupFragment;
        this.famInfo = famInfo;
    }

    @Override
    public void onResult(int code, Object result) {
        // The work runs on mainHandler. The fragment's activity and attachment are checked again
        // when it runs, because the fragment may have been detached by then.
        groupFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (groupFragment.getActivity() == null || !groupFragment.isAdded()) {
                    return;
                }
                groupFragment.cancelLoading();
                // Code 1 with a null fragment famInfo matches no other branch and shows
                // network_unstable. On success, result is cast to String for the toast text.
                if (code == 1 && groupFragment.famInfo != null) {
                    ToastUtils.makeToast(groupFragment.getActivity(), (String) result, 0).show();
                    // Example: progress 1 becomes 0, so setListsLoading receives false.
                    groupFragment.famInfo.progress--;
                    groupFragment.setListsLoading(groupFragment.famInfo.progress > 0);
                    GroupFra.invokeRefreshTabs(groupFragment);
                    ReportEvent report = new KewlReport("kewl_anchor_fam");
                    String myUid = UserSession.instance.getUserId();
                    if (myUid != null) {
                        report.putSanitizedString("userid2", myUid);
                    } else {
                        report.putSanitizedString("userid2", "");
                    }
                    report.values.put("logs", Integer.valueOf(2));
                    // famInfo.group must be set when code is 1, since it is read without a check.
                    String groupId = famInfo.group.getUserInfo().userId;
                    if (groupId != null) {
                        report.putSanitizedString("famid", groupId);
                    } else {
                        report.putSanitizedString("famid", "");
                    }
                    report.flush();
                }else if (code == 8) {
                    groupFragment.showToastRes(R.string.group_no_owner);
                } else if (code == 5) {
                    // Code 5 disables the constructor's famInfo and refreshes the tabs before
                    // showing the toast.
                    famInfo.enabled = false;
                    GroupFra.invokeRefreshTabs(groupFragment);
                    groupFragment.showToast(groupFragment.getString(R.string.fam_max_reach));
                }else if (code == 4) {
                    groupFragment.showToastRes(R.string.group_no_free_chance);
                } else {
                    groupFragment.showToastRes(R.string.network_unstable);
                }
            }
        });
    }
}
