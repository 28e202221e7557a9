/*
 * A base activity for the app's screens that bundles lifecycle hooks, a lazily created LoadingView
 * tip, toasts, soft-keyboard handling and slide transitions, which it picks from boolean intent
 * extras. Lifecycle callbacks report to the ChatWindowHost held in AppState.config. The same
 * callbacks post optional delayed LifecycleTask runs that call the onCreateDelayed and
 * onResumeDelayed hooks. Home/recent and screen broadcast receivers are registered in onStart and
 * removed in onDestroy, or as soon as a home or recent-apps broadcast arrives. The update flow
 * runs checkForUpdate, then getUpdateInfo from remote config, then the permission requests 1101
 * and 1102, then UpdateManager, then update(), which launches the package installer.
 */
package com.app.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.login.loading.LoadingView;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.update.UpdateInfo;
import app.update.UpdateCallback;
import app.update.UpdateManager;
import app.core.update.ApkInstallRunnable;
import app.config.ActivityCallback;
import app.config.LocaleInfo;
import app.config.PageStats;
import app.config.ChatWindowHost;
import app.live.uplive.LiveCallbackMarker;
import app.live.uplive.InitPresenter;
import app.live.uplive.BaseActivityTask;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.util.ThreadHandlers;
import app.context.AppState;
import app.network.ResponseContext;
import app.image.AppUtils;
import de.greenrobot.event.EventBus;
import com.app.live.utils.CommonsSDK;
import com.app.livecommon.R;
import com.app.network.NetworkLiveData;
import com.app.util.BugReportUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements ActivityCallback, LiveCallbackMarker {

    /**
     * Canonical name of this base class, so every subclass logs under one tag while the message
     * text carries the subclass name.
     */
    public static final String TAG = BaseActivity.class.getCanonicalName();

    /**
     * Set to true in onDestroy only after super.onDestroy returns; isAlive and checkForUpdate
     * consult it.
     */
    public boolean destroyed = false;

    /**
     * start
     */
    public long startTime;
    public long timestamp;

    /**
     * Filled only by readPageFrom, which nothing in this class calls, so it stays 0 unless a
     * subclass calls readPageFrom before super.onCreate passes it to launchPage.
     */
    public byte pageFrom;

    /**
     * Bound to the main looper; onResume posts BaseActivityTask on it, and onDestroy drops every
     * pending callback and message.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreate from the class simple name and getTrackPageName(); finished on each
     * window-focus gain.
     */
    public PageStats pageTracker;

    /**
     * True from onSaveInstanceState until the next onResume; while true, onBackPressed skips
     * super.onBackPressed.
     */
    public boolean stateSaved = false;

    /**
     * Replaced with a fresh instance on each registration in registerScreenReceiver.
     */
    public ScreenStateReceiver screenReceiver;

    /**
     * Lazily creates the LoadingView; the show methods call it first, so tipHelper is non-null
     * after any of them.
     */
    public final void ensureTipHelper() {
        if (tipHelper == null) {
            tipHelper = new LoadingView(this);
        }
    }
    /**
     * An empty message returns false without creating the view. If the tip is hidden, setState(1,
     * msg) shows it; if it is already up, only its title text is replaced. It returns true for any
     * non-empty message, even when titleText is null.
     */
    public boolean showMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        ensureTipHelper();
        if (!tipHelper.shown) {
            tipHelper.setState(1, msg);
        } else if (tipHelper.titleText != null) {
            tipHelper.titleText.setText(msg);
        }
        return true;
    }
    /**
     * Unlike showMessage, an already visible tip is left untouched and false is returned, so the
     * text from a resource is never swapped in place.
     */
    public boolean showMessageRes(int msgId) {
        ensureTipHelper();
        if (!tipHelper.shown) {
            tipHelper.setState(1, msgId);
            return true;
        } else {
            return false;
        }

    }
    public boolean showLoadingMessage() {
        return showMessageRes(R.string.photostrim_tag_str_loading);
    }
    /**
     * Returns false when the tip was never created, and true only when a visible tip was hidden.
     */
    public boolean dismissTip() {
        if (tipHelper == null) {
            return false;
        }
        ensureTipHelper();
        if (tipHelper.shown) {
            tipHelper.hide();
            return true;
        }
        return false;
    }
    public boolean isTipShowing() {
        return tipHelper != null && tipHelper.shown;
    }
    /**
     * Hides the tip, then toasts the message if there is one. Off the main thread, both steps are
     * posted to a new main-looper Handler. A null or empty message only hides the tip, which is
     * how the update flow clears its progress tip.
     */
    public void postErrorMessage(final String errMsg) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dismissTip();
            if (!TextUtils.isEmpty(errMsg)) {
                showToast(errMsg);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissTip();
                    if (!TextUtils.isEmpty(errMsg)) {
                        showToast(errMsg);
                    }
                }
            });
        }
    }
    /**
     * An empty message shows the generic loading text instead. Calls from other threads are routed
     * to the main looper the same way as in postErrorMessage.
     */
    public void showMessageSafely(final String errMsg) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (TextUtils.isEmpty(errMsg)) {
                showLoadingMessage();
            } else {
                showMessage(errMsg);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(errMsg)) {
                        showLoadingMessage();
                    } else {
                        showMessage(errMsg);
                    }
                }
            });
        }
    }

    /**
     * Toasts use the application context, so they do not depend on this activity staying alive.
     */
    public final void showToastRes(int resId) {
        ToastUtils.showToastRes(AppState.application, resId, 0);
    }

    public final void showToast(CharSequence text) {
        ToastUtils.showToast(AppState.application, text, 0);
    }

    /**
     * Reads the private field mLastSrvView of InputMethodManager and nulls it when it holds a
     * View. Any reflection failure, such as the field not existing on the running platform, is
     * silently ignored.
     */
    public void clearInputMethodLastView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null ) return;
        try {
            Field mLastSrvView = imm.getClass().getDeclaredField("mLastSrvView");
            if (!mLastSrvView.isAccessible()) {
                mLastSrvView.setAccessible(true);
            }
            Object obj = mLastSrvView.get(imm);
            if (obj != null && (obj instanceof View)) {
                mLastSrvView.set(imm, null);
            }
        } catch (Throwable throwable) {
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
    // 清除输入法持有的属于该context的View引用
    public void releaseInputMethodViews(Context context) {
        // Checks mServedView, then mNextServedView, and nulls each one that holds a View from this
        // context. A View from another context ends the method at once, so the second field is
        // then not examined. A missing field makes getDeclaredField throw, and the catch prints it
        // and moves on to the next name.
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null ) return;
        for (String fieldName : new String[] {"mServedView", "mNextServedView"}) {
            try {
                Field mField = imm.getClass().getDeclaredField(fieldName);
                if (mField == null) continue;
                if (!mField.isAccessible()) {
                    mField.setAccessible(true);
                }
                Object obj = mField.get(imm);
                if (obj != null && (obj instanceof View)) {
                    if (((View) obj).getContext() != context) {
                        return;
                    }
                    mField.set(imm, null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Builds a throwaway FragmentActivity only to read its FRAGMENTS_TAG field by reflection. If
     * the field is absent or inaccessible, the exception is printed and "" is returned;
     * onSaveInstanceState then removes nothing.
     */
    public String getFragmentsTag() {
        String fieldName = "";
        try {
            FragmentActivity fragmentActivity = new FragmentActivity();
            Field f = fragmentActivity.getClass().getDeclaredField("FRAGMENTS_TAG");
            f.setAccessible(true);
            fieldName = (String) f.get(fragmentActivity);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fieldName;
    }

    public boolean isAlive() {
        // False as soon as any one holds: the activity is finishing, the framework reports it
        // destroyed, or onDestroy has set the local flag.
        return !(isFinishing() || isDestroyed() || isActivityDestroyed());
    }

    public boolean isDestroyCalled() {
        // Set at the very start of onDestroy, before super, while destroyed is set after, so
        // during super.onDestroy this returns true and isActivityDestroyed still returns false.
        return onDestroyCalled;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public boolean isTransitionOnCreate() {
        // Defaults to true when there is no intent or no extra; the left/right/top/bottom variants
        // below default to false.
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("extra_override_pending_transition_oncreate", true);
        }
        return true;
    }

    public boolean isTransitionOnCreateLeft() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("extra_override_pending_transition_oncreate_left", false);
        }
        return false;
    }

    public boolean isTransitionOnCreateRight() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("extra_override_pending_transition_oncreate_right", false);
        }
        return false;
    }
    public boolean isTransitionOnCreateTop() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("extra_override_pending_transition_oncreate_top", false);
        }
        return false;
    }
    public boolean isTransitionOnCreateBottom() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("extra_override_pending_transition_oncreate_bottom", false);
        }
        return false;
    }

    public boolean allowTransition() {
        return true;
    }
    public final void finishWithTransition() {
        // The right-entry pair is applied first as the default. If the activity was opened with
        // the left, top or bottom extra (checked in that order), a second
        // overridePendingTransition call replaces it. For example, with only the top extra set,
        // the final animation is slide_top_in/slide_top_out.
        finish();
        applyRightTransition();
        if (isTransitionOnCreateLeft()) {
            applyLeftTransition();
        } else if (isTransitionOnCreateTop()) {
            applyTopTransition();
        } else if (isTransitionOnCreateBottom()) {
            applyBottomTransition();
        }
    }
    public final void finishWithLeftTransition() {
        // 动画
        finish();
        // This fixed pair ignores RTL, unlike applyRightTransition, and the left-flag override
        // after it can still replace it.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        if (isTransitionOnCreateLeft()) {
            applyLeftTransition();
        }
    }
    public void applyLeftTransition() {//从左边进入
        // The RTL branch uses the same pair that applyRightTransition uses for LTR, so each
        // direction mirrors under right-to-left layouts.
        if (LocaleInfo.isRtlLayout()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
    public void applyRightTransition() {//从右边进入
        if (LocaleInfo.isRtlLayout()) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }
    public void applyTopTransition() {//从顶部进入
        overridePendingTransition(R.anim.slide_top_in, R.anim.slide_top_out);
    }
    public void applyBottomTransition() {//从底部进入
        // 0 as the exit animation means the outgoing window gets no animation.
        overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Set on ACTION_DOWN and cleared on UP, CANCEL or OUTSIDE by dispatchTouchEvent, so it reports
     * whether a gesture is in progress.
     */
    public boolean touching = false;

    public boolean isTouching() {
        return touching;
    }

    /**
     * Off by default; a subclass turns it on to hide the keyboard when a touch lands outside every
     * view in touchViews.
     */
    public boolean hideKeyboardOnTouch = false;
    public List<View> touchViews = new ArrayList<>();//点击这些view不用隐藏键盘
    /**
     * Reused for every hit test so that dispatchTouchEvent does not allocate on each touch.
     */
    public Rect tmpRect = new Rect();

    /**
     * Only the raw getAction() value is compared, so pointer-indexed actions such as a second
     * finger going down change neither touching nor the keyboard. On ACTION_DOWN, the raw screen
     * point is tested against each exempt view's global visible rect. For example, a rect of
     * (0,1500)-(1080,1700) and a touch at (500,1600) keep the keyboard open. The event always goes
     * on to super, so hiding the keyboard never consumes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                touching = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN && hideKeyboardOnTouch) {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                boolean hide = true;
                for (int i = 0; i < touchViews.size(); ++i) {
                    touchViews.get(i).getGlobalVisibleRect(tmpRect);
                    if (tmpRect.contains(x, y)) {
                        hide = false;
                    }
                }
                if (hide) {
                    hideSoftInput();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏键盘
     */
    public final boolean hideSoftInput() {
        // The focused view supplies the window token that hideSoftInputFromWindow needs; with no
        // focused view, nothing is hidden and false is returned.
        View focusView = getCurrentFocus();
        if (focusView == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * 显示键盘
     *
     * @param v
     */
    public final boolean showSoftInputFor(View v) {
        // A null view only changes the window's soft-input mode to request a visible keyboard and
        // reports true. Otherwise the view is given focus first, because showSoftInput acts on the
        // view that has focus, and the input manager's result is returned.
        if (v == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        v.requestFocus();
        return imm.showSoftInput(v, 0);
    }

    /**
     * 添加不用隐藏键盘的view
     *
     * @param touchView
     */
    public void addTouchView(View touchView) {
        // A view already in the list is not added twice; the list is cleared in onDestroy.
        if (!touchViews.contains(touchView)) {
            touchViews.add(touchView);
        }
    }

    /**
     * Each call replaces actionRunnables with a new InitPresenter and fills task keys 1 to 4 from
     * the four overridable getters. A getter that returns null leaves its key absent.
     */
    public void initActionRunnables() {
        actionRunnables = new InitPresenter();
        Runnable runnable = getActionRunnable1();
        if (runnable != null) actionRunnables.tasks.put(1, runnable);
        runnable = getActionRunnable2();
        if (runnable != null) actionRunnables.tasks.put(2, runnable);
        runnable = getActionRunnable3();
        if (runnable != null) actionRunnables.tasks.put(3, runnable);
        runnable = getActionRunnable4();
        if (runnable != null) actionRunnables.tasks.put(4, runnable);
    }
    public Runnable getActionRunnable1() {
        return null;
    }
    public Runnable getActionRunnable2() {
        return null;
    }
    public Runnable getActionRunnable3() {
        return null;
    }
    public Runnable getActionRunnable4() {
        return null;
    }
    /**
     * Null until initActionRunnables runs.
     */
    public InitPresenter actionRunnables;

    public boolean onDestroyCalled = false;
    public LoadingView tipHelper;
    /**
     * Accumulated in onStop across every start/stop cycle and never reset; for example, an onStart
     * at 10,000 ms and an onStop at 13,500 ms add 3,500 ms.
     */
    public long totalVisibleTime;//页面显示总共花费的时间
    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
    }
    /**
     * Android 8.0及以上对整个窗口关闭自动填充
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transitions are chosen before super.onCreate. With no extras, only
        // applyLeftTransition runs. With the left extra, applyRightTransition runs after it and
        // wins. The top, right and bottom checks then apply one more override, in that order of
        // priority.
        pageTracker = new PageStats(this.getClass().getSimpleName(), getTrackPageName(), true);
        if (isTransitionOnCreate()) {
            applyLeftTransition();
        }
        if (isTransitionOnCreateLeft()) {
            applyRightTransition();
        }
        if (isTransitionOnCreateTop()) {
            applyTopTransition();
        } else if (isTransitionOnCreateRight()) {
            applyRightTransition();
        } else if (isTransitionOnCreateBottom()) {
            applyBottomTransition();
        }
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, getClass().getName() + "-- onCreate");
        ((ChatWindowHost) AppState.config).launchPage(this, pageFrom);
        // The task holds the activity only weakly and checks finishing/destroyed before it calls
        // onCreateDelayed about one second later.
        if (shouldRunOnCreateTask()) ThreadHandlers.postIoDelayed(new BaseActivity.LifecycleTask(this, BaseActivity.LifecycleEvent.ON_CREATE), 1000L);
        // A failure while turning off autofill for the whole decor view is swallowed, so creation
        // always completes.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception throwable) {

        }
    }
    /**
     * 延后执行的初始化
     */
    public void onCreateDelayed() {

    }
    public boolean shouldRunOnCreateTask() {
        // Both hooks default to false; a subclass returns true to have onCreateDelayed or
        // onResumeDelayed run through a delayed LifecycleTask.
        return false;
    }

    public boolean shouldRunOnResumeTask() {
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        // BaseActivityTask is posted at most once per instance, about 5 s after the first resume,
        // because delayedTaskPosted is never reset. The resume task, in contrast, is posted on
        // every resume, 3 s later.
        if (!delayedTaskPosted) {
            mainHandler.postDelayed(new BaseActivityTask(this), 5000L);
            delayedTaskPosted = true;
        }
        if (shouldRunOnResumeTask()) ThreadHandlers.postIoDelayed(new BaseActivity.LifecycleTask(this, BaseActivity.LifecycleEvent.ON_RESUME), 3000L);
        LogHelper.d(TAG, getClass().getName() + "-- onResume");
    }
    public void onResumeDelayed() {

    }

    /**
     * Removing the key returned by getFragmentsTag drops the saved fragment state from the bundle,
     * so fragments are not restored from it; an empty key leaves the bundle as the framework wrote
     * it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        // 不保存Fragment的状态
        String fragment_tag = getFragmentsTag();
        if (!TextUtils.isEmpty(fragment_tag)) {
            outState.remove(fragment_tag);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 网络可用检测
     */
    public final boolean checkNetworkAvailable() {

        // A finishing activity gets false with no toast; a missing connection gets a network-error
        // toast and false.
        if (isFinishing()) {
            return false;
        }
        if (!AppUtils.isNetworkConnected()) {
            showToast(getString(R.string.message_for_network_error));
            return false;
        }
        return true;
    }


    @Override
    public void onBackPressed() {//这里设置了特殊的返回动画和finish
        // While stateSaved is true, super.onBackPressed is skipped and only finishWithTransition
        // runs; otherwise both run.
        if (!stateSaved)
            super.onBackPressed();
        finishWithTransition();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, getClass().getName() + "-- onPause");
    }

    @Override
    public void onStart() {
        // The registration helpers check their flags, so repeated onStart calls do not register
        // the receivers a second time.
        super.onStart();
        LogHelper.d(TAG, getClass().getName() + "-- onStart");
        startTime = System.currentTimeMillis();//当onstart时，获取开始时间，
        ((ChatWindowHost)AppState.config).hideWindow(this);
        ((ChatWindowHost)AppState.config).showPage(this);
        registerHomeKeyListener();
        registerScreenReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, getClass().getName() + "-- onStop");
        // The receivers are not unregistered here, so they keep listening in the background until
        // onDestroy or a home/recent broadcast removes them.
        totalVisibleTime += (System.currentTimeMillis() - startTime);//计算stop时候总共用的时间
        ((ChatWindowHost)AppState.config).clearTask(this);
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so code running inside super already sees isDestroyCalled()
        // return true.
        onDestroyCalled = true;
        super.onDestroy();
        LogHelper.d(TAG, getClass().getName() + "-- onDestroy");
        ((ChatWindowHost) AppState.config).openOverlay(this, pageFrom);
        destroyed = true;
        unregistedHomeKeyListener();
        unregistedScreenReceiver();
        View decor = getWindow().getDecorView();
        final Object inputMethodManager = getSystemService(INPUT_METHOD_SERVICE);
        // The decor window token is passed with its declared type IBinder so that
        // windowDismissed(IBinder) can be looked up even when the token is null.
        ParamValue[] params = new ParamValue[] {new ParamValue(decor.getWindowToken(), IBinder.class)};
        if (null != inputMethodManager) {
            hideInputMethod(inputMethodManager, params);
        }

        touchViews.clear();
        // Removes every pending callback on the main handler, including a BaseActivityTask not yet
        // run.
        mainHandler.removeCallbacksAndMessages(null);
    }
    // 通过反射调用输入法的windowDismissed
    private static void hideInputMethod(Object target, ParamValue[] methodParams) {
        // Splits the ParamValue array into parallel type and value arrays, finds the method by
        // exact parameter types on the runtime class only (getDeclaredMethod does not search
        // superclasses), and invokes it. Any failure, including a missing method, is swallowed.
        String methodName = "windowDismissed";
        if (null == target) {
            return;
        }
        try {
            int length = methodParams.length;
            Class[] paramType = new Class[length];
            Object[] paramValue = new Object[length];
            for (int i = 0; i < length; ++i) {
                paramType[i] = methodParams[i].type;
                paramValue[i] = methodParams[i].value;
            }
            Method method = target.getClass().getDeclaredMethod(methodName, paramType);
            method.setAccessible(true);
            method.invoke(target, paramValue);
        } catch (Throwable exception) {
        }

    }
    /**
     * 将参数和类型封装在一个对象里
     */
    public static final class ParamValue {
        /**
         * The type travels with the value because a null value has no runtime class, and the
         * method lookup needs the declared parameter type.
         */
        public final Object value;
        public final Class type;

        public ParamValue(Object value, Class type) {
            this.value = value;
            this.type = type;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets and fold screens post the plain String "onConfigurationChanged" on the
        // default EventBus, so subscribers that take String events receive it.
        if (ScreenUtils2.isTablet() || ScreenUtils2.isFoldScreen()) {
            EventBus.getDefault().post("onConfigurationChanged");
        }
    }

    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // A missing extra yields 0; false is returned only when there is no intent.
        pageFrom = intent.getByteExtra("extra_pagefrom", (byte) 0);
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 1102 matches the request code that checkForUpdate and update() pass to
        // requestInstallPermission. On Android 8.0 and later, the update check is retried once
        // installs are allowed; below 8.0, this result does nothing.
        case 1102:
            PackageManager installManager = getPackageManager();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (installManager.canRequestPackageInstalls()) {
                    checkForUpdate(true);
                } else {
                    postErrorMessage(AppState.application.getResources().getString(R.string.check_update_permission_install));
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its first grant result are examined; an empty result
        // array, which can come from a cancelled request, is ignored.
        if (permissions.length <= 0) {
            return;
        }
        switch (requestCode) {
        case 1101:
            if (permissions[0].contentEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForUpdate(true);
                } else {
                    postErrorMessage(AppState.application.getResources().getString(R.string.check_update_permission_rw));
                }
            }
            break;
        default:
            break;
        }
    }

    public void checkForUpdate(boolean hasPermission) {
        // The steps run in order: stop if destroyed; read the remote update info (missing info
        // shows the check error formatted with 404); show "no update" when versionCode is at or
        // below 43920413; request permissions if asked to; then start the download. A nonzero
        // result from either permission request ends the call here, and the permission callbacks
        // call back in with true.
        if (destroyed || isDestroyed()) {
            return;
        }
        UpdateInfo bean = getUpdateInfo();
        if (bean == null) {
            postErrorMessage(AppState.application.getResources().getString(R.string.check_update_check_err, 404));
            return;
        }
        if (bean.versionCode <= 43920413) {
            postErrorMessage(AppState.application.getResources().getString(R.string.check_update_none));
            return;
        }
        if (hasPermission) {
            if (AppHelper.requestStoragePermission(this, 1101) != 0) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (AppHelper.requestInstallPermission(this, 1102) != 0) {
                    return;
                }
            }
        }
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onFailed(boolean isCanceled, int taskStatus, long curSize, long totalSize, String curMd5) {
                // A cancel shows its own message; any other failure puts status, current size and
                // total size into the text, for example "3,1024,4096".
                if (isCanceled) {
                    postErrorMessage(AppState.application.getResources().getString(R.string.check_update_check_cancel));
                } else {
                    postErrorMessage(AppState.application.getResources().getString(R.string.check_update_failed, taskStatus + "," + curSize + "," + totalSize));
                }
            }

            @Override
            public void onDownloaded(final UpdateInfo updateInfo, final String filePath) {
                // An empty path or a nonzero code from update() shows the APK error. A 0 code
                // calls postErrorMessage(null), which only hides the progress tip.
                if (TextUtils.isEmpty(filePath)) {
                    postErrorMessage(AppState.application.getResources().getString(R.string.check_update_apk_err));
                    return;
                }
                int ret = update(BaseActivity.this, filePath);
                if (ret == 0) {
                    postErrorMessage(null);
                } else {
                    postErrorMessage(AppState.application.getResources().getString(R.string.check_update_apk_err));
                }
            }
        };
        // While a download is already running, the user gets only a toast and no second download
        // starts; otherwise the tip switches to the checking text and a nonzero start status is
        // shown with its code.
        if (UpdateManager.getInstance().running.get()) {
            showToast(AppState.application.getResources().getString(R.string.check_update_checking));
        } else {
            dismissTip();
            showMessageSafely(AppState.application.getResources().getString(R.string.check_update_checking));
            int status = UpdateManager.getInstance().startUpdate(AppState.application, bean, callback);
            if (status != 0) {
                postErrorMessage(AppState.application.getResources().getString(R.string.check_update_check_err, status));
            }
        }
    }

    // 安装下载好的apk，返回0表示已发起安装，负数为错误码
    private static int update(Activity activity, String filePath) {
        // The error codes are: -1 no activity; -2, -3 and -4 for a missing, non-regular or empty
        // file; -5 no package name; -10 and -11 for storage and install permissions not yet
        // granted; -50 and -51 for a launch exception or other throwable.
        if (activity == null) {
            return -1;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return -2;
        }
        if (!file.isFile()) {
            return -3;
        }
        if (file.length() <= 0L) {
            return -4;
        }
        String packageName = AppHelper.getPackageNameOf(activity.getApplication());
        if (TextUtils.isEmpty(packageName)) {
            return -5;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppHelper.requestStoragePermission(activity, 1101) != 0) {
            return -10;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppHelper.requestInstallPermission(activity, 1102) != 0) {
            return -11;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, packageName + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            // Off the main thread, the launch is posted and 0 is returned immediately, so a
            // failure inside ApkInstallRunnable never becomes -50 or -51.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                activity.startActivity(intent);
            } else {
                new Handler(Looper.getMainLooper()).post(new ApkInstallRunnable(activity, intent));
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -50;
        } catch (Throwable e) {
            e.printStackTrace();
            return -51;
        }
    }


    /**
     * Set on the first resume so that BaseActivityTask is scheduled only once per instance.
     */
    public boolean delayedTaskPosted = false;
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ((ChatWindowHost) AppState.config).openPageWithCode(this, pageFrom);
    }

    /**
     * Defaults for page tracking: shouldTrackPage is passed to pageTracker.finish, and the name is
     * given to PageStats in onCreate.
     */
    public boolean shouldTrackPage() {
        return false;
    }
    public String getTrackPageName() {
        return "";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        trackWindowFocus(hasFocus);
    }
    /**
     * Each focus gain calls pageTracker.finish again; losing focus is ignored.
     */
    public void trackWindowFocus(boolean hasFocus) {
        if (pageTracker != null && hasFocus) {
            pageTracker.finish(shouldTrackPage());
        }
    }

    public void handleHomeKey() {
        //只有该act在最上层时，才清除事件
        LogHelper.d(TAG, "dealHomeKey act = " + getClass().getSimpleName());
        // clearEvents is posted through ThreadHandlers.postIo rather than run inline in the
        // broadcast callback.
        if(((ChatWindowHost) AppState.config).getTopActivity() == this){
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    ((ChatWindowHost) AppState.config).clearEvents();
                }
            });
        }
    }

    //可以复写此方法，覆写处理HOME或Recent键事件
    public void handleHomeOrRecentKey() {
        // Called after every ACTION_CLOSE_SYSTEM_DIALOGS broadcast, whatever its reason, including
        // the home and recent-apps cases.
        LogHelper.d(TAG, "dealHomeOrRecentKey = " + getClass().getSimpleName());
    }

    public void handleRecentApps() {
        //只有该act在最上层时，才清除事件
        LogHelper.d(TAG, "dealRecentApps act = " + getClass().getSimpleName());
        // The same top-activity check as handleHomeKey; a background activity in the stack does
        // nothing.
        if(((ChatWindowHost) AppState.config).getTopActivity() == this){
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    ((ChatWindowHost) AppState.config).clearEvents();
                }
            });
        }
    }

    // 覆写handleScreenOff,handleScreenOn,handleUserPresent实现自定义行为
    public void handleScreenOff() {    //只有该act在最上层时，才清除事件
        // Only the top activity clears events when the screen turns off; the screen-on and
        // user-present hooks below are empty for subclasses to override.
        LogHelper.d(TAG, "dealScreenOff act = " + getClass().getSimpleName());
        if(((ChatWindowHost)AppState.config).getTopActivity() == this){
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    ((ChatWindowHost) AppState.config).clearEvents();
                }
            });
        }
    }

    public void handleScreenOn() {
    }

    public void handleUserPresent() {
    }

    /**
     * Guards that keep registration and unregistration from running twice; onStart and onDestroy
     * check them.
     */
    public boolean homeKeyRegistered = false;
    public boolean screenReceiverRegistered = false;
    // 注册系统home键广播监听
    private void registerHomeKeyListener() {
        String tmpstr = " registerHomeKeyListener mIsRegistered= " + homeKeyRegistered;
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra that HomeKeyReceiver
        // inspects. The flag is set even when registerReceiver throws.
        if (!homeKeyRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(homeKeyReceiver, intentFilter);
            } catch (Exception e) {
            }
            homeKeyRegistered = true;
        }
    }

    private void registerScreenReceiver() {
        // Screen on/off broadcasts reach only receivers registered at runtime, which is why this
        // is done in code rather than in the manifest.
        if (!screenReceiverRegistered) {
            try {
                screenReceiver = new ScreenStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(screenReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenReceiverRegistered = true;
        }
    }

    // 取消注册系统home键广播监听
    public final void unregistedHomeKeyListener() {
        String tmpstr = "unregistedHomeKeyListener mIsRegistered= " + homeKeyRegistered;
        // The flag is cleared whether or not unregisterReceiver throws, so a second call does
        // nothing.
        if (homeKeyRegistered) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception e) {
            }
            homeKeyRegistered = false;

        }
    }

    public final void unregistedScreenReceiver() {
        try {
            // The flag is cleared after the attempt in every case, so the next onStart registers a
            // new receiver.
            if (screenReceiverRegistered) {
                if (null != screenReceiver) {
                    unregisterReceiver(screenReceiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        screenReceiverRegistered = false;
    }

    /**
     * A single instance per activity; as an inner class, it refers back to this activity for its
     * handlers.
     */
    public final BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver();

    /**
     * 这里对系统的HOME键和RECENT键进行监听
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "homekey" and "recentapps" each run their handler and then unregister both
            // receivers, which stay off until the next onStart. Any other reason skips both
            // branches but still reaches handleHomeOrRecentKey.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                handleHomeKey();
                BaseActivity.this.unregistedHomeKeyListener();
                BaseActivity.this.unregistedScreenReceiver();
            } else if ("recentapps".equals(reason)) {
                handleRecentApps();
                BaseActivity.this.unregistedHomeKeyListener();
                BaseActivity.this.unregistedScreenReceiver();
            }
            handleHomeOrRecentKey();
        }
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        public String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the last action received; only the three registered actions reach a handler.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                BaseActivity.this.handleScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                BaseActivity.this.handleScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                BaseActivity.this.handleUserPresent();
            }
        }
    }

    public static void clearFrescoMemory() {
        // A failure, for example when Fresco was never initialized, is printed and reported
        // together with the application's static trim flag and Fresco.hasBeenInitialized().
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2016, 1, "clearFrescoMemory, init : " + com.app.BloodEyeApplication.sIsTrim + ", initialize : " + Fresco.hasBeenInitialized() + ", exception : " + e.getMessage());
        }
    }

    public static final Intent createIntent(Context ctx, Class<? extends BaseActivity> act) {
        return createIntentWithPageFrom(ctx, act, (byte) 0);///直接使用该方法的来源页面都默认为0
    }

    public static final Intent createIntentWithPageFrom(Context ctx, Class<? extends BaseActivity> act, byte pageFrom) {
        Intent intent = new Intent(ctx, act);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. The byte extra is what readPageFrom later reads back.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_pagefrom", pageFrom);
        return intent;
    }

    public static boolean isLiveConfigEnabled() {
        // Both static checks delegate to the shared UserSession instance: login state and
        // account-active state.
        return UserSession.instance.isLogin();
    }

    public static boolean isLiveConfigActive() {
        return UserSession.instance.isAccountActive();
    }

    public static class LifecycleTask implements Runnable {
        /**
         * The weak reference lets a pending delayed post run without keeping a finished activity
         * alive.
         */
        public WeakReference<BaseActivity> activityRef;
        public BaseActivity.LifecycleEvent event;

        private LifecycleTask(BaseActivity act, BaseActivity.LifecycleEvent e) {
            this.activityRef = new WeakReference<>(act);
            this.event = e;
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            BaseActivity act = activityRef.get();
            // The hook is skipped when the activity has been collected, is finishing or is
            // destroyed by the time the delay ends.
            if (act == null || act.isFinishing() || act.isDestroyed()) {
                return;
            }
            switch (event) {
            case ON_CREATE:
                act.onCreateDelayed();
                break;
            case ON_RESUME:
                act.onResumeDelayed();
                break;
            default:
                break;
            }
        }
    }
    /**
     * Picks which hook LifecycleTask runs: ON_CREATE calls onCreateDelayed, ON_RESUME calls
     * onResumeDelayed.
     */
    public enum LifecycleEvent {
        ON_CREATE, ON_RESUME
    }

    /**
     * 获取版本更新信息，如果远程配置没下发下来则返回null
     *
     * @return
     */
    public static UpdateInfo getUpdateInfo() {
        // Reads URL, MD5, size and version code from the "versionupdate" remote-config section,
        // defaulting to "" and 0. The size is stored in the id field, and whether anything is
        // returned depends on UpdateInfo.isIncomplete().
        String updateUrl = "";
        String updateMd5 = "";
        long updateFileSize = 0;
        long updateVersionCode = 0;
        Integer.valueOf(2);
        updateUrl = AppUtils.getRemoteConfigString("versionupdate", "lm_update_url", "");
        Integer.valueOf(2);
        updateMd5 = AppUtils.getRemoteConfigString("versionupdate", "lm_update_md5", "");
        Integer.valueOf(2);
        updateFileSize = AppUtils.getRemoteConfigLong("versionupdate", "lm_update_size", 0L);
        Integer.valueOf(2);
        updateVersionCode = AppUtils.getRemoteConfigLong("versionupdate", "lm_update_vercode", 0L);


        UpdateInfo updateBean = new UpdateInfo();

        updateBean.urls.add(updateUrl);
        updateBean.md5 = updateMd5;
        updateBean.id = updateFileSize;
        updateBean.versionCode = updateVersionCode;
        if (updateBean.isIncomplete()) {
            return null;
        }

        return updateBean;
    }

    public NetworkLiveData<ResponseContext> observeNetworkData(Observer<ResponseContext> observer) {
        // Each call makes a new LiveData observed with this activity as lifecycle owner, so the
        // observer is removed when the activity is destroyed; the caller keeps the returned object
        // to post values to it.
        NetworkLiveData<ResponseContext> cacheData = new NetworkLiveData<>();
        cacheData.observe(this, observer);
        return cacheData;
    }
}
