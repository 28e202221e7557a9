/*
 * Handles a tap on a row of a VipAudienceFragment list. It dismisses the owning dialog and, when
 * the dialog's resultListener is set, passes it the tapped user's uid, name and face. It then
 * reports function code 5026.
 */
package app.audience.view.listener;

import app.audience.net.model.AudienceBean;
import app.config.AlgDataReporter;

import com.app.live.activity.audience.AudienceAdapter;
import com.app.live.activity.audience.view.LiveAudienceDialog.LiveAudienceDialogListener;
import com.app.live.activity.audience.view.fragment.VipAudienceFragment;

public class VipClickListener implements AudienceAdapter.OnItemClickListener{

    public final VipAudienceFragment fragment;

    public VipClickListener(VipAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AudienceBean item) {
        // fragment.listener is cast to LiveAudienceDialogListener, so it must be that type when
        // set. A null listener makes the tap do nothing, the report included.
        if (fragment.listener != null) {
            ((LiveAudienceDialogListener)fragment.listener).dialog.dismiss();
            if (((LiveAudienceDialogListener)fragment.listener).dialog.resultListener != null) {
                ((LiveAudienceDialogListener)fragment.listener)
                        .dialog.resultListener.onResult(item.uid, item.uname, item.face);
            }
            AlgDataReporter.postLmFunction(5026);
        }
    }
}
