/*
 * Handles a tap on a row of a NormalAudienceFragment list. It dismisses the owning dialog and,
 * when the dialog's resultListener is set, hands it the tapped user's uid, name and face. It then
 * reports function code 5027.
 */
package app.audience.view.listener;

import app.audience.net.model.AudienceBean;
import app.config.AlgDataReporter;

import com.app.live.activity.audience.AudienceAdapter;
import com.app.live.activity.audience.view.LiveAudienceDialog.LiveAudienceDialogItemListener;
import com.app.live.activity.audience.view.fragment.NormalAudienceFragment;

public class NormalClickListener implements AudienceAdapter.OnItemClickListener {

    public final NormalAudienceFragment fragment;

    public NormalClickListener(NormalAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AudienceBean item) {
        // fragment.listener is cast to LiveAudienceDialogItemListener, so it must be that type
        // when set. A null listener makes the tap do nothing, the report included.
        if (fragment.listener != null) {
            ((LiveAudienceDialogItemListener)fragment.listener)
                    .dialog.dismiss();
            if (((LiveAudienceDialogItemListener)fragment.listener)
                    .dialog.resultListener != null)
                ((LiveAudienceDialogItemListener)fragment.listener)
                        .dialog.resultListener.onResult(item.uid, item.uname, item.face);
            AlgDataReporter.postLmFunction(5027);

        }
    }
}
