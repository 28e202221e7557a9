/*
 * Shows and hides a notice for an incoming video-call apply message. The notice is a reminder text
 * that widens from zero to 260 dp over one second, plus an accept button that hands the applicant
 * to ApplyCallback. Every animation is held in currentAnimator, and each new show or hide cancels
 * the previous one first.
 */
package com.torrovex.video.chat.audiencelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;
import app.live.audiencelist.callback.ApplyAnimListener;
import app.context.AppState;
import app.image.AppUtils;

import com.app.livesdk.R;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;

public class VcallApplylAnimManager {

    /**
     * 260 dp in pixels, computed once when the class loads. It is the full width the reminder
     * grows to.
     */
    public static final int maxWidth = ScreenUtils2.dpToPx(260f);
    public View acceptView;

    public TextView remindView;
    public long lastApplyTime = 0;
    public String remindText = "";
    /**
     * Applicant from the latest shown message, passed to onAccept.
     */
    public HeadIcon pendingIcon;
    private ObjectAnimator currentAnimator;


    public VcallApplylAnimManager(View parent, final ApplyCallback callback) {
        acceptView = parent.findViewById(R.id.txt_accept);
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps. It then clears anything queued on handler before
                // hiding the notice and passing the pending applicant on.
                if (AppUtils.isRapidClick800()) return;
                AlgDataReporter.postLmFunction(1630);
                handler.removeCallbacksAndMessages(null);
                hideApplyRemind();
                if (callback != null) {
                    callback.onAccept(pendingIcon);
                }
            }
        });

        remindView = (TextView) parent.findViewById(R.id.txt_apply_remind);
    }

    public Handler handler = new Handler(Looper.getMainLooper());

    public void showApplyRemind(SevenLiveApplyCancelMsgContent msg) {
        long ntime = System.currentTimeMillis();
        // Drops a message that arrives within 1000 ms of lastApplyTime.
        if (ntime - lastApplyTime < 1000) {
            return;
        }

        remindText = AppState.application.getString(R.string.apply_vcall, msg.getGroupLiveApplyOrCancelData().nickname);

        String uid = msg.getGroupLiveApplyOrCancelData().uid;
        String url = msg.getGroupLiveApplyOrCancelData().face;
        String name = msg.getGroupLiveApplyOrCancelData().nickname;

        handler.removeCallbacksAndMessages(null);
        pendingIcon = new HeadIcon(uid, name, url);

        //展示通知弹窗
        cancelCurrentAnimator();
        acceptView.clearAnimation();
        acceptView.setVisibility(View.VISIBLE);
        // Starting at max width 0 keeps the text hidden until the animator widens it. The
        // "MaxWidth" property drives setMaxWidth.
        remindView.setMaxWidth(0);
        remindView.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofInt(remindView, "MaxWidth", 0, maxWidth);
        animator.addListener(new ApplyAnimListener(this));
        animator.setDuration(1000L);
        currentAnimator = animator;
        animator.start();
    }

    private void cancelCurrentAnimator() {
        if (currentAnimator != null) {
            // Listeners are removed before cancel so the cancelled animator's end callback cannot
            // undo a newer show. In a hide animation, that callback sets both views to GONE.
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
            currentAnimator = null;
        }
    }


    public void hideApplyRemind() {
        cancelCurrentAnimator();
        // Shrinks from the current max width, so a hide during a half-finished show starts from
        // the partial width.
        ObjectAnimator animator = ObjectAnimator.ofInt(remindView, "MaxWidth", remindView.getMaxWidth(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                acceptView.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
            }

        });
        animator.setDuration(1000L);
        currentAnimator = animator;
        animator.start();
    }

    public interface ApplyCallback {
        void onAccept(HeadIcon icon);
    }
}
