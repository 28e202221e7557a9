/*
 * A FrameLayout that inflates layout_guard_buff into itself from each of its three constructors,
 * so the same child views are built whether it is created in code or from XML.
 */
package com.app.user.guardin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

/**
 * 守护加成显示面板
 */
public class GuardBuffView extends FrameLayout {

    public GuardBuffView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * The layout is attached with this view as root, so its children become direct children of
     * this view.
     */
    public final void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_guard_buff,this);
    }

    public GuardBuffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public GuardBuffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }
}
