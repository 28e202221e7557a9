/*
 * Inflates a badge made of a round avatar image and a name label, gives the avatar a border, and
 * lets callers resize the label text.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.joyinme.cheezlive.R;

public class FamilyBadgeView extends LinearLayout {
    public Context context;

    public RoundImageView avatarView;
    public TextView nameView;

    public FamilyBadgeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FamilyBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FamilyBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_view_family_badge, this);

        avatarView = findViewById(R.id.img_family);
        // Border width 1 with a fixed hex colour, applied once at inflation.
        avatarView.setBorder(1, Color.parseColor("#FFD59E"));

        nameView = findViewById(R.id.txt_family);
    }

    public void setTextSize(float sp) {
        // TextView.setTextSize(float) interprets the value in sp units.
        nameView.setTextSize(sp);
    }

}
