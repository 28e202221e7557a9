/*
 * Shows two scores for a PK video as text labels and a progress bar filled to the left side's
 * share out of 100. Both constructors inflate the layout and find the views, so setScores works
 * right after construction.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log2.CommonStrings;

import com.app.homepage.R;

public class PkVideoProgressBar extends FrameLayout {
    public Context context;
    public ProgressBar progressBar;
    public TextView leftText;
    public TextView rightText;

    public PkVideoProgressBar(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        inflate(this.context, R.layout.layout_progress_pk_video, this);
        progressBar = findViewById(R.id.progressbar_score);
        leftText = findViewById(R.id.txt_left);
        rightText = findViewById(R.id.txt_right);
        // A scale of 100 lets setScores pass the percentage directly.
        progressBar.setMax(100);

    }

    public PkVideoProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setScores(int left, int right) {
        CommonStrings.setTextWithPrefix(left, "", leftText);
        CommonStrings.setTextWithPrefix(right, "", rightText);
        // Equal scores give 50, which also covers 0 against 0, where left + right would be zero.
        // Otherwise the share is clamped to 4..96: 30 against 10 gives 75, while 1 against 99
        // gives 1 and is raised to 4.
        if (left == right) {
            progressBar.setProgress(50);
        } else {
            float ratio = (float)left / (left + right) * 100f;
            if (ratio < 4) { ratio = 4; }
            if (ratio > 96) { ratio = 96; }
            progressBar.setProgress((int)ratio);
        }
    }
}
