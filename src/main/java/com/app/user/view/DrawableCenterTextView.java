/*
 * Inflates a layout with an image and a text view into this LinearLayout, keeps references to
 * both, and lets callers fill them from resource ids.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.ServerImageView;

public class DrawableCenterTextView extends LinearLayout {

    public ServerImageView imageView;
    public TextView textView;

    public DrawableCenterTextView(Context context) {
        super(context);
        initView(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        // Inflating with this as root attaches the children here, so the returned view is this
        // layout and the lookups search its children.
        View view = View.inflate(context, R.layout.custom_drawable_textview, this);
        this.imageView = (ServerImageView) view.findViewById(R.id.custom_img_start);
        this.textView = (TextView) view.findViewById(R.id.custom_txt);
    }

    /**
     * Set the start img + text
     */
    public void setIconAndText(int resImgId, int resTextId) {
        // Nothing is set if either child lookup failed.
        if (imageView != null && textView != null) {
            this.imageView.setImageResource(resImgId);
            this.textView.setText(resTextId);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Replaces only the stored reference; the view inside the layout is unchanged.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
