/*
 * Shows a top-level notification settings screen whose two entries open NotificationManagerAct and
 * LivingNotificationSettingAct, and on creation reports whether system notifications are enabled.
 * A hidden debug view tracks quick taps in clickCount and lastClickTime. The seventh tap in a row,
 * each within 300 ms of the one before, opens a dialog for entering a country code, which
 * AppUtils.setCountryCode stores in upper case.
 */
package com.app.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.image.AppUtils;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.notification.NotificationDismissListener;
import app.alertdialog.ManagedDialog;

import com.app.live.activity.BaseActivity;
import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;

/**
 * 信件消息等通知设置
 */
public class MainNotificationSettingAct extends BaseActivity {

    /**
     * Does nothing if context is null or createIntent returns null.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, MainNotificationSettingAct.class);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public View backButton;
    public TextView titleView;

    public int          clickCount;
    public long         lastClickTime;
    public ManagedDialog debugDialog;
    public EditText     countryCodeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.act_notification_setting_main);

        backButton = findViewById(R.id.img_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = findViewById(R.id.title_text);
        titleView.setText(R.string.notifications);

        findViewById(R.id.item_setting_letter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationManagerAct.launch(MainNotificationSettingAct.this);
            }
        });

        //关注主播
        findViewById(R.id.item_setting_living).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivingNotificationSettingAct.launch(MainNotificationSettingAct.this);
            }
        });

        //调试功能
        findViewById(R.id.debug_fun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at 0, 200, 400, 600, 800, 1000 and 1200 ms. The first tap is far
                // from lastClickTime and sets the count to 1. Each later tap comes under 300 ms
                // after the previous one, so the seventh makes clickCount 7.
                long currentTime = System.currentTimeMillis();
                String clickMessage = "MainNotificationSettingAct :: onClick() mClickCount = " + clickCount;
                if (currentTime - lastClickTime < 300) {
                    clickCount++;
                    if (clickCount == 7) {
                        // The dialog is built and shown only while debugDialog is null; after
                        // that, a seventh tap just resets the count.
                        if (debugDialog == null) {
                            debugDialog = new ManagedDialog(MainNotificationSettingAct.this);
                            debugDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            View contentView = LayoutInflater.from(MainNotificationSettingAct.this).inflate(R.layout.dialog_debug_country_code_fun, null);
                            debugDialog.setContentView(contentView);
                            debugDialog.setCanceledOnTouchOutside(false);
                            Window dialogWindow = debugDialog.getWindow();
                            dialogWindow.setGravity(Gravity.CENTER);
                            // The window gets a plain BitmapDrawable background and a fixed size
                            // of 288 by 212 dp, centred.
                            dialogWindow.setBackgroundDrawable(new BitmapDrawable());
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            lp.height = ScreenUtils2.dpToPx(212.0F);
                            lp.width = ScreenUtils2.dpToPx(288.0F);
                            dialogWindow.setGravity(Gravity.CENTER);
                            dialogWindow.setAttributes(lp);
                            countryCodeInput = (EditText) contentView.findViewById(R.id.input_et);
                            countryCodeInput.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSoftInputFor(v);
                                }
                            });
                            TextView okButton = (TextView) contentView.findViewById(R.id.ok_button);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    debugDialog.dismiss();
                                    // The dialog is dismissed first in both cases. Input is
                                    // trimmed and upper-cased, so " us " is stored as "US", and
                                    // blank input only shows a toast.
                                    String countryCode = countryCodeInput.getText().toString().trim().toUpperCase();
                                    if (TextUtils.isEmpty(countryCode)) {
                                        ToastUtils.showToast(MainNotificationSettingAct.this, "You did not enter anything!", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    AppUtils.setCountryCode(countryCode);
                                    ToastUtils.showToast(MainNotificationSettingAct.this, "you have set the country code to " + countryCode, Toast.LENGTH_SHORT);
                                }
                            });
                            debugDialog.setOnDismissListener(new NotificationDismissListener(MainNotificationSettingAct.this));
                            debugDialog.show();
                        }
                        // The count restarts at 0, so the next quick tap brings it to 1 and a
                        // fresh run of seven is needed.
                        clickCount = 0;
                    }
                } else {
                    clickCount = 1;
                }
                lastClickTime = currentTime;
            }
        });

        // The sixth argument is 1 when system notifications are enabled and 2 when they are not.
        NotiShowConfig.reportNoticeSettings( 1, 1, 999, 999, 999,
                PermissionUtil.isNotificationEnabled() ? 1 : 2, 999, 999, 999);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
