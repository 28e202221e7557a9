/*
 * Activity that hosts the recharge screens. onCreate reads the launch extras, builds a
 * RechargeManager2 presenter from them and starts the recharge flow. The presenter then calls back
 * through presenterCallbacks to swap fragments into the content container and to toggle the
 * loading view. start and startWithSensorKey build the launching intent with the extras that
 * onCreate reads. onDestroy cuts the presenter's links to this activity.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.config.EventTracker;
import app.live.fragment.listener.FinishListener;
import app.recharge2.PayReporter;
import app.recharge2.RechargeManager2;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.WebViewFragment;
import com.facebook.R;

public class RechargActivity extends BaseActivity {

    /**
     * Created in onCreate and set to null in onDestroy, so each use here checks it for null first.
     */
    public RechargeManager2 presenter;
    public View loadingView;

    public interface RechargActivityCallbacks {
    }

    /**
     * The presenter drives navigation only through these methods. Both permission queries return
     * true unconditionally.
     */
    public RechargeManager2.Callback2 presenterCallbacks = new RechargeManager2.Callback2() {



        @Override
        public void showListFragment(RechargeListFragment fragment, int position) {
            RechargActivity.this.showListFragment(fragment);

        }

        @Override
        public void showWebFragment(WebViewFragment fragment) {
            showFragment(fragment);

        }

        @Override
        public void showRechargeFragment(RechargeBaseFragment fragment) {
            showBaseFragment(RechargActivity.this,fragment);
        }

        @Override
        public void setLoading(boolean isLoading) {

            if(loadingView == null){
                return;
            }

            if (isLoading) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean isNativeAllowed() {
            return true;
        }

        @Override
        public boolean isWebPageShown() {
            return true;
        }
    };

    /**
     * Unlike showListFragment, this adds the transaction to the back stack, which onBackPressed
     * pops while the presenter is loading. commitAllowingStateLoss lets the swap go ahead after
     * state has been saved instead of throwing.
     */
    public static void showBaseFragment(RechargActivity activity,RechargeBaseFragment fragment){
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the content with no back stack entry, so there is nothing under the list to pop
     * back to.
     */
    public void showListFragment(RechargeListFragment listFragment){
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.content, listFragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK with an intent whose action is "action_pay".
        // It is set last, so it replaces any earlier result, such as the RESULT_CANCELED set in
        // onCreate.
        Intent intent = new Intent();
        intent.setAction("action_pay");
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public void finishWithResult(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes with any bit at position 16 or above return early and are not forwarded. For
        // example, 0x10005 >> 16 is 1, so it returns, while 1001 >> 16 is 0, so it reaches the
        // recharge fragment.
        if (requestCode >> 16 != 0) {
            return;
        }

        if(presenter != null && presenter.rechargeFragment != null){
            presenter.rechargeFragment.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public void onBackPressed() {
        // While the presenter is loading, Back clears the flag and pops the last back stack entry,
        // such as one added by showBaseFragment, instead of leaving the screen.
        if (presenter != null && presenter.loading) {
            presenter.loading = false;
            getSupportFragmentManager().popBackStack();
            return;
        }
        finishWithResult(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.joyinme.cheezlive.R.layout.activity_recharge);
        loadingView = findViewById(com.joyinme.cheezlive.R.id.recharge_loading);

        Intent intent = getIntent();

        // With no intent, the type and key stay 0. With an intent, a missing source extra gives 1
        // and a missing sensor key gives 0.
        int rechargeType = 0;
        short key = 0;
        if (intent != null) {
            rechargeType = intent.getIntExtra(KEY_SOURCE, 1);
            key = intent.getShortExtra(KEY_SENSOR_SOURCE_KEY, (short) 0);
        }

        presenter = new RechargeManager2(this, presenterCallbacks, false,getIntent());
        presenter.rechargeType = rechargeType;
        presenter.channelId = key;
        presenter.orderId = "";
        presenter.extraInfo = "";
        // sessionInfo must be filled from the intent before the PayReporter below is built from
        // its fields, so this order must hold.
        presenter.sessionInfo.loadFromIntent(intent);
        PayReporter.LaunchInfo launchInfo = presenter.sessionInfo;
        // a negative source type is clamped to 0
        if (launchInfo.srcType <= 0) {
            launchInfo.srcType = 0;
        }
        presenter.session = new PayReporter(launchInfo.srcType, launchInfo.srcName, launchInfo.launchBeginTime, true, false);
        presenter.startRecharge();

        super.setResult(RESULT_CANCELED);

        EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).trackEvent("enter_recharge_page", null);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages and the presenter's activity reference, so delayed work
        // cannot run against this destroyed activity or keep it alive.
        if(presenter != null){
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                presenter.handler = null;
            }
            if (presenter.activity != null) {
                presenter.activity = null;
            }
            presenter = null;
        }
    }

    private static final String KEY_SENSOR_SOURCE_KEY = "sensor_source_key";
    private static final String KEY_SOURCE = "source";

    public static Intent createIntent(Context context,
                                      int source, int srcType, String srcName) {
        // The null check passes a null from BaseActivity.createIntent straight to the caller.
        // Unlike start, this intent has no pending-transition extra and is not checked against
        // isRechargeEnabled.
        Intent intent = BaseActivity.createIntent(context,RechargActivity.class);
        if (intent != null) {
            intent.putExtra(KEY_SOURCE, source);
            intent.putExtra("launchBeginTime", System.currentTimeMillis());
            intent.putExtra("srcType", srcType);
            intent.putExtra("srcName", srcName);
        }
        return intent;
    }

    public static void start(Activity activity, int requestCode, int source, int srcType, String srcName) {
        // Does nothing when recharge is disabled, so the caller gets neither a launch nor a
        // result.
        if (!RechargeManager2.isRechargeEnabled()) {
            return;
        }
        Intent intent = new Intent(activity, RechargActivity.class);
        intent.putExtra("extra_override_pending_transition_oncreate", false);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra("launchBeginTime", System.currentTimeMillis());
        intent.putExtra("srcType", srcType);
        intent.putExtra("srcName", srcName);
        // A negative requestCode launches without expecting a result; 0 or more uses
        // startActivityForResult.
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as start, plus the short sensor key that onCreate hands to the presenter as channelId.
     */
    public static void startWithSensorKey(Activity activity, int requestCode,int source, short key, int srcType, String srcName) {
        if (!RechargeManager2.isRechargeEnabled()) {
            return;
        }

        Intent intent = new Intent(activity, RechargActivity.class);
        intent.putExtra("extra_override_pending_transition_oncreate", false);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_SENSOR_SOURCE_KEY, key);
        intent.putExtra("launchBeginTime", System.currentTimeMillis());
        intent.putExtra("srcType", srcType);
        intent.putExtra("srcName", srcName);
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void showFragment(Fragment fragment) {

        if(fragment == null){
            return;
        }
        // Skips the transaction once the activity is finishing or destroyed, so no fragment is
        // attached to an activity on its way out.
        if(isFinishing() || isDestroyed() || isActivityDestroyed()){
            return;
        }

        // When the web page finishes, it closes the whole activity through
        // finishWithResult(false).
        if(fragment instanceof WebViewFragment){
            ((WebViewFragment)fragment).setFinishListener(
                    new FinishListener() {
                        @Override
                        public void onFinish() {
                            finishWithResult(false);
                        }
                    });
        }

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(com.facebook.R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }

}
