/*
 * Handles the result of loading guard charge info and, on success, opens the guard purchase dialog
 * and logs a show event. The work runs in a runnable posted to the BackgroundExecutor handler, and
 * whenever an activity is present its loading tip is hidden first. The host id, source tag, extra
 * info and live flag captured at construction go to the dialog, and the host id and kid go into
 * the report.
 */
package app.user.guardin.ui;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.guardin.GuardPurchaseDialog;

public final class GuardShowCallback implements ResultCallback {
    public final Activity activity;
    public final GuardPurchaseDialog.PurchaseCallback purchaseListener;
    public final String hostId;
    public final String sourceTag;
    public final String extraInfo;
    public final boolean fromLive;
    public final int kid;

    public GuardShowCallback(Activity activity,
                             GuardPurchaseDialog.PurchaseCallback purchaseListener,
                             String hostId,
                             String sourceTag,
                             String extraInfo,
                             boolean fromLive,
                             int kid) {
        this.activity = activity;
        this.purchaseListener = purchaseListener;
        this.hostId = hostId;
        this.sourceTag = sourceTag;
        this.extraInfo = extraInfo;
        this.fromLive = fromLive;
        this.kid = kid;
    }

    @Override
    public void onResult(final int state, final Object data) {
        BackgroundExecutor.getHandler().post(new Runnable() {
            @Override public void run() {
                // A null activity ends handling; otherwise the activity must be a BaseActivity,
                // because it is cast without a check.
                if (activity == null) {
                    return;
                }
                ((BaseActivity) activity).dismissTip();
                // State 1 means success; any other state shows the server exception toast instead.
                if (state == 1) {
                    Object dataObj = data;
                    // A success whose data is not a GuardChargeInfo, including null, does nothing
                    // further.
                    if (dataObj != null && dataObj instanceof GuardChargeInfo) {
                        GuardChargeInfo info = (GuardChargeInfo) dataObj;
                        GuardPurchaseDialog dialog = new GuardPurchaseDialog();
                        dialog.setPurchaseCallback(purchaseListener);
                        FragmentManager supportFragmentManager =
                                ((BaseActivity) activity).getSupportFragmentManager();
                        // The dialog is shown only while the fragment manager can still commit:
                        // its state is not saved and the activity is neither finishing nor
                        // destroyed.
                        if (supportFragmentManager != null
                                && !supportFragmentManager.isStateSaved()
                                && !activity.isFinishing()
                                && !activity.isDestroyed()) {
                            dialog.showDialog(supportFragmentManager,
                                    info,
                                    hostId,
                                    sourceTag,
                                    extraInfo,
                                    fromLive);
                        }
                        // The show event is sent even when the checks above kept the dialog from
                        // appearing; null ids are reported as empty strings.
                        String userId = UserSession.instance.getUserId();
                        ReportEvent event = new KewlReport("kewl_guardian_show");
                        event.putSanitizedString("userid2", userId != null ? userId : "");
                        String hostIdValue = hostId;
                        event.putSanitizedString("hostid2", hostIdValue != null ? hostIdValue : "");
                        int kidValue = kid;
                        event.values.put("kid", Integer.valueOf(kidValue));
                        event.flush();
                    }
                } else {
                    Context context = ((AppState) null).application;
                    ToastUtils.showToast(context, context.getString(R.string.server_exception), 0);
                }
            }
        });
    }
}
