/*
 * Balance control between original sound and music, made of a MySeekBar and two percentage labels.
 * Child views are looked up in onFinishInflate, so the bar must be inflated from XML before
 * setData or setEnabled is used. Thumb movement is handled by a MusicSeekListener built with this
 * bar.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.shortvideo.music.MusicSeekListener;

import com.joyinme.cheezlive.R;

public class MusicEditBar extends LinearLayout {
    public TextView originText;
    public TextView musicText;
    public MySeekBar soundSeekBar;
    public SoundSeekBar.OnProgressStopListener seekListener;
    public boolean enabledState;


    public MusicEditBar(Context context) {
        super(context);
    }

    public MusicEditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicEditBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMax() {
        return soundSeekBar.getMax();
    }

    public SeekBar getSeekBar() {
        return soundSeekBar;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        originText = (TextView) findViewById(R.id.original_tv);
        musicText = (TextView) findViewById(R.id.music_tv);
        soundSeekBar = (MySeekBar) findViewById(R.id.prg_sound);
        soundSeekBar.setOnSeekBarChangeListener(new MusicSeekListener(this));
        // Starting progress, which setData replaces.
        soundSeekBar.setProgress(1);
    }

    public void setData(int proper) {
        soundSeekBar.setProgress(proper);
        // The labels split the max between the two sides; with max 100 and proper 30, original
        // shows 70% and music shows 30%.
        setOriginTxt((getMax() - proper + "%"));
        setMusicTxt((proper + "%"));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // enabledState keeps the last value. Disabling dims both labels by lowering only the alpha
        // byte of the white text colour.
        enabledState = enabled;
        soundSeekBar.setEnabled(enabled);
        if (enabled) {
            originText.setTextColor(Color.parseColor("#FFFFFFFF"));
            musicText.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            originText.setTextColor(Color.parseColor("#4DFFFFFF"));
            musicText.setTextColor(Color.parseColor("#4DFFFFFF"));
        }
    }

    public void setOriginTxt(String originText) {
        this.originText.setText(originText);
    }

    public void setMusicTxt(String musicText) {
        this.musicText.setText(musicText);
    }
    public void setOnSeekBarChangeListener(SoundSeekBar.OnProgressStopListener l) {
        seekListener = l;
    }

}
