/*
 * A transparent FrameLayout that inflates the guard star layout, holding an avatar image and a
 * star image, into itself.
 */
package com.app.user.guardin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

public class GuardStarView extends FrameLayout {

    public GuardStarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GuardStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuardStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the view gets the same children whether it is built in
     * code or from XML; inflating with this as root adds the layout as children.
     */
    public final void initView(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.layout_guard_star, this);
        RoundImageView avatarView = findViewById(R.id.img_avatar);
        ImageView starView = findViewById(R.id.img_guard_star);
    }
}
