/*
 * Shows an update prompt built from an UpdateInfo: onCreate sizes the window, then fills an
 * optional top image, a title, a description and an optional colored action button. The close icon
 * is shown only when the info is cancelable. Clicking the action button opens either an external
 * link or the store page, depending on jumpType. For cancelable prompts it then stores the task id
 * in preferences and closes. A null UpdateInfo makes the dialog close itself during creation and
 * makes button clicks do nothing.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import app.startup.update.UpdateInfo;
import app.config.AppUtils;
import app.share.DeepLinkRouter;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.context.AppState;

import com.app.live.utils.CommonsSDK;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class AppUpdateDialog extends ManagedDialog implements View.OnClickListener {

    public ImageView closeIv;
    public FrescoImageWarpper bgImage;
    public TextView titleTv;
    public TextView contentTv;
    public TextView updateTv;
    /**
     * Supplied by the constructor and read in onCreate and onClick; it may be null, and both
     * methods then stop without touching it further.
     */
    public UpdateInfo updateInfo;

    public AppUpdateDialog(@NonNull Context context, UpdateInfo updateInfo) {
        super(context, R.style.christmasResultDialog);
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v) {
        if (v == updateTv) {
            if (updateInfo == null) {
                return;
            }
            // jumpType 1 needs a non-empty linkUrl and opens it outside the app; jumpType 2 opens
            // the store page for the cached package name; any other value opens nothing but still
            // reaches the cancelable check below.
            if (updateInfo.jumpType == 1
                    && !TextUtils.isEmpty(updateInfo.linkUrl)) {
                DeepLinkRouter.tryOpenExternal(AppState.application, updateInfo.linkUrl);
            } else if (updateInfo.jumpType == 2) {
                CommonsSDK.openStorePage(AppState.application,
                        BaseUtils.getCachedPackageName());
            }

            // A non-cancelable prompt stays on screen after the button is pressed; only cancelable
            // prompts record the task id and close.
            if (updateInfo.cancelable) {
                saveClickState(updateInfo.taskId);
                dismiss();
            }
        }  else if (v == closeIv) {
            dismiss();
        }
    }

    /**
     * Stores the task id under the key last_click_update_task_id, both through the cache's editor
     * and through its put method.
     */
    private void saveClickState(String taskId) {
        PrefsCache cache = PrefsCache.getInstance(AppState.application);
        cache.editor.putString("last_click_update_task_id", taskId);
        cache.put("last_click_update_task_id", (Object) taskId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);

        closeIv = (ImageView) findViewById(R.id.close_iv);
        bgImage = (FrescoImageWarpper) findViewById(R.id.img_bg);
        titleTv = (TextView) findViewById(R.id.title_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        updateTv = (TextView) findViewById(R.id.update_tv);

        closeIv.setOnClickListener(this);
        updateTv.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams =
                    window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.x = 0;
            layoutParams.y = 0;
            // The width is 303 dp converted to pixels, the height wraps the content, and the
            // window is centered with no offset.
            int width = 303;
            layoutParams.width = ScreenUtils2.dpToPx(width);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        // Without update data nothing can be filled in, so the dialog closes and the views keep
        // their layout defaults.
        if (updateInfo == null) {
            dismiss();
            return;
        }

        String imageUrl = updateInfo.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            bgImage.setVisibility(View.VISIBLE);
            // Passes 16 dp for the first two corner radii and 0 for the other two before loading
            // the image.
            int imageTopRadius = 16;
            float radius = ScreenUtils2.dpToPx(imageTopRadius);
            bgImage.setCornerRadii(radius, radius,
                    0, 0);
            bgImage.loadImage(imageUrl, 0);
        } else {
            bgImage.setVisibility(View.GONE);
        }

        titleTv.setText(updateInfo.title);
        contentTv.setText(updateInfo.desc);

        String btnText = updateInfo.btnText;
        // Empty button text hides the button, leaving only the close icon, when cancelable, as a
        // way out.
        if (!TextUtils.isEmpty(btnText)) {
            updateTv.setVisibility(View.VISIBLE);
            updateTv.setText(btnText);
            String btnBgColor = updateInfo.btnBgColor;
            if (!TextUtils.isEmpty(btnBgColor)) {
                // Color.parseColor throws IllegalArgumentException for an unparsable string; it is
                // caught and printed, so the button keeps its layout background and onCreate
                // finishes. A valid color such as #FF5500 gives a background rounded by 24 dp on
                // all four corners.
                try {
                    int colorInt = Color.parseColor(btnBgColor);
                    int buttonRadius = 24;
                    float btnRadius = ScreenUtils2.dpToPx(buttonRadius);
                    Drawable buttonBg = AppUtils.createRoundedDrawable(
                            btnRadius, btnRadius, btnRadius, btnRadius,
                            colorInt);
                    updateTv.setBackgroundDrawable(buttonBg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            updateTv.setVisibility(View.GONE);
        }

        // The close icon and setCancelable both follow cancelable, so a prompt that is not
        // cancelable leaves only the action button.
        if (updateInfo.cancelable) {
            closeIv.setVisibility(View.VISIBLE);
        } else {
            closeIv.setVisibility(View.GONE);
        }
        setCancelable(updateInfo.cancelable);
    }
}
