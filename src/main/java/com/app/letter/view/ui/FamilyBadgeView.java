/*
 * Shows a family level badge, an icon plus a text label, inflated from a layout and filled from
 * FamilyLevelConfig by setLevel.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.letter.family.config.FamilyLevelConfig;

import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

public class FamilyBadgeView extends FrameLayout {

    public Context context;
    public TextView levelText;
    public LowMemImageView levelImage;
    /**
     * Starts at 0 and changes only through setLevel.
     */
    public int level = 0;

    public FamilyBadgeView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FamilyBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Adds the inflated layout as this frame's child; both constructors call it, so the views
     * exist before setLevel uses them.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_badge_family, this);
        levelImage = (LowMemImageView) findViewById(R.id.img_badge);
        levelText = (TextView) findViewById(R.id.txt_badge);
    }

    public void setLevel(int level1) {
        this.level = level1;
        levelText.setBackgroundResource(FamilyLevelConfig.getLevelBackground(this.level));
        levelText.setText(FamilyLevelConfig.getLevelTitle(this.level));
        // The icon index caps the level at 5 and wraps by the array length: level 3 gives index 2,
        // level 7 gives index 4. Levels below 1 give a negative index and throw, so callers must
        // pass at least 1.
        levelImage.setImageResource(FamilyLevelConfig.levelIcons[(Math.min(level, 5) - 1) % FamilyLevelConfig.levelIcons.length]);
    }
}
