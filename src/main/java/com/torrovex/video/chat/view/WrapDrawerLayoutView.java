/*
 * Lets a DrawerLayout be measured under any measure mode its parent uses.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

public class WrapDrawerLayoutView extends DrawerLayout {

    public WrapDrawerLayoutView(@NonNull Context context) {
        super(context);
    }

    public WrapDrawerLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapDrawerLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        // Both specs are rewritten to EXACTLY at their given sizes, because DrawerLayout requires
        // exact specs. A parent that offers AT_MOST 500 therefore gets a view measured at EXACTLY
        // 500.
        widthMeasureSpec= MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.EXACTLY);
        heightMeasureSpec= MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
