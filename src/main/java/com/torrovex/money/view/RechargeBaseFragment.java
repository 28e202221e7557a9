/*
 * Base screen for one recharge page hosted in an Android fragment. Its constructor builds a
 * RechargeManager around the given pay controller and handler, and most lifecycle and
 * activity-result calls are forwarded to that presenter or to its pay controller. Payment and
 * banner callbacks come back here and are passed to the hosting RechargeDialogFragment through
 * RechargeCallback, ending at that dialog's resultListener. Setters such as setTag, setExtra and
 * setCallback must run before onViewCreated and before any payment result, because those methods
 * read presenter.orderId, presenter.userId and callback. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.ActivityResultHandler;
import app.api.UserSession;
import app.share.ShareSwitches;
import app.recharge2.BasePayController;
import app.recharge2.PayReporter;
import app.recharge2.RechargeManager;
import app.recharge2.RechargeManager2;
import app.recharge2.UserInfoRefreshTask;
import app.recharge.model.IabResult;
import app.recharge.model.ProductInfo;
import app.recharge.ui.BannerCallback;
import de.greenrobot.event.EventBus;

import com.app.live.activity.BaseActivity;
import com.app.user.fra.BaseFra;
import com.torrovex.money.RechargeBaseDialogFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RechargeBaseFragment extends BaseFra implements BasePayController.PayCallback, BannerCallback, ActivityResultHandler {

    public RechargActivity.RechargActivityCallbacks activityCallback;
    public RechargeCallback callback;
    public PayReporter listener;

    public String tag;
    public int sourceType; // 来源

    public RechargeManager presenter;
    public boolean showDialog;
    public short rechargeType;
    public AtomicBoolean resultSent = new AtomicBoolean(false);
    /**
     * The three views start null and onLoading checks each one before use, so loading updates are
     * harmless before a subclass assigns them.
     */
    public View contentView = null;
    public View messageContainer = null;
    public TextView messageView = null;

    public RechargeBaseFragment(final Activity activity, final BasePayController payController,
                                final PayReporter.LaunchInfo info, final Handler handler) {
        // This fragment is passed twice because it implements both PayCallback and BannerCallback.
        this.presenter = new RechargeManager(activity, payController, handler, showDialog, sourceType, rechargeType, info, listener, this, this);
    }

    @Override
    public void onLoading(boolean loading, String msg) {
        // The message area is visible only while loading, but the text is set in both cases.
        if (messageContainer != null) {
            messageContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    @Override
    public void onPaymentResult(boolean success, final IabResult code, final int version, final String path, final BasePayController.OrderState state) {
        if (success) {
            // Nothing is reported on success unless a purchase has been recorded on the presenter.
            if (callback != null && presenter!=null && presenter.lastPurchase!=null) {
                // The purchased gold is parsed from the stored purchase string, so a non-numeric
                // value throws NumberFormatException; userId here holds the current account's gold
                // value.
                int gold = Integer.parseInt(presenter.lastPurchase.gold);
                int userId = UserSession.instance.getInstance().getCurrentAccount().gold;
                RechargeBaseDialogFragment.RechargeCallback listener = callback.getDialogFragment().resultListener;
                if (listener != null) {
                    listener.onStatusChanged(gold, userId);
                }
            }
        } else {
            if (callback != null) {
                // A null result is reported as code -10000 with the text "iabResult = null";
                // otherwise message and detail are joined without a separator, e.g. "Error" and
                // "(7)" give "Error(7)".
                int responseCode = code != null ? code.responseCode : -10000;
                String msg = code != null ? code.message + code.detail : "iabResult = null";
                RechargeBaseDialogFragment.RechargeCallback listener = callback.getDialogFragment().resultListener;
                if (listener != null) {
                    listener.onPayResult(responseCode + "", msg);
                }
            }
        }

    }

    @Override
    public boolean handleCode(int code) {
        if (presenter != null) {
            presenter.handleCode(code);
        }
        // Always false, so RechargeDialogFragment.handleCode, which returns this value, never
        // reports a code as handled.
        return false;
    }

    public void setTag(String tag) {
        this.tag = tag;
        if (presenter != null) {
            presenter.orderId = tag;
        }
    }

    public void setExtra(String extra) {
        if (presenter != null) {
            presenter.userId = extra;
        }
    }

    public void setRechargeType(short rechargeType) {
        this.rechargeType = rechargeType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter == null) return;

        boolean check = false;
        // The pay controller sees each result first, and super runs only when a controller exists,
        // so without one the result goes no further.
        BasePayController payController = presenter.payManager;
        if (payController != null) {
            payController.handleActivityResult(requestCode, resultCode, data);
            check = true;
        }
        if (check) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {
        if(presenter != null) {
            presenter.onActivityResult2(requestCode, resultCode, data);
        }
        // Returns false whatever the presenter did, so RechargeDialogFragment.onActivityResult2
        // falls through to its own false.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister at the end of onDestroy; greenrobot EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Cancels any running payment and closes the tips dialog before unregistering from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            if (presenter.payManager != null) {
                presenter.payManager.onCancel();
            }
            if (presenter.tipsDialog != null) {
                presenter.tipsDialog.dismiss();
            }
        }

        if (activityCallback != null) {
            // Drops the reference so the destroyed fragment no longer points at the activity
            // callbacks.
            activityCallback = null;
        }

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Each resume schedules a new UserInfoRefreshTask on the presenter's handler, 1500 ms
            // later.
            presenter.handler.postDelayed(new UserInfoRefreshTask(presenter), 1500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike the guarded methods, this dereferences presenter directly and relies on the
        // constructor having set it.
        presenter.loadCommodities(true);
        // Unless the debug switch is on, the controller gets the presenter's listener, orderId
        // from setTag as trade number and userId from setExtra as title. It is then closed and
        // sent error type 3 when presenter.source is 1 or 2, or type 4 for any other source, e.g.
        // source 5 gives 4.
        if (!ShareSwitches.debug) {
            int debugType = 3;
            if (presenter.source != 2
                    && presenter.source != 1) {
                debugType = 4;
            }
            BasePayController controller = presenter.payManager;
            // Both branches attach the same payListener; a stats report only adds setStep(1)
            // first.
            if (presenter.statsReport != null) {
                presenter.statsReport.setStep(1);
                controller.callback = presenter.payListener;
            } else {
                controller.callback = presenter.payListener;
            }
            controller.setTradeNo(presenter.orderId);
            controller.setTitle(presenter.userId);
            controller.onClose();
            controller.onPayError(debugType, null);
        }
    }


    public void setShowDialog(final boolean isShowDialog) {
        showDialog = isShowDialog;
    }

    public void setListener(final PayReporter listener) {
        this.listener = listener;
    }

    public void setActivityCallback(RechargActivity.RechargActivityCallbacks callback) {
        this.activityCallback = callback;
    }

    public void setCallback(final RechargeCallback callback) {
        this.callback = callback;
    }

    public void setSourceType(final int type) {
        this.sourceType = type;
    }

    public void setOrderInfo(final ProductInfo commodity) {
        // Starts a purchase at once; a null commodity or presenter makes the call do nothing.
        if (commodity != null && presenter != null) {
            presenter.startPurchase(commodity);
        }
    }

    /**
     * Implemented in RechargeDialogFragment.callbacks, so payment and banner results can reach the
     * dialog's resultListener and the dialog can be dismissed.
     */
    public interface RechargeCallback {
        // Gives access to the dialog that hosts this fragment
        RechargeDialogFragment getDialogFragment();
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the activity callback reports loading, back only pops the child fragment stack
            // and clears the flag; the cast requires activityCallback to be a RechargeManager2.
            if (activityCallback != null && ((RechargeManager2)activityCallback).loading) {
                getFragmentManager().popBackStack();
                ((RechargeManager2)(activityCallback)).loading = false;
                return;
            }
            // Otherwise the whole recharge UI closes: the hosting dialog dismisses itself, a
            // RechargActivity finishes with a false result, or any other BaseActivity simply
            // finishes.
            if (isActivityAlive()) {
                if (getParentFragment() != null && getParentFragment() instanceof RechargeDialogFragment) {
                    RechargeDialogFragment fragment = (RechargeDialogFragment)getParentFragment();
                    fragment.dismissSelf();
                } else {
                    if (getActivity() instanceof RechargActivity) {
                        ((RechargActivity) getActivity()).finishWithResult(false);
                    } else if (getActivity() instanceof BaseActivity) {
                        getActivity().finish();
                    }
                }
            }
        }
    };

    @Override
    public void onBannerShow() {
        if (callback != null) {
            RechargeDialogFragment dlg = callback.getDialogFragment();
            // The hosting dialog is dismissed when a banner appears, but only while its activity
            // is neither finishing nor destroyed.
            if (dlg.getActivity() != null && !dlg.getActivity().isFinishing() && !dlg.getActivity().isDestroyed()) {
                dlg.dismiss();
            }
        }
    }

    @Override
    public void onBannerHide() {
        // Reports false as the state together with the purchased gold and the account gold.
        // RechargeDialogFragment.onPaymentDone routes here, and nothing is sent until a purchase
        // has been recorded.
        if (callback != null && presenter!=null && presenter.lastPurchase!=null) {
            int gold = Integer.parseInt(presenter.lastPurchase.gold);
            int userId = UserSession.instance.getInstance().getCurrentAccount().gold;

            RechargeBaseDialogFragment.RechargeCallback listener = callback.getDialogFragment().resultListener;
            if (listener != null) {
                listener.onStateChanged(false, gold, userId);
            }
        }
    }
}
