/*
 * Recycler view whose width is capped by a dimension read from its layout attributes; the
 * maxHeight value limits only the width spec.
 */
package com.app.game.problem.prefer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

public class MaxLimitRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxLimitRecyclerView(Context context) {
        this(context,null);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.maxHeight_RecyclerView);
        // Without the attribute the value stays 0 and the width is unlimited; match_parent or
        // wrap_content yield negative values, which also leave it unlimited.
        maxHeight = typedArray.getLayoutDimension(R.styleable.maxHeight_RecyclerView_maxWidth, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 限制最大宽度
        widthSpec= maxHeight >0? MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST) :widthSpec;
        super.onMeasure(widthSpec, heightSpec);

    }
}
