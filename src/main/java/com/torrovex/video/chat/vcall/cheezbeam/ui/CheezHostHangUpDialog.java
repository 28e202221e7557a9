/*
 * Centered dialog on the host side that shows the connected guest's avatar and name, with a
 * running call-time counter and a button to ask that guest to end the call. onStart seeds the
 * elapsed time from the NTP clock and starts a one-second Timer task, and tickHandler adds a
 * second per message and redraws the counter on the main thread. onStop cancels the timer and
 * clears pending messages. Hang-up delegates to the control held by the listener and then
 * dismisses the dialog.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.util.NtpClock;
import app.alertdialog.ManagedDialog;
import vcall.host.hangup.HangUpTimerTask;
import chat.vcall.cheezbeam.room.HangUpDialogListener;
import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import java.util.Timer;
import java.util.TimerTask;

public class CheezHostHangUpDialog extends ManagedDialog implements View.OnClickListener {

    public RoundImageView avatarView;
    public LinearLayout hangupButton;
    public LowMemImageView closeImage;
    public TextView nameText;
    public TextView countdownText;
    public SevenVcallData info;
    public HangUpListener listener;
    /**
     * Milliseconds of call time being displayed; set in onStart and increased only by tickHandler.
     */
    public long elapsedMillis;

    public interface HangUpListener {
    }

    /** Made in onStart: a Timer cancelled in onStop takes no new tasks. */
    public Timer timer;
    public TimerTask ticker;

    /**
     * Bound to the main looper so the TextView update runs on the UI thread no matter which thread
     * sends the message; each message adds exactly 1000 ms, whatever the real gap between
     * messages.
     */
    public Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            elapsedMillis += 1000;
            countdownText.setText(formatDuration(elapsedMillis));
            String var2 = "handleMessage: " + elapsedMillis;
        }
    };
    public CheezHostHangUpDialog(@NonNull Context context, SevenVcallData info, HangUpListener listener) {
        super(context, R.style.UplivedetailsStyle);
        this.info = info;
        this.listener = listener;
    }

    /**
     * Hours are dropped: 3,725,000 ms is 3725 s, so second = 3725 % 60 = 5 and minute = 62 % 60 =
     * 2, which gives "02:05".
     */
    public String formatDuration(long millis) {
        int seconds = (int) (millis / 1000);
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        return String.format("%02d:%02d", minute, second);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_img) {
            dismiss();
        } else if (view.getId() == R.id.hangup_btn) {
            // The listener is cast to HangUpDialogListener to reach its vcallData and control, so
            // a listener of another type throws here.
            HangUpDialogListener vcallListener = (HangUpDialogListener) listener;
            // The end request is sent only when a guest is attached; the dialog is dismissed
            // either way.
            if (vcallListener.vcallData.vCallUser != null) {
                vcallListener.control.askUserToEnd(vcallListener.vcallData.vCallUser.uid, vcallListener.vcallData, false);
            }
           dismiss();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vcall_host_end_user_layout);
        avatarView = findViewById(R.id.img_user);
        nameText = findViewById(R.id.name_tv);
        countdownText = findViewById(R.id.enddialog_cutdown_tv);
        closeImage = findViewById(R.id.close_img);
        TextView descText = findViewById(R.id.hangup_desc_tv);
        hangupButton = findViewById(R.id.hangup_btn);
        // Cleared so nothing shows before the first tick arrives after onStart.
        countdownText.setText("");
        hangupButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // info.vCallUser must be non-null when the dialog is created, since both its nickname and
        // its face URL are read here.
        nameText.setText(AppState.getAppContext().getResources().getString(R.string.hangupdialog_username, info.vCallUser.nickname));
        avatarView.setBorder(ScreenUtils2.dp2px(1.0F), Color.parseColor("#FFFBDE"));
        avatarView.loadImageSized(info.vCallUser.faceUrl, R.drawable.default_icon);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.new_uplivedetails_dialog_anim);
            WindowManager.LayoutParams params = window.getAttributes();
            // Unlike the bottom sheets, this dialog is centered and takes only the size of its
            // content.
            window.setGravity(Gravity.CENTER);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = height;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * Each show, the first after onCreate too, starts from the time already passed since
     * lastUpdateTime on the NTP clock, so the display continues the call time instead of starting
     * at zero.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A fresh Timer is made for each start because the one cancelled in the previous onStop
        // cannot schedule again.
        timer = new Timer();
        // For example, if lastUpdateTime was 90,000 ms before now, the counter starts at 90,000
        // and the first message shows "01:31".
        elapsedMillis = NtpClock.getInstance().getCurrentTime() - info.lastUpdateTime;
        ticker = new HangUpTimerTask(this);
        // No initial delay and a one-second period, so the first task run happens at once.
        timer.schedule(ticker, 0, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        timer.cancel();
        ticker = null;
        // Drops messages already queued, so no tick changes elapsedMillis or the text after the
        // dialog stops.
        tickHandler.removeCallbacksAndMessages(null);
    }

}
