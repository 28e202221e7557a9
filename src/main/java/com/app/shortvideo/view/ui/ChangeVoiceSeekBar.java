/*
 * Pitch slider of 25 steps whose middle position means no shift, so progress 0..24 maps to
 * semitones -12..+12. The current offset is shown in curValText as the thumb moves; the end labels
 * are filled in but hidden. Releasing the thumb pushes the fragment's semitone value to its
 * onPitchChanged and clears its voiceAdapter's preset selection.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.live.fragment.listener.VoiceChangeSeekListener;

import com.joyinme.cheezlive.R;

public class ChangeVoiceSeekBar extends LinearLayout {
    public Context context;
    public SeekBar seekBar;


    public VoiceSeekListener voiceListener;

    public TextView deepValText;
    public TextView sharpValText;
    public TextView curValText;

    public ChangeVoiceSeekBar(Context context) {
        super(context);
        init(context);
    }

    public ChangeVoiceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangeVoiceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.context).inflate(
                R.layout.merge_change_voice, this);

        seekBar = (SeekBar) findViewById(R.id.bar_change);
        deepValText = (TextView) findViewById(R.id.txt_deep_val);
        deepValText.setVisibility(GONE);
        sharpValText = (TextView) findViewById(R.id.txt_sharp_val);
        sharpValText.setVisibility(GONE);
        curValText = (TextView) findViewById(R.id.txt_cur_val);
        curValText.setVisibility(VISIBLE);
        // getAverage() (12) is the zero point; with max 24 the end labels read -12 and +12, and
        // the centred thumb reads 0.
        seekBar.setMax(24);
        int average = getAverage();
        seekBar.setProgress(average);
        deepValText.setText("" + (0 - average));
        sharpValText.setText("" + (24 - average));
        curValText.setText("" + (seekBar.getProgress() - average));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener must be a VoiceChangeSeekListener or the casts throw
                // ClassCastException; the pitch is read from the fragment's semiToneBar rather
                // than from the seekBar argument.
                if (voiceListener != null) {
                    ((VoiceChangeSeekListener)voiceListener).voiceFragment.onPitchChanged(((VoiceChangeSeekListener)voiceListener).voiceFragment.semiToneBar.getSemiTones());
                    ((VoiceChangeSeekListener)voiceListener).voiceFragment.voiceAdapter.clearSelection();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                curValText.setText("" + (progress - getAverage()));
            }
        });
    }

    public int getAverage() {
        return 12;
    }

    public float getSemiTones() {
        // Progress 15 gives 3.0, and progress 0 gives -12.0.
        return (seekBar.getProgress() - getAverage()) / 1f;
    }

    public void setOnVoiceSeekBarListener(VoiceSeekListener listener) {
        voiceListener = listener;
    }

    public interface VoiceSeekListener {

    }

    public void setSemiTones(float semiTones) {
        // The sum is truncated to int, so 2.5 becomes progress 14 and reads 2; SeekBar clamps
        // anything outside 0..24, so values beyond ±12 pin to an end.
        seekBar.setProgress((int) (semiTones * 1f + getAverage()));
        curValText.setText("" + (seekBar.getProgress() - getAverage()));

    }
}
