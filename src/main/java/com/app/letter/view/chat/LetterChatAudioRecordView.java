/*
 * Hold-to-record panel for voice messages. initView inflates the layout and gives the record
 * button a layout task and a touch listener. Its states are driven by messages to timerHandler.
 * Message 0 asks the callback whether recording may begin: if it may, the panel moves to state 1,
 * starts a one-second tick (message 1), refreshes the icons and vibrates; if not, it calls
 * stopRecord. Each tick shows the elapsed mm:ss and the current volume. reset cancels the ticks,
 * undoes drag offsets, returns the state to 0 and calls stopRecord.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import app.letter.chat.listener.AudioRecordLayoutTask;
import app.letter.chat.listener.LetterChatAudioTouchListener;
import app.net.callback.ScreenUtils2;

import com.app.chatview.R;
import com.app.live.utils.CommonsSDK;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LetterChatAudioRecordView extends FrameLayout {

    public LowMemImageView imageRecord;
    public Group otherGroup;
    public TextView timeText;

    public LowMemImageView statusImage;

    public LetterChatAudioVolumeView volumeView;

    /**
     * In updateStateView, 0 is idle, 1 is recording (yellow button), and any other value is the
     * cancel state (red button, cancel text shown).
     */
    public int recordState = 0;
    /**
     * Shown before it is incremented, so the first tick shows 00:00 and the tick after it shows
     * 00:01.
     */
    public int recordedSeconds = 0;
    public Vibrator vibrator;

    public int recordHeight;
    public int recordWidth;
    public int touchSlop;
    public int cancelOffset = -400;
    public int screenWidth = ScreenUtils2.getScreenWidth();
    public int screenHeight = ScreenUtils2.getScreenWidth();

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the ticks and
     * view updates run there.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // If no callback is set, message 0 does nothing and the state stays 0.
                case 0: {
                    if (callback != null) {
                        if (callback.canStart()) {
                            recordState = 1;
                            // Starts the tick loop right away; each tick then schedules the next
                            // one.
                            timerHandler.sendEmptyMessage(1);
                            updateStateView();
                            vibrate();
                        } else {
                            callback.stopRecord();
                        }
                    }
                }
                break;
                // Re-posts itself every 1000 ms until reset removes message 1. For example, 75
                // recorded seconds becomes 75000 ms and is formatted as 01:15.
                case 1: {
                    // elapsed time is a duration, so format it without the device time zone offset
                    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                    timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    timeText.setText(timeFormat.format(recordedSeconds * 1000));
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                    // Polls the recorder's volume once per tick and falls back to 0 when there is
                    // no callback.
                    volumeView.setVolume((callback != null) ? callback.getVolume() : 0);
                    recordedSeconds++;
                }
                break;
            }
        }
    };

    public LetterChatAudioRecordView(Context context) {
        super(context);
        initView();
    }

    public LetterChatAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LetterChatAudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_letterchat_audio_record, this);
        imageRecord = findViewById(R.id.img_record);
        imageRecord.post(new AudioRecordLayoutTask(this));
        otherGroup = findViewById(R.id.group_other);
        timeText = findViewById(R.id.txt_time);
        statusImage = findViewById(R.id.img_status);
        volumeView = findViewById(R.id.txt_status_hint);
        imageRecord.setOnTouchListener(new LetterChatAudioTouchListener(this));
    }

    /**
     * The extra views are hidden only while idle. The trash icon is closed while recording and
     * open in any other state. setCancel switches the volume view between waveform and cancel
     * text.
     */
    public final void updateStateView() {
        otherGroup.setVisibility((recordState == 0) ? View.GONE : View.VISIBLE);
        statusImage.setImageResource((recordState == 1) ? R.drawable.icon_trash_close : R.drawable.icon_trash_open);
        if (recordState == 0) {
            imageRecord.setImageResource(R.drawable.icon_letter_record);
        } else if (recordState == 1) {
            imageRecord.setImageResource(R.drawable.icon_letter_record_yellow);
            volumeView.setCancel(false);
        } else {
            imageRecord.setImageResource(R.drawable.icon_letter_record_red);
            volumeView.setCancel(true);
        }
    }

    /**
     * Runs a 500 ms one-shot vibration through VibrationEffect on API 26 and newer, and through
     * the older duration call below that. Any exception is only logged, so a failed vibration
     * cannot break the start of a recording.
     */
    public void vibrate() {
        this.vibrator = CommonsSDK.getVibrator(getContext());
        if (this.vibrator != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                } else {
                    vibrator.vibrate(500);
                }
            } catch (Exception e) {
                KewlLiveLogger.log(e.toString());
            }
        }
    }

    /**
     * Removes pending tick messages and clears the horizontal drag offsets on the button and
     * volume view. It calls stopRecord on every reset, even when recording never started.
     */
    public void reset() {
        timerHandler.removeMessages(1);
        imageRecord.setTranslationX(0);
        volumeView.setTranslationX(0);
        recordedSeconds = 0;
        recordState = 0;
        updateStateView();
        if (callback != null) {
            callback.stopRecord();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any vibration still running and drops the reference, so a later vibrate fetches
        // a new Vibrator.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void setRecordAudioCallBack(RecordAudioCallBack callBack) {
        this.callback = callBack;
    }

    public RecordAudioCallBack callback;

    /**
     * canStart gates message 0. stopRecord is called when that gate refuses and on every reset.
     * getVolume is polled once per tick to drive the waveform.
     */
    public interface RecordAudioCallBack {

        void cancel();

        boolean canStart();

        void startRecord();

        void stopRecord();

        int getVolume();
    }
}
