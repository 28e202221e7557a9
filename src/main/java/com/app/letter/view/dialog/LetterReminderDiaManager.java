/*
 * Shows a one-time image popup from a JSON payload stored in PrefsCache under
 * letter_remind_dialog_info. tryShowDialog parses the payload and checks the expiry, the image url
 * and the activity's dialog slot. It then builds the inner LetterReminderDialog, shows it, reports
 * the show and clears the stored payload so it is not shown again. The dismiss listener clears the
 * manager's reference and releases the activity's slot. Inside the dialog, tapping the image opens
 * a target chosen by jumpType, and the close button reports and dismisses; the show, the url jump
 * and the close report through BannerStats with defaultSize and sourceTag.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.api.UserSession;
import app.alertdialog.ManagedDialog;
import app.hostcheck.AppHelper;
import app.letter.dialog.listener.LetterReminderImageListener;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.share.UrlAppender;
import app.stats2.BannerStats;
import app.support.log.format.ExceptionLogger;

import com.app.BloodEyeApplication;
import com.app.live.activity.VideoListActivity;
import com.app.notification.ActivityAct;
import com.app.user.bag.MyBagActivity;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class LetterReminderDiaManager {

    /**
     * The popup currently owned by this manager; set to null again by its dismiss listener.
     */
    public LetterReminderDialog dialog;
    /**
     * Key names read from the nested show_window object.
     */
    public String imageKey = "image";
    public String urlKey = "url";
    public String jumpTypeKey = "jump_type";

    public void tryShowDialog(final VideoListActivity activity) {
        // The empty default means there is no payload, which ends the call at once.
        String dialogStr = PrefsCache.getInstance(BloodEyeApplication.instance).getString("letter_remind_dialog_info", "");
        if (TextUtils.isEmpty(dialogStr) || activity == null) {
            return;
        }
        // A finishing or destroyed activity cannot host a dialog window.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            JSONObject object = new JSONObject(dialogStr);
            // show_window holds a JSON string that is parsed a second time; a missing key gives an
            // empty string and ends the call.
            String showWindow = object.optString("show_window");
            if(TextUtils.isEmpty(showWindow)){
                return;
            }
            JSONObject objectInfo = new JSONObject(showWindow);
            long expire = objectInfo.optLong("expire");
            // Expiry is compared with epoch milliseconds. A value of 0, negative or missing never
            // expires; a positive value below the current time skips the popup and keeps the
            // payload stored.
            if (expire > 0 && System.currentTimeMillis() > expire) {
                return;
            }
            final String imageUrl = objectInfo.optString(imageKey);
            final String jumpUrl = objectInfo.optString(urlKey);
            // A missing jump type falls back to 0, the url jump.
            int jumpType = objectInfo.optInt(jumpTypeKey,0);
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // The cms id is read from the outer object, not from show_window.
            String cmsId = object.optString("cmsid");
            // An older reminder still showing is closed before the slot check, so it closes even
            // if the new one is then refused.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A refused slot returns before the payload is cleared, so a later call can show it.
            if(!activity.canShowDialog()){
                return;
            }
            dialog = new LetterReminderDialog(activity);
            dialog.imageUrl = imageUrl;
            dialog.jumpUrl = jumpUrl;
            dialog.cmsId = cmsId;
            dialog.jumpType = jumpType;
            // Runs as the dialog's dismiss listener; releasing the slot lets the activity show
            // other dialogs.
            dialog.userDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LetterReminderDiaManager.this.dialog = null;
                    activity.releaseDialogSlot();
                }
            };
            dialog.show();
            LogHelper.d("LetterReminderDiaManage", "show dialog imageUrl = " + imageUrl + ", jumpUrl = " + jumpUrl);
            BannerStats.reportAdWithCms(jumpUrl, "", "", imageUrl, defaultSize, sourceTag, 3, cmsId);
            PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
            // The payload is emptied only after a successful show; it is written through the
            // editor and through put.
            prefs.editor.putString("letter_remind_dialog_info", "");
            prefs.put("letter_remind_dialog_info", (Object) "");
            AppHelper.reportLmFbPopup(2,3,1,jumpUrl, UserSession.AccountManagerHolder.getAccount().uid);
        } catch (Exception e) {
            // Any exception, including malformed JSON, is logged and ends the call before
            // clearing, so the same payload is parsed again on the next call.
            ExceptionLogger.log(e, "tryShowDialog Exception = ", e, "LetterReminderDiaManage");
        }
    }

    /**
     * The image url, jump url, cms id and jump type must be set before show(), because onCreate
     * reads imageUrl and jumpUrl when the dialog is first created.
     */
    public class LetterReminderDialog extends ManagedDialog implements View.OnClickListener {
        public String imageUrl = "";
        public String jumpUrl = "";
        public String cmsId = "";
        public View progressView = null;
        public int jumpType = 0;
        public LetterReminderDialog(@NonNull Context context) {
            super(context,R.style.TransparentBgDialogNoTitle);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_letter_reminder);
            FrameLayout closeImgButton = (FrameLayout)findViewById(R.id.letter_remind_close_img_button);
            closeImgButton.setOnClickListener(this);
            progressView = findViewById(R.id.progress);
            // Without an image url nothing is loaded. Without a jump url the image is shown but
            // not clickable.
            if(!TextUtils.isEmpty(imageUrl)) {
                FrescoImageWarpper imageButton = (FrescoImageWarpper) findViewById(R.id.letter_remind_img);
                // bg_letter_reminder is the placeholder while loading; the listener gets this
                // dialog and the image view.
                imageButton.loadImageWithListener(imageUrl,R.drawable.bg_letter_reminder,new LetterReminderImageListener(this,imageButton));
                if(!TextUtils.isEmpty(jumpUrl)) {
                    imageButton.setOnClickListener(this);
                }
            }

            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            // The popup takes 80% of the screen width with a 4:3 height. For example, a 1080 px
            // screen gives 864 by 1152.
            int width = ScreenUtils2.getScreenWidth() * 80 / 100;
            int height = width * 4 / 3;
            lp.width = width;
            lp.height = height;
            w.setAttributes(lp);
            setCancelable(true);
        }

        @Override
        public void onClick(View v) {
            int clickId = v.getId();
            switch (clickId) {
                case R.id.letter_remind_img:
                    if (getContext() != null) {
                        try {
                            // Jump type 0 opens jumpUrl through ActivityAct and reports the click,
                            // 1 opens the bag, and 2 opens the bag with menu type 26. Any other
                            // value only dismisses.
                            if(jumpType == 0 ){
                                UrlAppender appender = new UrlAppender(jumpUrl);
                                ActivityAct.openActivity(getContext(), appender.toString(), false);
                                BannerStats.reportAdWithCms(jumpUrl, "", "", imageUrl, defaultSize,
                                        sourceTag, 4, cmsId);
                            }else if(jumpType == 1){
                                Context context = getContext();
                                UserSession.AccountManagerHolder.getAccount();
                                MyBagActivity.launch(context);
                            }else if(jumpType == 2 ){
                                Context context = getContext();
                                UserSession.AccountManagerHolder.getAccount();
                                MyBagActivity.launchMenuType(context, 26);
                            }
                            // Dismisses only when the jump succeeded; an exception is swallowed
                            // and the popup stays open.
                            dismiss();
                        }catch (Exception e){

                        }
                    }
                    break;
                case R.id.letter_remind_close_img_button:
                    // Only the close button reports before dismissing; a back-press cancel sends
                    // no report.
                    BannerStats.reportAdWithCms(jumpUrl, "", "", imageUrl, defaultSize,
                            sourceTag, 6, cmsId);
                    dismiss();

                    break;
            }
        }
    }

    /**
     * Static, so every popup and both report sites share these values.
     */
    public static int defaultSize = 1024;
    public static String sourceTag = "";

}
