/*
 * Shows a six-light level meter in which lights 0 up to the current level are visible and the rest
 * are gone. A handler drives it every 500 ms in one of two modes. Message 1 picks a random level.
 * Message 0 reads the amplitude from audioLevelSource and redraws only when the level changes.
 * Nothing in this class sends the first message or assigns audioLevelSource.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.chatview.R;

import app.letter.chat.VoiceRecorder;

/**
 * 播放录音的时候，方便清晰
 */

public class LetterAudioLightView extends RelativeLayout {
    public View[] lightViews = new View[6];
    public Context context;
    public int currentLight = 0;
    public VoiceRecorder audioLevelSource;
    /**
     * Each message reschedules itself with the same what before updating, so a loop keeps running
     * until its messages are removed.
     */
    public Handler lightHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lightHandler.sendEmptyMessageDelayed(1, 500);
                // Math.random() is below 1, so this yields a level from 0 to 5.
                currentLight = (int) (Math.random() * lightViews.length);
                setLight(currentLight);
            } else if (msg.what == 0) {
                lightHandler.sendEmptyMessageDelayed(0, 500);
                int light = getAudioLight();
                if (currentLight != light) {
                    currentLight = light;
                    setLight(currentLight);
                }
            }
        }
    };

    public LetterAudioLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LetterAudioLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        // The inflated layout is added as a single child with full width and wrapped height; the
        // lights are then found inside it.
        View root = View.inflate(context, R.layout.letter_chat_audio_light_show, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(root, params);
        // light initialize
        lightViews[0] = findViewById(R.id.v_light_0);
        lightViews[1] = findViewById(R.id.v_light_1);
        lightViews[2] = findViewById(R.id.v_light_2);
        lightViews[3] = findViewById(R.id.v_light_3);
        lightViews[4] = findViewById(R.id.v_light_4);
        lightViews[5] = findViewById(R.id.v_light_5);
    }

    /**
     * Maps the recorder's dB reading to a level from 0 to 5, and returns 0 without a source.
     * Example: 60 dB is at least 55 and below 62, giving 1, while 85 dB gives 5.
     */
    public int getAudioLight() {
        if (audioLevelSource != null) {
            int myUpdateAmplitude = (int) audioLevelSource.getAmplitudeDb();
            int light = myUpdateAmplitude / 90;
            int maxLightCount = lightViews.length;
            if (myUpdateAmplitude < 55) {
                return 0;
            } else if (myUpdateAmplitude < 62) {
                return 1;
            } else if (myUpdateAmplitude < 78) {
                return 2;
            } else if (myUpdateAmplitude < 75) {
                return 3;
            } else if (myUpdateAmplitude < 80) {
                return 4;
            }
            return 5;
        }
        return 0;
    }

    public void setLight(int light) {
        // Clamps the level, so a negative level shows only the first light and a level of 6 or
        // more shows all of them.
        if (light > lightViews.length) {
            light = lightViews.length;
        } else if (light < 0) {
            light = 0;
        }
        for (int i = 0; i < lightViews.length; i++) {
            // Example: level 2 shows lights 0, 1 and 2 and hides 3 to 5.
            if (i > light) {
                lightViews[i].setVisibility(GONE);
            } else {
                lightViews[i].setVisibility(VISIBLE);
            }
        }
    }
}
