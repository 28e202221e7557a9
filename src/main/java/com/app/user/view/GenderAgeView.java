/*
 * Inflates the gender-and-age layout directly into this LinearLayout and looks up its age text and
 * gender image into locals only; both constructors store the context first because initView
 * inflates with it.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.joyinme.cheezlive.R;

public class GenderAgeView extends LinearLayout {
    public Context context;

    public GenderAgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public final void initView() {
        // Passing this as root attaches the inflated children to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_view_gender_age, this);

        TextView mTvAge = findViewById(R.id.txt_age);
        ImageView mIvGender = findViewById(R.id.img_gender);
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }
}
