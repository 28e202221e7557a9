/*
 * Apply entry for group live. It inflates a small layout, shows a fixed background drawable in its
 * round avatar, and makes the root clickable. A tap on the root calls ClickCallback.onApply when a
 * callback is present. The label text switches with setIsBoZhu.
 */
package com.torrovex.video.chat.grouplive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

public class GroupLiveApplyView extends BeamApplyBaseView {
    public RoundImageView avatarBg;
    public TextView applyText;
    /**
     * Field initializers run after super() but before the constructor body, so initView already
     * sees this drawable when it loads the avatar.
     */
    public int backgroundRes = R.drawable.bg_select_vcall_table;

    @Override
    public void handleClick(View v) {
        // Only the root id is acted on, and only when clickCallback is non-null. A tap with no
        // callback is ignored.
        if (v.getId() == R.id.apply_root && this.clickCallback != null) {
            this.clickCallback.onApply();
        }
    }

    @Override
    public void setIsBoZhu(boolean isBozhu) {
        super.setIsBoZhu(isBozhu);
        // True shows the select string and false shows the entry string. applyText must already be
        // bound by initView.
        if (isBozhu) {
            this.applyText.setText(R.string.select);
        } else {
            this.applyText.setText(R.string.entry);
        }
    }

    public GroupLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout is inflated with this view as parent, so the findViewById calls below search the
     * new children. Binding must finish before the listener and image setup.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_group_apply, this);
        this.rootView = findViewById(R.id.apply_root);
        this.avatarBg = (RoundImageView) findViewById(R.id.apply_ico_bg);
        this.applyText = (TextView) findViewById(R.id.apply_text);
        this.rootView.setOnClickListener(this);
        this.avatarBg.loadImageSized("", this.backgroundRes);
    }

    public GroupLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
