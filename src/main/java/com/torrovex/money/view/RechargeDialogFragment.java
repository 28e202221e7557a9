/*
 * Bottom-anchored recharge dialog that shows the recharge screens as child fragments. newInstance
 * records the source and start time. onCreateView sizes the window and writes launch extras onto
 * the host activity's intent. onViewCreated builds a RechargeManager2, which calls back through
 * the callbacks field to swap child fragments and toggle the progress layout. Activity results,
 * handleCode and onPaymentDone are passed down to contentManager.rechargeFragment, and results
 * travel back up through resultListener, which that fragment reads via its RechargeCallback;
 * setSourceKey must be called before onViewCreated to take effect.
 */
package com.torrovex.money.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.config.EventTracker;
import app.net.callback.ScreenUtils2;
import app.recharge2.PayReporter;
import app.recharge2.RechargeManager2;
import app.recharge.ui.DialogFinishListener;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.live.activity.fragment.WebViewFragment;
import com.joyinme.cheezlive.R;
import com.torrovex.money.RechargeBaseDialogFragment;

public class RechargeDialogFragment extends RechargeBaseDialogFragment {
    public View rootView;

    public View progressLayout;
    /**
     * Set by newInstance and copied into the launch info in onViewCreated.
     */
    public int sourceType;
    public short rechargeType;
    public String sourceName;
    public long startTime;
    public DialogInterface.OnDismissListener dismissListener;
    public RechargeManager2 contentManager = null;
    /**
     * Controls both the window height and isNativeAllowed; the two-argument factory leaves it
     * true.
     */
    public boolean fullScreen = true;

    /**
     * Set by setCallback and read by RechargeBaseFragment when success, failure and banner-hide
     * results are reported.
     */
    public RechargeBaseDialogFragment.RechargeCallback resultListener;

    public static RechargeDialogFragment newInstance(int sourceType, String sourceName, boolean isHotLive, boolean fullScreen) {
        // Returns null when recharge is disabled, so callers must check before showing the dialog.
        if (!RechargeManager2.isRechargeEnabled()) return null;

        RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
        // Taken here, so the launch time reported later also covers the wait until the view is
        // created.
        rechargeDialogFragment.startTime = System.currentTimeMillis();
        rechargeDialogFragment.sourceType = sourceType;
        rechargeDialogFragment.sourceName = sourceName;
        rechargeDialogFragment.fullScreen = fullScreen;
        return rechargeDialogFragment;
    }

    /**
     * Same as the other factory except that fullScreen keeps its default of true.
     */
    public static RechargeDialogFragment newInstance(int sourceType, String sourceName) {
        if (!RechargeManager2.isRechargeEnabled()) return null;

        RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
        rechargeDialogFragment.startTime = System.currentTimeMillis();
        rechargeDialogFragment.sourceType = sourceType;
        rechargeDialogFragment.sourceName = sourceName;
        return rechargeDialogFragment;
    }

    @Override
    public boolean onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {
        if (contentManager != null && contentManager.rechargeFragment != null) {
            // Returns true only if the current recharge fragment claims the result, which
            // RechargeBaseFragment never does.
            if (contentManager.rechargeFragment.onActivityResult2(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes whose upper 16 bits are zero reach the child, e.g. 1001 >> 16 is 0
        // and is forwarded, while 0x10001 >> 16 is 1 and is not.
        if (requestCode >> 16 == 0) {
            if(contentManager!=null && contentManager.rechargeFragment!=null) {
                contentManager.rechargeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.christmasResultDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.fragment_dialog_recharge, container, false);

        Window window = getDialog().getWindow();
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The window spans the full screen width; its height fills the screen when fullScreen is
        // set and otherwise wraps its content.
        params.width = ScreenUtils2.getScreenWidth();
        boolean full = this.fullScreen;
        params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        window.setAttributes(params);

        progressLayout = rootView.findViewById(R.id.layout_recharge_progress);

        // The values go into the host activity's own intent, so anything that later reads that
        // intent sees them.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("source", 2);
            intent.putExtra("launchBeginTime", System.currentTimeMillis());
            intent.putExtra("srcType", sourceType);
            intent.putExtra("srcName", sourceName);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.fragment_container);
        if (viewGroup != null && viewGroup.getLayoutParams() != null) {
            // Keeps the child container's height in step with the window height chosen in
            // onCreateView.
            viewGroup.getLayoutParams().height = this.fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        contentManager = new RechargeManager2(getActivity(), callbacks, true, null);
        // rechargeType is fixed at 2. channelId takes the value from setSourceKey, while orderId
        // and extraInfo take the inherited channelCode and channelName, so all of them must be set
        // before the view is created.
        contentManager.rechargeType = 2;
        contentManager.channelId = rechargeType;
        contentManager.orderId = channelCode;
        contentManager.extraInfo = channelName;
        // The launch info is filled from the values captured by newInstance, and the PayReporter
        // session is then built from the same three values.
        PayReporter.LaunchInfo launchInfo = contentManager.sessionInfo;
        launchInfo.srcType = sourceType;
        launchInfo.srcName = sourceName;
        launchInfo.launchBeginTime = startTime;
        contentManager.session = new PayReporter(launchInfo.srcType, launchInfo.srcName, launchInfo.launchBeginTime, true, false);
        contentManager.startRecharge();
        EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).trackEvent("enter_recharge_page", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void dismissSelf() {
        this.dismiss();
    }

    public static boolean isLiveShowEnabled() {
        Integer.valueOf(2);
        // True only when the remote value is exactly 1; the default of 0 keeps the live page off.
        return 1 == AppUtils.getRemoteConfigInt("recharge_home_channels", "recharge_home_live_show", 0);
    }

    /**
     * Gives RechargeManager2 access to this dialog: each show method goes through showFragment,
     * and isNativeAllowed mirrors fullScreen.
     */
    public RechargeManager2.Callback2 callbacks = new RechargeManager2.Callback2() {
        @Override
        public boolean isNativeAllowed() {
            return fullScreen;
        }

        @Override
        public void showRechargeFragment(RechargeBaseFragment fragment) {
            // The child is given a way back to this dialog before it is shown, so its payment and
            // banner callbacks can reach resultListener and dismiss this dialog.
            fragment.setCallback(new RechargeBaseFragment.RechargeCallback() {
                @Override
                public RechargeDialogFragment getDialogFragment() {
                    return RechargeDialogFragment.this;
                }
            });
            showFragment(RechargeDialogFragment.this, fragment);
        }

        @Override
        public void showWebFragment(WebViewFragment fragment) {
            showFragment(RechargeDialogFragment.this, fragment);
        }

        @Override
        public boolean isWebPageShown() {
            return RechargeDialogFragment.isLiveShowEnabled();
        }

        @Override
        public void showListFragment(RechargeListFragment fragment, int goldNum) {
            showFragment(RechargeDialogFragment.this, fragment);
        }

        @Override
        public void setLoading(final boolean loading) {
            if (progressLayout != null) progressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    };

    public static void showFragment(RechargeDialogFragment dialogFragment, Fragment fragment) {
        // Does nothing when the host activity is finishing or destroyed or the dialog is not
        // attached, so a late callback commits no transaction.
        if (dialogFragment.getActivity() != null && !dialogFragment.getActivity().isFinishing() && !dialogFragment.getActivity().isDestroyed()) {
            if (dialogFragment.isAdded()) {
                // A web page gets a finish listener bound to this dialog.
                if (fragment instanceof WebViewFragment) {
                    ((WebViewFragment) fragment).setFinishListener(new DialogFinishListener(dialogFragment));
                }
                FragmentTransaction transaction = dialogFragment.getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                // Each screen goes on the child back stack, which lets backClickListener in
                // RechargeBaseFragment pop back to the previous screen.
                transaction.addToBackStack(null);
                // The swap runs even after state has been saved, but it may be lost if the
                // activity is later restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The external listener runs after the framework's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setSourceKey(short sourceKey) {
        // Stored as rechargeType and copied to contentManager.channelId in onViewCreated.
        this.rechargeType = sourceKey;
    }

    @Override
    public boolean handleCode(int code) {
        if (contentManager != null && contentManager.rechargeFragment != null) {
            // Passes on the child's answer, which RechargeBaseFragment always gives as false.
            return contentManager.rechargeFragment.handleCode(code);
        }
        return false;
    }

    @Override
    public void onPaymentDone() {
        if (contentManager != null && contentManager.rechargeFragment != null) {
            // Reuses the banner-hide path, which reports the last purchase's gold through
            // resultListener.
            contentManager.rechargeFragment.onBannerHide();
        }
    }

    @Override
    public void setCallback(RechargeBaseDialogFragment.RechargeCallback callback) {
        // RechargeBaseFragment reads this listener through getDialogFragment().
        this.resultListener = callback;
    }
}
