/*
 * Row of star image views in which the first N show a filled drawable and the rest an empty one.
 * The constructor reads sizes, drawables, count, initial rating and clickability from styled
 * attributes. It builds one ImageView per star, then applies the initial rating through setStar.
 * Each star's click handler finds its own index with indexOfChild, so ratings stay correct after
 * setStarCount adds or removes stars. The size and drawable setters only store values: sizes
 * affect stars created later, and drawables apply on the next setStar.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.live.R;

/**
 *星星评级控件
 */
public class CustomRatingBar extends LinearLayout {

    // 定义一个回调函数，接口，用于监听评级改变
    public interface OnRatingListener {
        // 评级改变时，执行此函数
        void onRatingChanged(float rating);
    }

    public OnRatingListener ratingListener; // 评级监听器


    /**
     * Decides which drawable new stars get before setStar repaints them.
     */
    public boolean initialEmpty = true;
    // 实例成员变量
    public Drawable emptyDrawable; // 空的星星视图
    public Drawable fillDrawable; // 已填充星星视图
    public float starWidth; // 星星视图宽度
    public float starHeight; // 星星视图高度
    public float starPadding; // 星星视图间距
    /**
     * setStar indexes children 0 to starCount - 1, so this must not exceed the number of star
     * views.
     */
    public int starCount; // 星星总数
    // 构造函数，参数指定上下文环境和属性集
    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 设置水平排列视图
        setOrientation(HORIZONTAL);

        // 获取属性值
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomRatingBar);

        // 获取空的星星图标样式
        emptyDrawable = ta.getDrawable(2);
        // 获取已填充星星的图标样式
        fillDrawable = ta.getDrawable(3);
        // 获取星星视图宽度
        starWidth = ta.getDimension(7, 30f);
        // 获取星星视图高度
        starHeight = ta.getDimension(4, 30f);
        // 获取星星视图间距
        starPadding = ta.getDimension(5, 10f);
        // 获取星星数量
        starCount = ta.getInteger(1, 5);
        //选中星星数量
        filledCount = ta.getInteger(8, 0);
        //是否可以点击修改星级
        clickable = ta.getBoolean(0, true);
        //回收空间
        ta.recycle();

        // 添加布局视图
        for (int i = 0; i < starCount; i++) {
            // Every star starts with the initialEmpty drawable, and the setStar call after the
            // loop sets the real look.
            ImageView starView = createStarView(context, initialEmpty);
            // 设置评级监听
            starView.setOnClickListener(view -> {
                if (clickable) {
                    // The rating is the star's 1-based position: tapping the third star sets 3,
                    // which fills stars 0 to 2.
                    this.setStar(this.indexOfChild(view) + 1);
                    if (ratingListener != null) {
                        ratingListener.onRatingChanged(this.indexOfChild(view) + 1);
                    }
                }
            });


            // 创建新的布局实例
            LayoutParams layoutParams = new LayoutParams(
                    (int) starWidth, (int) starHeight);

            // 设置起始外边距
            layoutParams.setMarginStart((int) starPadding);

            // 添加布局视图
            addView(starView, layoutParams);
        }

        // 设置已选中星级
        setStar(filledCount);
    }

    // 创建星级视图方法，该方法用于动态创建布局视图
    public final ImageView createStarView(Context context, boolean isEmpty) {
        ImageView starView = new ImageView(context);
        // 设置布局参数
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) starWidth,
                (int) starHeight);
        // In both callers, these params are replaced by the ones passed to addView.
        starView.setLayoutParams(layoutParams); // 设置布局参数
        if (isEmpty) {
            starView.setImageDrawable(emptyDrawable); // 设置图标
        } else {
            starView.setImageDrawable(fillDrawable); // 设置图标
        }
        return starView;
    }

    // 设置已填充星级图标样式方法，该方法用于公开外部修改已填充星级图标样式
    public void setStarFillDrawable(Drawable fillDrawable) {
        // Existing stars keep their old drawable until the next setStar call.
        this.fillDrawable = fillDrawable; // 重新设置
    }

    // 设置空星级图标样式方法，该方法用于公开外部修改空星级图标样式
    public void setStarEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable; // 重新设置
    }

    // 设置星级视图宽度方法，该方法用于公开外部修改星级视图宽度
    public void setStarImageWidth(float starWidth) {
        // Only stars that setStarCount adds later use the new size.
        this.starWidth = starWidth; // 重新设置
    }

    // 设置星级视图高度方法，该方法用于公开外部修改星级视图高度
    public void setStarImageHeight(float starHeight) {
        this.starHeight = starHeight; // 重新设置
    }

    // 设置星级视图间距方法，该方法用于公开外部修改星级视图间距
    public void setImagePadding(float starPadding) {
        // Only stars added later get this margin; existing margins stay as they are.
        this.starPadding = starPadding; // 重新设置
    }

    // 设置星级数量方法，该方法用于公开外部修改星级数量
    public void setStarCount(int starCount) {
        // Stars past the shown ones are added as the constructor adds them, and stars past the new
        // count are removed, so setStar finds a star view for every index below starCount.
        for (int i = getChildCount(); i < starCount; i++) {
            ImageView starView = createStarView(getContext(), initialEmpty);
            starView.setOnClickListener(view -> {
                if (clickable) {
                    this.setStar(this.indexOfChild(view) + 1);
                    if (ratingListener != null) {
                        ratingListener.onRatingChanged(this.indexOfChild(view) + 1);
                    }
                }
            });
            LayoutParams layoutParams = new LayoutParams((int) starWidth, (int) starHeight);
            layoutParams.setMarginStart((int) starPadding);
            addView(starView, layoutParams);
        }
        if (getChildCount() > starCount) {
            removeViews(starCount, getChildCount() - starCount);
        }
        // Stored only after the child list already has starCount views. The shown rating is not
        // repainted, so any new stars keep the initialEmpty look.
        this.starCount = starCount; // 重新设置
    }

    // 设置星级方法，该方法用于设置星级
    public void setStar(float rating) {
        // 修正星级评分，若不在默认星级数量范围内以默认星级数量范围为准
        rating = (rating > starCount) ? starCount : (int) rating;
        // 修正星级评分，若不在默认0数量范围内以默认0数量范围为准
        rating = (rating < 0) ? 0 : (int) rating;
        // 循环遍历，设置星级视图显示图片
        for (int i = 0; i < rating; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(fillDrawable);
        }
        // Fractions are dropped and the value is clamped to 0..starCount: 3.7 fills 3 stars, 7
        // with five stars fills 5, and -2 fills none. The remaining stars are set empty, working
        // down from the end.
        for (int i = starCount - 1; i >= rating; i--) {
            ((ImageView) getChildAt(i)).setImageDrawable(emptyDrawable);
        }
    }

    /**
     * Initial rating read in the constructor; it is not updated when the rating changes.
     */
    public int filledCount;

    /**
     * Read on each star click; false makes the stars ignore taps.
     */
    public boolean clickable;

    /**
     * 设置星级监听器方法，该方法用于设置星级监听器
     *
     * @param ratingListener OnRatingListener是评级变化监听接口
     */
    public void setOnRatingChangeListener(OnRatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }


}
