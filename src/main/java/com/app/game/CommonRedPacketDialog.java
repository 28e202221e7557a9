/*
 * Runs the red-packet dialog for a room and hands off to a chest result dialog. The caller sets
 * info, and optionally skipAnimation and resultListener, before show. show either plays a frame
 * animation or shows the default or customized layout; customized needs three colour fields.
 * Tapping the gain button spins it and sends a RedPacketRequest whose handler receives this
 * dialog. showResult stores the outcome and then confirms or dismisses. onDismissed handles the
 * end of both dialogs: it unlocks resultListener and may open a CommonChestResultDialog built from
 * the packet result and this dialog's info.
 */
package com.app.game;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import app.live.game.CallbackDialog;
import app.live.game.DismissCallback;
import app.live.game.RedPacketEventListener;
import app.live.game.RedPacketResultHandler;
import core.live.dialog.request.RedPacketRequest;
import app.chat.room.DialogLockHolder;

import com.app.common.http.HttpManager;
import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.frame.FrameAnimationView;

public class CommonRedPacketDialog extends CallbackDialog implements View.OnClickListener, DialogInterface.OnShowListener, DismissCallback {

    public View defaultLayout;
    public View customLayout;
    public ImageView closeButton;
    public LinearLayout titleLayout;
    public AsyncCircleImageView headIcon;
    public Button gainButton;
    public FrameAnimationView frameAnimView;
    //是否跳过动画
    public boolean skipAnimation = false;

    /**
     * packetId, roomId and userToken come from the constructor and are sent unchanged in the
     * RedPacketRequest.
     */
    public String packetId;
    public String roomId;
    public Context context;
    public AnimationDrawable frameDrawable;

    public Handler handler = new Handler(Looper.getMainLooper());
    public ObjectAnimator fadeAnimator;

    public String userToken;
    public DialogLockHolder.DialogLock resultListener;

    public CommonChestResultDialog resultDialog;

    /**
     * showResult sets both fields. onDismissed checks result's type, and passes pendingResult to
     * resultListener's lock and unlock.
     */
    public Object result = null;
    public Object pendingResult = null;

    public RedPacketInfo info;

    public ObjectAnimator rotateAnimator;

    /**
     * info is not a constructor argument. onCreate reads info.headUrl directly, so info must be
     * set before show.
     */
    public CommonRedPacketDialog(Context context, String roomId, String packetId, String userToken) {
        super(context, R.style.christmasRewardDialog);
        this.context = context;
        this.roomId = roomId;
        this.packetId = packetId;
        this.userToken = userToken;
    }

    /**
     * Both fields are stored before confirming or dismissing, so a later onDismissed sees the
     * value. A null packet dismisses directly.
     */
    public void showResult(Object packet) {
        result = packet;
        pendingResult = packet;
        if (packet != null) {
            confirm(packet);
        } else {
            dismiss();
        }
    }

    /**
     * frameAnimView is null until onCreate runs, which is why it is checked before the animation
     * is stopped.
     */
    @Override public void dismiss() {
        if (frameAnimView != null) {
            frameAnimView.stopAnimation();
        }

        super.dismiss();
    }

    public static class RedPacketInfo {
        public static String getButtonColor(RedPacketInfo info) {
            return info.buttonColor;
        }

        public String iconUrl, title, desc, headUrl, animationUrl, gradientStart, colorHex, buttonColor, bgImageUrl;
        public int amount;
    }

    /**
     * All three fields must be non-empty. For example, an empty buttonColor falls back to the
     * default layout even when colorHex and gradientStart are set.
     */
    public final boolean isCustomized() {
        return info != null
                && !TextUtils.isEmpty(info.colorHex)
                && !TextUtils.isEmpty(info.gradientStart)
                && !TextUtils.isEmpty(info.buttonColor);
    }

    /**
     * Needs the layouts found in onCreate, so it can only run after the dialog has been created.
     */
    public final void updateLayoutVisibility() {
        if (isCustomized()) {
            defaultLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.VISIBLE);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gain_btn) {
            // The button is made non-clickable so the request cannot be sent twice. onDismiss
            // restores it and ends the spin.
            gainButton.setClickable(false);
            // The pivot is set to half the width so the Y-axis spin turns about the button's
            // vertical centre line. The spin repeats every 550 ms until ended.
            gainButton.setPivotX(gainButton.getWidth() / 2);
            rotateAnimator = ObjectAnimator.ofFloat(gainButton, "rotationY",
                    0.0F, 360.0F);
            rotateAnimator.setDuration(550);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.start();
            HttpManager.getInstance().send(new RedPacketRequest(roomId, packetId,
                    userToken, new RedPacketResultHandler(this)));
        } else if (id == R.id.chest_close_iv) {
            // Closing goes through showResult(null), which dismisses the dialog.
            showResult(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_live_star_rush_chest);

        int dialogWidth = (int) (ScreenUtils2.screenWidth() * 0.8f);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams windowAttr = getWindow().getAttributes();
            // The customized layout gets an 80%-width, wrap-content window with a transparent
            // background. The default layout fills the screen.
            if (isCustomized()) {
                windowAttr.width = dialogWidth;
                windowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
            } else {
                windowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowAttr.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            getWindow().setAttributes(windowAttr);
        }

        defaultLayout = findViewById(R.id.chest_show_dialog);
        customLayout = findViewById(R.id.chest_show_dialog_customized);

        // This sets the first layout choice. show may hide both layouts again while the animation
        // plays.
        updateLayoutVisibility();

        if (isCustomized()) {
            View closeIv = customLayout.findViewById(R.id.chest_close_iv);
            closeIv.setOnClickListener(this);

            FrescoImageWarpper topImage = customLayout.findViewById(R.id.top_image);
            topImage.setCornerRadii(ScreenUtils2.dp(18), ScreenUtils2.dp(18), 0, 0);
            topImage.loadImage(this.info.bgImageUrl, 0);

            TextView titleTv = customLayout.findViewById(R.id.tv_title);
            TextView descTv = customLayout.findViewById(R.id.tv_desc);
            titleTv.setText(info.title);
            descTv.setText(info.desc);

            View gainBtn = customLayout.findViewById(R.id.gain_btn);
            gainBtn.setOnClickListener(this);

            try { //可能会出现配置的颜色与编码问题

                GradientDrawable mask = new GradientDrawable();
                mask.setShape(GradientDrawable.RECTANGLE);
                mask.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mask.setCornerRadius(ScreenUtils2.dp(24));
                String colorHex = info.colorHex;
                // A 6-digit colour gets an "FF" alpha prefix so it is opaque. For example,
                // "FF5722" becomes "FFFF5722".
                if (colorHex.length() == 6) {
                    colorHex = "FF" + colorHex;
                }
                // The value is parsed as a long because an 8-digit value such as 0xFFFF5722
                // exceeds Integer.MAX_VALUE. The cast then keeps the ARGB bits as an int.
                mask.setColor((int) Long.parseLong(colorHex, 16));

                gainBtn.setBackgroundDrawable(mask);
            } catch (Exception e) {
                e.toString();
            }

        }

        // These lookups take the first view with each id in the whole content tree, whichever
        // layout that view belongs to.
        closeButton = (ImageView) findViewById(R.id.chest_close_iv);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        headIcon = (AsyncCircleImageView) findViewById(R.id.head_icon);
        TextView userNameView = (TextView) findViewById(R.id.user_name_tv);
        TextView bonusDescView = (TextView) findViewById(R.id.tv_bonus_desc);
        FrescoImageWarpper boxView = (FrescoImageWarpper) findViewById(R.id.chest_im);
        gainButton = (Button) findViewById(R.id.gain_btn);
        closeButton.setOnClickListener(this);
        gainButton.setOnClickListener(this);

        // The views found above are hidden when the dialog is created.
        titleLayout.setVisibility(View.GONE);
        gainButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        // An empty head URL hides the avatar. Otherwise the avatar loads with default_icon passed
        // as the fallback.
        if (TextUtils.isEmpty(info.headUrl)) {
            headIcon.setVisibility(View.GONE);
        } else {
            headIcon.loadImage(info.headUrl, false, R.drawable.default_icon);
        }
        frameAnimView = (FrameAnimationView) findViewById(R.id.anim_view);
        // When the frame animation finishes, a RedPacketEventListener holding this dialog is
        // notified.
        frameAnimView.setOnCompletionListener(new RedPacketEventListener(this));
    }

    /**
     * Resets the gain button, ends the spin and cancels the fade and frame animations, then
     * reports this dialog to dismissCallback. It reads gainButton, so it assumes onCreate has run.
     */
    @Override
    public void onDismiss(DialogInterface d) {
        this.gainButton.setClickable(true);
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
            this.fadeAnimator = null;
        }
        if (frameDrawable != null) {

            frameDrawable.stop();
        }
        if (dismissCallback != null) {
            dismissCallback.onDismissed(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation is skipped when the flag is set, when info is missing or when there is no
        // animationUrl. super.show has already run onCreate, so frameAnimView and both layouts are
        // set here.
        if (skipAnimation || info == null || TextUtils.isEmpty(info.animationUrl)) {
            frameAnimView.setVisibility(View.GONE);
            updateLayoutVisibility();
        } else {
            frameAnimView.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.GONE);
            frameAnimView.play(info.animationUrl, "", info.iconUrl, "", info.headUrl);
        }
    }


    @Override
    public void onShow(DialogInterface dialog) {


    }

    /**
     * For this dialog, the method unlocks first and may then open the chest result dialog. For the
     * chest dialog, it only unlocks.
     */
    @Override public void onDismissed(CallbackDialog dialog) {
        if (dialog instanceof CommonRedPacketDialog) {
            if (resultListener != null) {
                this.resultListener.unlock(pendingResult);
            }

            // A dismissResult of 1 ends the flow here, so no result dialog opens.
            if (dialog.dismissResult != 1){
                if (result != null && result instanceof RedPacketRequest.Result) {
                    RedPacketRequest.Result packet = (RedPacketRequest.Result) result;
                    // No result dialog appears if resultListener is missing or lock returns false.
                    boolean lock = resultListener != null && resultListener.lock(pendingResult);
                    if (!lock) {
                        return;
                    }

                    CommonChestResultDialog.ChestResultInfo info = new CommonChestResultDialog.ChestResultInfo();
                    info.type = packet.type;
                    info.amount = packet.amount;
                    info.title = packet.title;
                    info.desc = packet.desc;

                    // gradientStart becomes the chest dialog's imageUrl, and a non-empty imageUrl
                    // there selects content_2. bgImageUrl becomes the icon shown for type 1, and
                    // colorHex colours its confirm button.
                    info.imageUrl = this.info.gradientStart;
                    info.colorHex = this.info.colorHex;
                    info.iconUrl = this.info.bgImageUrl;

                    CommonChestResultDialog resultDialog = new CommonChestResultDialog(context,
                            R.style.christmasResultDialog);
                    resultDialog.info = info;
                    resultDialog.setCancelable(true);

                    this.resultDialog = resultDialog;
                    // Closing the chest dialog calls back into onDismissed's second branch, which
                    // unlocks pendingResult.
                    resultDialog.dismissCallback = this;
                    resultDialog.show();

                }

            }
        } else if (dialog instanceof CommonChestResultDialog) {
            if (resultListener != null) {
                this.resultListener.unlock(pendingResult);
            }
        }
    }
}
