/*
 * Turns a server-sent DialogInfo into a home-page action: showHomeDialog reads its type and the
 * JSON text in dataStr, then shows a recharge reminder, opens a detail page, shows a once-a-day
 * image dialog, or shows a content dialog. Work that needs the activity goes through the listener
 * field, which callers set after construction. While it is null, the type 2 dialog still shows but
 * its button does nothing, and types 3, 7 and 8 show nothing. SingleImageDialog is the type 7
 * popup; it is sized from the screen width and resized once its bitmap is known.
 */
package com.app.homepage.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.config.RemoteConfig;
import app.context.AppState;
import app.homepage.dialog.HomeContentDialog;
import app.homepage.presenter.support.DialogImageListener;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.startup.request.DialogInfoRequest;

import com.app.homepage.dialog.FirstRechargeRemindDialog;
import com.app.live.activity.VideoListActivity;
import com.app.notification.ActivityAct;
import com.app.user.bag.MyBagActivity;
import com.app.view.FrescoImageWarpper;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.joyinme.cheezlive.R;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Shows server-driven home dialogs selected by DialogInfo.type. The listener is cast to
 * VideoListActivity.DialogCallback wherever it is used, so any listener assigned here must be that
 * type or the cast throws.
 */
public class HomePageDialogManager {
    public FragmentActivity activity;
    public DialogListener listener;

    public interface DialogListener{

    }

    public HomePageDialogManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once for null input or empty dataStr, even for type 2, which never reads dataStr.
     * Types not handled below, and type 1, end with no effect.
     */
    public final void showHomeDialog(final DialogInfoRequest.DialogInfo dialog) {
        if(dialog==null || TextUtils.isEmpty(dialog.dataStr)) {
            return;
        }
        String dataInfo = dialog.dataStr;
        int type = dialog.type;
        switch (type) {
            case 1:
                break;
            case 2:
                FirstRechargeRemindDialog dialogFirst = new FirstRechargeRemindDialog(activity);
                dialogFirst.setCanceledOnTouchOutside(true);
                dialogFirst.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The check button reads listener at tap time, so a listener assigned after show()
                // still applies; with none set, the tap does nothing. With a listener, it opens
                // the bag screen with menu type 5 in the callback activity's context.
                dialogFirst.checkListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            Context context = ((VideoListActivity.DialogCallback) listener).activity.activityContext;
                            UserSession.instance.getUid();
                            MyBagActivity.launchMenuType(context, 5);
                        }

                    }
                };
                dialogFirst.show();
                break;
            case 3://详情链接
                // optString gives an empty string for a missing key, and a parse failure leaves
                // null; in either case the empty check below ends the call.
                String pageUrl3 = null;
                try {
                    JSONObject jsonObject = new JSONObject(dataInfo);
                    pageUrl3 = jsonObject.optString("pageUrl");
                } catch (Exception e) {
                }
                if(TextUtils.isEmpty(pageUrl3)) return;
                if (listener != null) {
                    ((VideoListActivity.DialogCallback) listener).gotoDetail(pageUrl3);
                }
                break;
            case 7://单图弹窗，每天最多弹一次
                // Skips this dialog entirely unless RemoteConfig.isCheckShown() is true, before any date
                // or JSON work.
                if (!RemoteConfig.isCheckShown()) {
                    return;
                }
                final Calendar current = Calendar.getInstance();
                // The day key is the year followed by the day-of-year as plain digits, so year
                // 2024, day 45 gives "202445". A match with the key stored for the current uid
                // means the dialog was already shown today.
                String day = "" + current.get(Calendar.YEAR) + current.get(Calendar.DAY_OF_YEAR);
                String showDate = PrefsCache.getInstance(AppState.application).firstRechargeDialogShowDate(UserSession.instance.getUid());
                if (TextUtils.equals(showDate, day)) {
                    return;
                } else {
                    String imgUrl = null;
                    String detailUrl = null;
                    try {
                        JSONObject jsonObject = new JSONObject(dataInfo);
                        imgUrl = jsonObject.optString("imgUrl");
                        detailUrl = jsonObject.optString("detailUrl");
                    } catch (Exception e) {

                    }
                    // Only detailUrl is required; an empty imgUrl still goes to the dialog.
                    if(TextUtils.isEmpty(detailUrl)) return;
                    if (listener != null) {
                        VideoListActivity.DialogCallback callback = (VideoListActivity.DialogCallback) listener;
                        // The activity must allow automatic dialogs and be neither finishing nor
                        // destroyed. Otherwise nothing is shown and no date is saved, so a later
                        // call on the same day can still show the dialog.
                        if (callback.activity.isCanAutoShowDialog() && !callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                            SingleImageDialog imageDialog = new SingleImageDialog(callback.activity.activityContext, imgUrl, detailUrl);
                            imageDialog.show();
                            // The day key is stored only after show(), and it is recomputed from a
                            // fresh Calendar.
                            Calendar calendar = Calendar.getInstance();
                            String pref = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
                            PrefsCache.getInstance(AppState.application).setFirstRechargeDialogShowDate(UserSession.instance.getUid(), pref);
                        }
                    }
                }
                break;
            case 8:
                String headUrl = null;
                String name = null;
                String content = null;
                String pageUrl8 = null;
                String confirmCont = null;
                // Unlike types 3 and 7, no field is required. Missing keys become empty strings, a
                // parse failure leaves every field null, and the dialog is shown either way.
                try {
                    JSONObject jsonObject = new JSONObject(dataInfo);
                    name = jsonObject.optString("name");
                    headUrl = jsonObject.optString("headUrl");
                    pageUrl8 = jsonObject.optString("pageUrl");
                    content = jsonObject.optString("content");
                    confirmCont = jsonObject.optString("confirmCont");
                } catch (Exception e) {


                }
                //{"name":"","headUrl"：" ","pageUrl":"","content":"","confirmCont": ""}
                if (listener != null) {
                    VideoListActivity.DialogCallback callback = (VideoListActivity.DialogCallback) listener;
                    if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                        HomeContentDialog contentDialog = new HomeContentDialog(callback.activity.activityContext, name, headUrl, pageUrl8, content, confirmCont);
                        // setCancelable(false) keeps the back key from closing this dialog.
                        contentDialog.setCancelable(false);
                        contentDialog.show();
                    }
                }

                break;
        }
    }


    /**
     * Transparent-background popup holding one image. Tapping the image opens targetUrl and closes
     * the popup; the close button only closes it.
     */
    public static class SingleImageDialog extends ManagedDialog {

        public FrescoImageWarpper imageView;
        public View progressView;
        public String imageUrl = "";
        public String targetUrl = "";
        public int imageSize;

        public SingleImageDialog(Context context, String imageUrl, String targetUrl) {
            super(context, R.style.TransparentBgDialog);
            this.imageUrl = imageUrl;
            this.targetUrl = targetUrl;
            // The image box side is 80% of the screen width in integer math, so a 1080 px wide
            // screen gives 864.
            imageSize = 80 * ScreenUtils2.getScreenWidth() / 100;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_single_image);
            findViewById(R.id.closeImgButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            progressView = findViewById(R.id.progress);
            imageView = (FrescoImageWarpper) findViewById(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty targetUrl, a tap on the image does nothing and the dialog
                    // stays open.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        ActivityAct.openActivity(getContext(), targetUrl, false);
                        dismiss();
                    }
                }
            });
            // The image loads with a DialogImageListener built around this dialog.
            imageView.loadImageWithListener(imageUrl, R.drawable.bg_letter_reminder, new DialogImageListener(this));
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window wraps its content, so the dialog's size follows the minimum size set on
            // the image view below.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // Reserves a square imageSize box before any bitmap is known.
            if (imageView != null) {
                imageView.setMinimumHeight(imageSize);
                imageView.setMinimumWidth(imageSize);
            }


            setCancelable(true);
        }

        /**
         * Only a CloseableStaticBitmap whose bitmap is present and not recycled is used; any other
         * data keeps the current box.
         */
        public final void adjustSizeToBitmap(Object data) {
            if (data == null || !(data instanceof CloseableStaticBitmap)) {
                return;
            }
            Bitmap bitmap = ((CloseableStaticBitmap) data).getUnderlyingBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // A zero width would divide by zero in the next step.
            if (w == 0) return;

            // Keeps the aspect ratio at the fixed width: a 600x300 bitmap with imageSize 864 gives
            // 300*864/600 = 432.
            int hSet = h * (imageSize) / w;

            if (imageView != null) {
                imageView.setMinimumHeight(hSet);
                imageView.setMinimumWidth(imageSize);
            }
        }
    }
}
