/*
 * Button handler that sends requestRenameGroup with the adapter's group owner id and the signed-in
 * account uid. The reply is handled on the adapter's handler. A resultCode of 1 hands the adapter
 * to GroupInfoAdapter.applyMainGroup. A resultCode of 8 with an Integer payload shows an alert
 * with one OK button, built from a tip string that includes that number. Every other reply is
 * dropped without any message.
 */
package app.group.listener2;

import android.app.Activity;
import android.content.DialogInterface;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import app.group.request.GroupRequests;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.letter.view.adapter.GroupInfoAdapter;
import com.joyinme.cheezlive.R;

public class GroupMainChangeErrorListener implements DialogInterface.OnClickListener {
    public final GroupInfoAdapter adapter;

    public GroupMainChangeErrorListener(final GroupInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GroupRequests.Holder.INSTANCE.requestRenameGroup(adapter.groupBo.getUserInfo().userId, UserSession.instance.getAccount().uid, new ResultCallback() {

            @Override
            public void onResult(final int resultCode, final Object data) {

                // The callback may arrive on another thread, so the UI work is posted to
                // adapter.handler and runs on that handler's looper.
                adapter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            GroupInfoAdapter.applyMainGroup(adapter);
                        } else if (resultCode == 8 && data instanceof Integer) {
                            // For example, a reply of (8, Integer 3) turns 3 into text through
                            // CommonStrings.concatIntStr and fills it into the tip string. A reply
                            // of 8 with non-Integer data falls through and nothing is shown.
                            String msg = BloodEyeApplication.instance.getString(R.string.family_task_change_main_error_tip, CommonStrings.concatIntStr((Integer) data, ""));
                            // adapter.context must be an Activity, or this cast throws.
                            Activity activity = (Activity) adapter.context;
                            // Skips the alert while the activity is finishing or already
                            // destroyed, since a dialog cannot be attached to a window that is
                            // going away.
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                AlertDialog2.Builder builder = new AlertDialog2.Builder(adapter.context);
                                builder.params.message = msg;
                                builder.setPositiveButton(R.string.ok, null);
                                builder.show2(false);
                            }
                        }
                    }
                });
            }
        });
    }

}
