/*
 * Settings screen with two toggles: swipe-live and message translation. onCreate binds the views,
 * reads the swipe state from PrefsCache for the current user ID and the translation state from
 * LetterDispatcher, and draws both icons. onClick routes by view ID: back finishes the activity.
 * Turning swipe on saves at once, while turning it off opens a confirmation dialog whose OK
 * listener receives a NormalSettingCallback. Translation flips optimistically, sends a
 * TranslateUpdateRequest, settles the state when the result is posted back, and records a
 * HiveReport event. Both toggles ignore clicks in test mode.
 */
package com.app.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.letter.chat.LetterDispatcher;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.setting.callback.NormalSettingCallback;
import app.share.SupportHelper;
import app.translate.request.TranslateUpdateRequest;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.user.dialog.SwipeLiveCloseClickListener;
import com.app.user.dialog.SwipeLiveCancelClickListener;
import com.app.user.dialog.SwipeLiveOkClickListener;
import com.joyinme.cheezlive.R;

public class NormalSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mirrors the stored swipe preference for the current user; updateSwipeIcon must be called
     * after each change.
     */
    public boolean isSwipeOn;
    public ImageView swipeSwitch;
    public ImageView transSwitch;
    public View backButton;
    public boolean isTransOn;
    public TextView titleView;
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
     * non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, NormalSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(null);
        setContentView(R.layout.activity_setting_normal);
        backButton = findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.normal_setting);
        swipeSwitch = (ImageView) findViewById(R.id.switch_swipe);
        swipeSwitch.setOnClickListener(this);
        transSwitch = (ImageView) findViewById(R.id.msg_set_trans);
        transSwitch.setOnClickListener(this);
        // The preference is keyed by the current UserSession user ID, so each account keeps its
        // own swipe setting.
        isSwipeOn = PrefsCache.getInstance(BloodEyeApplication.instance).isSwipeLive(UserSession.instance.getUserId());
        updateSwipeIcon();
        // Translation state comes from LetterDispatcher rather than PrefsCache, and is written
        // back there only after the server accepts a change.
        isTransOn = LetterDispatcher.getInstance().isReady();
        setCheckIcon(isTransOn);
    }

    /**
     * The icon does not follow isSwipeOn on its own; every change to the field is followed by this
     * call.
     */
    public final void updateSwipeIcon() {
        if (isSwipeOn) {
            swipeSwitch.setImageResource(R.drawable.check_on);
        } else {
            swipeSwitch.setImageResource(R.drawable.check_off);
        }
    }
    // Blocks further toggles while a translation switch request is pending.
    public boolean isSwitchEnabled = true;

    /**
     * Takes the state as a parameter, so callers pass isTransOn after changing it.
     */
    public final void setCheckIcon(boolean isOn) {
        if (isOn) {
            transSwitch.setImageResource(R.drawable.check_on);
        } else {
            transSwitch.setImageResource(R.drawable.check_off);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.img_left) {
            finish();
        } else if (viewId == R.id.switch_swipe) {
            // In test mode the click is dropped with no change to state, preferences or icon.
            if (SupportHelper.isTestMode()) return;

            // Turning swipe off needs confirmation, so neither isSwipeOn nor the preference
            // changes here. The OK handler receives a callback built on this activity.
            if (isSwipeOn) {
                final NormalSettingCallback listener = new NormalSettingCallback(this);
                ManagedDialog swipeDialog = new ManagedDialog(this, R.style.PhoneEmailDialog);
                swipeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                swipeDialog.setContentView(R.layout.dialog_scroll_live_confirm);
                swipeDialog.setCancelable(true);

                Window dialogWindow = swipeDialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                params.x = 0;
                params.y = 0;
                // Fixed 288 dp width converted to pixels, height wrapping its content, centred
                // with zero x and y offsets.
                params.width = ScreenUtils2.dpToPx(288.0f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(params);

                // Views are looked up on the dialog after setContentView, so they come from
                // dialog_scroll_live_confirm.
                TextView okBtn = (TextView) swipeDialog.findViewById(R.id.ok_tv);
                TextView cancelBtn = (TextView) swipeDialog.findViewById(R.id.cancel_tv);

                ImageView closeBtn = (ImageView) swipeDialog.findViewById(R.id.img_close);
                closeBtn.setOnClickListener(new SwipeLiveCloseClickListener(swipeDialog));
                cancelBtn.setOnClickListener(new SwipeLiveCancelClickListener(swipeDialog));
                okBtn.setOnClickListener(new SwipeLiveOkClickListener(swipeDialog, listener));

                swipeDialog.show();
            } else {
                // Turning swipe on needs no confirmation: the preference is saved and the icon
                // redrawn at once.
                isSwipeOn = true;
                PrefsCache.getInstance(BloodEyeApplication.instance).setSwipeLive(UserSession.instance.getUserId(), isSwipeOn);
                updateSwipeIcon();
            }

        } else if (viewId == R.id.msg_set_trans) {
            if (SupportHelper.isTestMode()) return;
            if (!isSwitchEnabled) return;

            // The switch stays locked until the request's callback runs and sets the flag back; if
            // no callback arrives, it stays locked.
            isSwitchEnabled = false;
            // The pre-toggle state as 1 or 0 goes to the request. For example, with translation
            // on, oldValue is 1 and isTransOn becomes false.
            final int oldValue = isTransOn ? 1 : 0;
            isTransOn = !isTransOn;
            setCheckIcon(isTransOn);

            TranslateUpdateRequest request = new TranslateUpdateRequest(oldValue, new ResultCallback() {
                @Override
                public void onResult(final int resultType, final Object data) {
                    // Results are posted to mainHandler, so the field and icon updates run on that
                    // handler's thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isSwitchEnabled = true;
                            // resultType 1 commits the new value to LetterDispatcher. Any other
                            // result flips the state back: turning on to off then failing restores
                            // isTransOn to true with the "on" icon.
                            if (resultType == 1) {
                                LetterDispatcher.getInstance().setReady(isTransOn);
                            } else {
                                isTransOn = !isTransOn;
                                setCheckIcon(isTransOn);
                            }
                        }
                    });
                }
            });

            HttpManager.getInstance().send(request);

            // Computed right after the optimistic flip and before any result, since the result is
            // posted and runs later. It is 3 when turning on and 2 when turning off.
            int clickType = isTransOn ? 3 : 2;
            HiveReport report = new HiveReport("kewl_translation_switch");
            report.setLocalFlag(true);
            String userId = UserSession.instance.getUserId();
            // A null user ID is replaced with an empty string before it is put into the report.
            if (userId == null) userId = "";
            report.putSanitizedString("userid2", userId);
            report.values.put("click_type", Integer.valueOf(clickType));
            report.values.put("act", Integer.valueOf(2));
            report.putSanitizedString("f_userid", "0");
            report.flush();
        }
    }
}
