/*
 * Runs a bottom-sheet recording dialog whose screen recording lasts at most maxDuration (10 s) and
 * counts as shareable only when it reaches minDuration (3 s), with each step sent as an analytics
 * event. show builds the dialog and its views once and reuses them. A MSG_START_RECORD message
 * leads to startScreenRecord, which on Android Q and later starts ScreenRecordService and waits
 * for result code 1 before startRecord, and otherwise calls startRecord directly. startRecord
 * moves state from 1 to 2, queues the max-length stop and runs the animations. stopRecord moves
 * state from 2 to 3, decides from stop type and duration whether the result can be shared, tells
 * the RecordCallback and closes the dialog.
 */
package com.torrovex.video.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.context.AppState;
import app.chatroom.effect.RecordAnimEndListener;
import app.chatroom.effect.RecordDismissListener;
import app.chatroom.effect.RecordProgressListener;
import app.chatroom.effect.RecordShowListener;
import app.chatroom.effect.RecordTouchListener;
import app.log2.CommonStrings;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.torrovex.video.chat.util.ScreenRecordService;

public class RecordDialog {
    public AlertDialog2 dialog;
    public Context context;
    public ProgressBar progressBar;
    public TextView despView;
    public TextView cancelView;
    public TextView releaseView;
    public ImageView recordButton;
    public ImageView cursorView;

    /**
     * startRecord acts only in state 1 and stopRecord does its work only in state 2.
     */
    public int state = 1;  // 1，准备状态;2、正在录制;3、录制结束;
    public View contentView;

    /**
     * Message codes for handler; startRecord also queues MSG_STOP_RECORD as the max-length
     * timeout.
     */
    private final static int MSG_START_RECORD = 256;
    private final static int MSG_STOP_RECORD = 257;
    private final static int MSG_CANCEL_RECORD = 259;    // 提示松手取消
    private final static int MSG_ENSURE_RECORD = 258;
    private final static int MSG_TIME_TOAST = 260;

    /**
     * Read by stopRecord to work out duration and by MSG_TIME_TOAST to decide whether the cancel
     * text shows.
     */
    public long startTime; // 开始录制的时间
    public long duration;
    public long minDuration;
    public long maxDuration;

    /**
     * Built on the first startRecord and reused after that.
     */
    public AnimatorSet shrinkHalf;
    public AnimatorSet growNormal;
    public ObjectAnimator blinkCursor;
    /**
     * Created in show; startRecord and stopRecord call it directly, so show must have run before
     * them.
     */
    public ValueAnimator progressAnimator;

    public RecordCallback listener;

    public int progressValue;

    public Intent serviceIntent;
    public String liveId;
    /**
     * Compared with the session user in getRecordSource.
     */
    public String currentUserId;

    public boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }

    /**
     * Only sets the 3000 ms minimum and 10000 ms maximum; views are built later in show.
     */
    public RecordDialog(Context context) {
        this.context = context;
        this.minDuration = 3 * 1000;
        this.maxDuration = 10 * 1000;
    }

    /**
     * Type 1 is a normal stop, whether a release or the max-length timeout; type 2 always gives a
     * non-shareable result; type 3 only shows an error toast and falls through to default. Example
     * for type 1: 400 ms is under 3000, so onFinish(false), the short_tip toast because it is at
     * most 500 ms, and op 3. 1200 ms gives the at_least_3s toast instead. 5000 ms reports op 4 and
     * calls onFinish(true).
     */
    public void stopRecord(int type) {
        if (state == 2) {
            state = 3;
            // Drops the queued max-length stop so it cannot call stopRecord, and so dismiss, again
            // later.
            handler.removeMessages(MSG_STOP_RECORD);
            duration = System.currentTimeMillis() - startTime;
            progressAnimator.cancel();
            despView.setText(R.string.press_record);
            progressBar.setProgress(0);
            progressValue = 0;
            CommonStrings.newBuilder("Duration time:").append(duration).toString();
            boolean enableShare = true;
            switch (type) {
                case 1:
                    if (duration < minDuration) {
                        enableShare = false;
                        if (listener != null) {
                            listener.onFinish(enableShare);
                        }
                        if (duration <= 500) {
                            ToastUtils.showToast(context, context.getString(R.string.short_tip), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToast(context, context.getString(R.string.at_least_3s), Toast.LENGTH_SHORT);
                        }

                        reportRecord(3, liveId, UserSession.instance.getUserId(),
                                duration, getRecordSource(), 2);
                    } else {
                        boolean isSaveVideo = PrefsCache.getInstance(context).isRecordShareSaveVideo(UserSession.instance.getUserId());
                        // keep is 1 when the user's preference saves the video, 2 otherwise.
                        int keepFlag = isSaveVideo ? 1 : 2;
                        reportRecord(4, liveId, UserSession.instance.getUserId(),
                                duration, getRecordSource(), keepFlag);

                        if (listener != null) {
                            listener.onFinish(enableShare);
                        }
                    }
                    break;
                case 2: {
                    enableShare = false;
                    if (listener != null) {
                        listener.onFinish(enableShare);
                    }
                    reportRecord(3, liveId, UserSession.instance.getUserId(), duration,
                            getRecordSource(), 2);
                }
                break;
                case 3:
                    ToastUtils.showToast(context, context.getString(R.string.record_error), Toast.LENGTH_SHORT);
                default:
                    break;
            }

        }
        // Runs in every state, so any stop call closes the dialog even when no recording was
        // running.
        dismiss();
        String stopMessage = "RecordStop:" + type;
    }

    /**
     * 1 when the session user equals currentUserId, 2 otherwise; two null ids count as equal and
     * give 1.
     */
    public final int getRecordSource() {
        return TextUtils.equals(UserSession.instance.getUserId(), currentUserId) ? 1 : 2;
    }

    /**
     * Bound to the main looper, so these view updates run on the UI thread wherever the message is
     * sent from. MSG_CANCEL_RECORD swaps the cancel text for the release-to-cancel hint.
     * MSG_TIME_TOAST shows the cancel text only in the first 3000 ms after startTime and clears
     * the release hint.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    startScreenRecord();
                    break;
                case MSG_STOP_RECORD:
                    stopRecord(1);
                    break;
                case MSG_ENSURE_RECORD:
                    stopRecord(2);

                    break;
                case MSG_CANCEL_RECORD:
                    cancelView.setVisibility(View.GONE);
                    releaseView.setText(context.getString(R.string.release_cancel));
                    break;
                case MSG_TIME_TOAST:
                    long curTime = System.currentTimeMillis();
                    if (curTime - startTime >= 3000) {
                        cancelView.setVisibility(View.GONE);
                    } else {
                        cancelView.setVisibility(View.VISIBLE);
                    }
                    releaseView.setText("");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Posted 500 ms after show and removed in startRecord, so the hint does not appear once
     * recording has begun.
     */
    public Runnable showDespRunnable = new Runnable() {
        public void run() {
            despView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Puts the button, progress bar, cursor and texts back to their ready state, undoing the
     * shrink, cursor hiding and text changes from startRecord.
     */
    public final void resetViews() {

        recordButton.setScaleX(1f);
        recordButton.setScaleY(1f);
        recordButton.setAlpha(1f);
        int padding = ScreenUtils2.dpToPx(5.5f);
        recordButton.setPaddingRelative(padding, padding, padding, padding);
        recordButton.setImageResource(R.drawable.record_btn_bg);

        progressBar.setProgress(0);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.record_progress));
        cursorView.setVisibility(View.VISIBLE);
        cancelView.setText(R.string.cancel);
        cancelView.setVisibility(View.VISIBLE);
        despView.setVisibility(View.INVISIBLE);
        releaseView.setText("");
    }

    public final void startRecord() {
        // 开始录制
        if (state != 1)
            return ;
        // The callback hears about the start before state changes and before the timeout is
        // queued.
        if (listener != null) {
            listener.onStart4();
        }
        state = 2;
        startTime = System.currentTimeMillis();
        // With maxDuration 10000 the recording stops itself 10 s after start; that duration passes
        // minDuration, so the result is shareable.
        handler.sendEmptyMessageDelayed(MSG_STOP_RECORD, maxDuration);

        cancelView.setText(R.string.at_least_3s);
        despView.removeCallbacks(showDespRunnable);
        despView.setVisibility(View.INVISIBLE);

        if (blinkCursor != null) {
            blinkCursor.cancel();
        }
        cursorView.setVisibility(View.GONE);

        // The shrink fades the button out to half scale over 200 ms and hands this dialog to
        // RecordAnimEndListener; the grow animation is only built here.
        if (recordButton != null) {
            if (shrinkHalf == null) {
                shrinkHalf = new AnimatorSet();
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(recordButton, View.ALPHA, 1, 0);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(recordButton, View.SCALE_X, 1, 0.5f);
                ObjectAnimator oa3 = ObjectAnimator.ofFloat(recordButton, View.SCALE_Y, 1, 0.5f);
                shrinkHalf.playTogether(oa1, oa2, oa3);
                shrinkHalf.addListener(new RecordAnimEndListener(this));
                shrinkHalf.setDuration(200);
            }

            if (growNormal == null) {
                growNormal = new AnimatorSet();
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(recordButton, View.ALPHA, 0, 1);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(recordButton, View.SCALE_X, 0.5f, 1.15f, 0.85f, 1f);
                ObjectAnimator oa3 = ObjectAnimator.ofFloat(recordButton, View.SCALE_Y, 0.5f, 1.15f, 0.85f, 1f);
                growNormal.playTogether(oa1, oa2, oa3);
                growNormal.setDuration(300);
            }
            shrinkHalf.start();
        }
        // Fills the progress bar from 0 to 100 over maxDuration through RecordProgressListener.
        progressAnimator.start();
        // Start event with op 2 and a time of 0.
        reportRecord(2, liveId, UserSession.instance.getUserId(), 0, getRecordSource(), 2);

    }

    /**
     * On Android Q and later the recording begins only when the service sends back result code 1;
     * any other code, or an exception from starting the service, leaves state at 1. Older versions
     * start at once.
     */
    public final void startScreenRecord() {
        if (BaseUtils.isAtLeastQ()) {
            serviceIntent = new Intent(context, ScreenRecordService.class);
            serviceIntent.putExtra("callback", new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == 1) {
                        startRecord();
                    }
                }
            });
            try {
                context.startForegroundService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startRecord();
        }
    }

    public void show() {
        // The dialog and its views are built once; later calls only show it again.
        if (dialog == null) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(context, R.style.hostBonusDialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_record_layout, null);
            builder.setView(contentView, true);
            builder.setView(contentView, 0, 0, 0, 0);
            dialog = builder.create();
            dialog.controller.gravity = Gravity.BOTTOM;
            dialog.setCanceledOnTouchOutside(true);

            progressBar = (ProgressBar) contentView.findViewById(R.id.rec_horizontal_progressbar);
            cursorView = (ImageView) contentView.findViewById(R.id.record_cursor);
            recordButton = (ImageView) contentView.findViewById(R.id.record_btn);
            cancelView = (TextView) contentView.findViewById(R.id.cancel_tv);
            despView = (TextView) contentView.findViewById(R.id.record_desp);
            releaseView = (TextView) contentView.findViewById(R.id.release_tv);

            ViewGroup.MarginLayoutParams mpLparams = (ViewGroup.MarginLayoutParams) releaseView.getLayoutParams();
            // The end margin is half the screen width plus 52dp; for example, a 1080 px wide
            // screen at density 3 gives 540 + 126 + 30 = 696 px.
            int leftMargin = ScreenUtils2.getScreenWidth() / 2 + ScreenUtils2.dpToPx(42);
            int rightMargin = leftMargin + ScreenUtils2.dpToPx(10);
            mpLparams.setMarginEnd(rightMargin);
            resetViews();

            recordButton.setOnTouchListener(new RecordTouchListener(this));
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Dismiss and show callbacks go to listeners that get this dialog.
            dialog.userDismissListener = new RecordDismissListener(this);
            dialog.setOnShowListener(new RecordShowListener(this));

            // A ValueAnimator given one float value runs from 0 to that value, here 0 to 100 over
            // maxDuration.
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(maxDuration);

            progressAnimator.setFloatValues(100);
            CommonStrings.prepareAnimator(progressAnimator);
            progressAnimator.addUpdateListener(new RecordProgressListener(this));

            // The blink animator is built only when cursorView was found: alpha 1 to 0 to 1 every
            // 1000 ms, repeating forever.
            View[] trickViews = {cursorView};
            boolean containsNullObj = (trickViews.length > 0);
            if (containsNullObj) {
                for (View trickView : trickViews) {
                    if (trickView == null) {
                        containsNullObj = false;
                        break;
                    }
                }
            }
            if (containsNullObj) {
                float[] arr = {1, 0, 1};
                blinkCursor = ObjectAnimator.ofFloat(cursorView, View.ALPHA, arr);
                blinkCursor.setDuration(1000);
                blinkCursor.setRepeatCount(ObjectAnimator.INFINITE);
                blinkCursor.setRepeatMode(ObjectAnimator.RESTART);
            }
        }
        if (dialog != null) {
            // Each show makes the window full screen width at the bottom, posts the hint for 500
            // ms later and restarts the cursor blink.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = AppState.application.getResources().getDisplayMetrics().widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
            despView.postDelayed(showDespRunnable, 500);
            if (blinkCursor != null) {
                blinkCursor.start();
            }
        }
    }

    /**
     * Calls dismiss only while the dialog is showing, so it is a no-op before show or after it
     * closes.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * op values used in this class are 2 for a start, 3 for a recording too short or not kept, and
     * 4 for a finished one. Null user or live ids are sent as empty strings, and time is in
     * milliseconds.
     */
    public static void reportRecord(int state, String liveId, String userId, long time, int recordSource, int keepFlag) {
        ReportEvent event = new KewlReport("kewl_record_op");
        event.params.put("op", Integer.valueOf(state));
        event.putString("userid2", userId == null ? "" : userId);
        event.putString("liveid2", liveId != null ? liveId : "");
        event.params.put("time2", Long.valueOf(time));
        event.params.put("kid", Integer.valueOf(recordSource));
        event.params.put("keep", Integer.valueOf(keepFlag));
        event.flush();
    }

    /**
     * onStart4 fires at the start of startRecord; onFinish gets true only for a type 1 stop that
     * reached minDuration.
     */
    public interface RecordCallback {
        void onStart4();

        void onCancel2();

        void onFinish(boolean enable);

        void onReady();
    }
}
