/*
 * Custom frame that inflates a level badge, made of an image and a text label, into itself. It
 * offers setters for the image size and the text size. setLevel never shows a level: it hides the
 * whole view on every call.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.LiveMeCommonFlavor;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

public class AnchorLevelView extends FrameLayout {

    public Context context;
    public RoundImageView levelImage;
    public TextView levelText;

    public AnchorLevelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AnchorLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    public AnchorLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Passing this as the root attaches the inflated layout to this frame, so view is the
        // frame itself and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_anchor_level, this);
        levelImage = view.findViewById(R.id.img_anchor_level);
        levelText = view.findViewById(R.id.txt_anchor_level);
    }

    public void setHeight(int height) {
        // The cast assumes the image sits in a LinearLayout; params of any other type throw
        // ClassCastException. When the image has no params yet, new square ones are built.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) levelImage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(height, height);
        } else {
            layoutParams.width = height;
            layoutParams.height = height;
        }
        levelImage.setLayoutParams(layoutParams);
    }

    public void setLevel(int level) {
        //等级标识始终隐藏
        LiveMeCommonFlavor.isRestricted();
        // The level argument is never read.
        this.setVisibility(View.GONE);
    }

    public void setTextSize(float size) {
        levelText.setTextSize(size);
    }
}
