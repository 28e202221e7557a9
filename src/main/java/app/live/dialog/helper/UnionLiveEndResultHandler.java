/*
 * Applies a gift calculation result to the live-end fragment: it posts to the fragment's handler,
 * stops if the fragment is no longer active, hides the progress view, and on success fills the
 * diamond count and reports the diamond and follower totals back to the fragment.
 */
package app.live.dialog.helper;

import android.view.View;
import android.widget.TextView;

import app.live.gift.request.GiftCalcRequest;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.live.activity.dialog.UnionLiveEndDialogFragment;
import com.app.util.UserUtils;

public class UnionLiveEndResultHandler implements ResultCallback {
    public final UnionLiveEndDialogFragment fragment;

    public UnionLiveEndResultHandler(UnionLiveEndDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object obj) {
        this.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task, because the fragment may stop being active
                // between the callback and the run.
                if (fragment.isActive()) {
                    // Hidden whatever the result, so a failed request also ends the loading state.
                    UnionLiveEndResultHandler.this.fragment.progressView.setVisibility(View.GONE);
                    if (code == 1 && obj != null) {
                        GiftCalcRequest.GiftCalcResult result = (GiftCalcRequest.GiftCalcResult) obj;
                        TextView fansText = UnionLiveEndResultHandler.this.fragment.fansText;
                        if (fansText != null) {
                            CommonStrings.FormatAll formatAll = null;
                            formatAll.formatInto(formatAll.resolveFormat(""), result.followers, fansText);
                        }
                        TextView diamondText = UnionLiveEndResultHandler.this.fragment.diamondText;
                        if (diamondText != null) {
                            // The diamond value is cast to int before short formatting.
                            diamondText.setText(UserUtils.formatCountShort((int) result.diamond));
                        }
                        fragment.reportEndStats(result.diamond, result.followers);
                    }
                }
            }
        });
    }
}
