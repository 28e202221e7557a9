/*
 * Inflates the level layout into this frame and keeps the frame hidden: each constructor stores
 * the context, then initView inflates the layout into this view and sets it GONE, and setLevel
 * sets GONE again.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class UserLevelView extends FrameLayout {

    /**
     * Assigned in every constructor before initView, which passes it to LayoutInflater.from.
     */
    public Context context;

    public UserLevelView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UserLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UserLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_view_user_level, this);
        TextView txt_level = findViewById(R.id.txt_level);

        setVisibility(View.GONE);

    }

    public void setLevel(int userLevel) {
        setVisibility(View.GONE);
    }
}
