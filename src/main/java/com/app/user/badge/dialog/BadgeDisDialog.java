/*
 * Shows one Badge in an untitled full-screen dialog and lets the user wear it. The badge field
 * must be set before showDialog runs, because showDialog reads it to fill every view. showDialog
 * also picks the wear button's state and wires the shared clickListener to the close and wear
 * buttons. Pressing wear runs wearBadge, which sends a choose-badge request through HttpManager
 * and posts the result to handler. On success the BadgeWearListener is told and the dialog closes;
 * on failure a network error toast appears. Dismissal is reported through a
 * BadgeDisDialogDismissListener that holds this instance.
 */
package com.app.user.badge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.UserSession;
import base.core.app.badge.dialog.BadgeDisDialogDismissListener;
import app.badge.model.Badge;
import app.badge.net.BadgeRepository;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.alertdialog.ManagedDialog;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.user.badge.activity.BadgeWallActivity;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

public class BadgeDisDialog {
    /**
     * Shared by the close button and, only when the badge can be worn, the dress button; it
     * dispatches on the clicked view's id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.badge_dres_button:
                    wearBadge();
                    break;
                case R.id.close_img:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    public Context context;
    public Badge badge;
    public Dialog dialog;

    public FrameLayout closeButton;
    public LowMemImageView badgeImage;
    public TextView badgeName;
    public TextView badgeDesc;
    public TextView dressButton;
    public TextView leftTime;
    /**
     * The no-argument constructor binds to the looper of the thread that builds this object, so
     * results posted here run on that thread.
     */
    public Handler handler = new Handler();
    public TextView getWaysText;

    /**
     * Optional; called only after a successful wear request, and before the dialog is dismissed.
     */
    public BadgeWearListener listener;


    /**
     * Sends the current badge id and the session user id; the dialog stays open until the server
     * answers.
     */
    public final void wearBadge() {
        BadgeRepository badgeRepository = new BadgeRepository();
        BadgeRepository.ChooseBadgeRequest request = badgeRepository.new ChooseBadgeRequest(badge.badgeId, UserSession.instance.getUserId(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, Object data) {
                // Posting to handler keeps the listener call, dismiss and toast on the handler's
                // thread, whichever thread calls onResult.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only result code 1 counts as success; any other code shows the net_err
                        // toast and leaves the dialog open so the user can retry.
                        if (resultCode == 1) {
                            if (listener != null) {
                                listener.onBadgeWorn(badge);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            ToastUtils.showToastRes(BloodEyeApplication.instance.getApplicationContext(), R.string.net_err, 0);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    public BadgeDisDialog(Context context) {
        this.context = context;
    }


    public void showDialog() {
        // Each call builds a new dialog and replaces the field, so the click handlers and
        // wearBadge always act on the latest one.
        dialog = new ManagedDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_badge_dis, null);
        dialog.setContentView(view);
        // Touching outside does not close it; the close button is the intended way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new BadgeDisDialogDismissListener(this));

        closeButton = (FrameLayout) view.findViewById(R.id.close_img);
        badgeImage = (LowMemImageView) view.findViewById(R.id.badge_img);
        badgeName = (TextView) view.findViewById(R.id.badge_name_tv);
        badgeDesc = (TextView) view.findViewById(R.id.badge_dis_tv);
        dressButton = (TextView) view.findViewById(R.id.badge_dres_button);
        leftTime = (TextView) view.findViewById(R.id.badge_left_time);
        getWaysText = (TextView) view.findViewById(R.id.badge_get_ways);

        // hasGet 0 means the badge is not owned: the plain image URL and a name colour at alpha
        // 0x66 (about 40%) are used, while owned badges use the "get" URL and opaque white.
        if (badge.hasGet == 0) {
            badgeImage.loadImage(badge.getBadgeUrl(), R.drawable.badge_default);
            badgeName.setTextColor(Color.parseColor("#66FFFFFF"));
        } else {
            badgeImage.loadImage(badge.getBadgeGetUrl(), R.drawable.badge_default);
            badgeName.setTextColor(Color.parseColor("#FFFFFFFF"));
        }

        badgeName.setText(badge.getBadgeName());
        badgeDesc.setText(badge.badgeDis);
        getWaysText.setText(badge.badgeGetWays);
        // badgeLeftTime holds a number of time units as text, which formatDuration renders; null
        // or empty hides the row.
        if(!TextUtils.isEmpty(badge.badgeLeftTime)){
            leftTime.setVisibility(View.VISIBLE);
            String timeStr = BadgeWallActivity.formatDuration(Integer.parseInt(badge.badgeLeftTime));
            leftTime.setText(timeStr);
        }else {
            leftTime.setVisibility(View.GONE);
        }
        //是否有此勋章||有此勋章是否正在佩戴
        if (badge.hasGet == 0 || (badge.isDress == 1)) {
            dressButton.setBackground(BloodEyeApplication.instance.getResources().getDrawable(R.drawable.bg_badge_dress_gray));
            dressButton.setTextColor(Color.parseColor("#66FFFFFF"));
            dressButton.setClickable(false);
            if (badge.hasGet == 0) {
                dressButton.setText(R.string.badge_not_get);
            }else {
                dressButton.setText(R.string.badge_wear);
            }
        } else {
            dressButton.setBackground(BloodEyeApplication.instance.getResources().getDrawable(R.drawable.bg_badge_dress_red));
            dressButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            dressButton.setText(R.string.badge_wear);
            dressButton.setClickable(true);
            dressButton.setOnClickListener(clickListener);
        }

        // Close is always wired, whatever the badge state.
        closeButton.setOnClickListener(clickListener);

        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable replaces the default window background, and MATCH_PARENT width
        // and height let the inflated layout fill the whole screen.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }


    public interface BadgeWearListener {
        void onBadgeWorn(Badge badge);
    }

}
