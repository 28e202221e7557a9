/*
 * Builds a row of text tabs inside an inflated ConstraintLayout and moves a single indicator view
 * under whichever tab is selected. init loads the layout and optional XML attributes. setData
 * rebuilds one TextView per title and chains them horizontally. updateTabStyles applies the
 * selected or normal text appearance and re-anchors the indicator. Clicks, setPosition and setData
 * all go through updateTabStyles, with selectedIndex as the shared state; only clicks notify the
 * OnTabSelectedListener.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.net.callback.ScreenUtils2;

import com.app.livecommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有下划线的Tab
 */
public class TabLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Static defaults are read by the field initializers below, so changing them affects only
     * instances constructed afterwards; defaultPadding is computed once from
     * ScreenUtils2.dpToPx(10) when the class loads.
     */
    public static int defaultTextStyle = R.style.TabDefNormalTextStyle;
    public static int defaultPadding = ScreenUtils2.dpToPx(10.0F);

    //文字未被选中的样式
    public int normalStyle = defaultTextStyle;
    //文字被选中的样式
    public int selectedStyle = defaultTextStyle;

    /**
     * Holds the tab TextViews from child index 1 onward; the child at index 0 is kept by setData
     * and skipped by updateTabStyles.
     */
    public ConstraintLayout titleLayout;
    /**
     * One view shared by all tabs; updateTabStyles moves it by rewriting its start and end
     * constraints.
     */
    public View indicator;

    //文字左边的间距
    public float paddingStart = defaultPadding;
    //文字右边的间距
    public float paddingEnd =defaultPadding;
    //文字桌底部间距
    public float paddingBottom = 0;

    //指示器宽度
    public float indicatorWidth = 0;
    //指示器高度
    public float indicatorHeight = 0;
    //指示器图片资源
    public int indicatorDrawable = 0;

    //滑块相对于标题的位置,0:中心同, 1:标题底部 2:标题顶部
    public int indicatorGravity = 0;
    //标题文字位置,0:中心同, 1:底部 2:顶部
    public int textGravity = 0;

    /**
     * Notified only from onClick, not from setPosition or setData.
     */
    public OnTabSelectedListener callback;
    /**
     * Own copy of the titles; setData clears and refills it, and setPosition checks bounds against
     * it.
     */
    public List<String> titles = new ArrayList<>();

    //选中的坐标
    public int selectedIndex = 0;


    public TabLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Inflates before reading attributes so the views exist even when attrs is null; in that case
     * every field keeps its initializer value.
     */
    public final void init(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_layout, this);
        titleLayout = findViewById(R.id.layout_title);
        indicator = findViewById(R.id.indicator);
        if (attrs == null) {
            return;
        }

        // Dimensions come back as float pixels and are truncated to int when applied in setData;
        // missing attributes fall back to the same defaults as the field initializers.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, 0);
        selectedStyle = typedArray.getResourceId(R.styleable.TabLayout_select_style, defaultTextStyle);
        normalStyle = typedArray.getResourceId(R.styleable.TabLayout_normal_style, defaultTextStyle);

        paddingStart = typedArray.getDimension(R.styleable.TabLayout_padding_start, defaultPadding);
        paddingEnd = typedArray.getDimension(R.styleable.TabLayout_padding_end, defaultPadding);
        paddingBottom = typedArray.getDimension(R.styleable.TabLayout_padding_bottom, 0);

        indicatorWidth = typedArray.getDimension(R.styleable.TabLayout_indicator_width, 0);
        indicatorHeight = typedArray.getDimension(R.styleable.TabLayout_indicator_height, 0);

        indicatorDrawable = typedArray.getResourceId(R.styleable.TabLayout_indicator_drawable, 0);

        indicatorGravity = typedArray.getInt(R.styleable.TabLayout_indicator_gravity, 0);
        textGravity = typedArray.getInt(R.styleable.TabLayout_text_gravity, 0);
        // The TypedArray is released here and must not be read afterwards.
        typedArray.recycle();
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            // The tag is the Integer index set in setData, so only tabs created there take this
            // path; the styles are updated before the listener runs.
            selectedIndex = (Integer) view.getTag();
            updateTabStyles();
            if (callback != null) {
                callback.onTabSelected(selectedIndex);
            }
        }
    }

    /**
     * 设置回调
     * @param callback
     */
    public void setCallBack(OnTabSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * 设置数据
     * @param titles
     */
    public void setData(List<String> titles) {
        // The caller's list is copied, not kept; null leaves the tab row empty.
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        // Removes every earlier tab while keeping child 0, so a second setData replaces the tabs
        // instead of appending to them.
        if (titleLayout.getChildCount() > 1) {
            titleLayout.removeViews(1, titleLayout.getChildCount() - 1);
        }
        for (int i = 0; i < this.titles.size(); i++) {
            TextView textView = new TextView(getContext());

            // A freshly created TextView has no layout params, so a new set is made; width and
            // height are assigned again either way.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            if (lp == null) {
                lp = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.topToTop = ConstraintSet.PARENT_ID;
            lp.bottomToBottom = ConstraintSet.PARENT_ID;
            // The first tab starts at the parent; each later one starts at the end of the last
            // child added, which is the previous tab because tabs are appended in order.
            if (i == 0) {
                lp.startToStart = ConstraintSet.PARENT_ID;
            } else {
                lp.startToEnd = titleLayout.getChildAt(titleLayout.getChildCount() - 1).getId();
            }
            textView.setLayoutParams(lp);
            if(textGravity == 2) {
                textView.setGravity(Gravity.TOP);
            } else if (textGravity == 1) {
                textView.setGravity(Gravity.BOTTOM);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setPadding((int) paddingStart, 0, (int) paddingEnd, (int) paddingBottom);
            // A generated id is needed because neighbouring tabs and the indicator constrain to
            // it.
            textView.setId(View.generateViewId());
            textView.setText(this.titles.get(i));
            // The tag holds the position read back by onClick and updateTabStyles.
            textView.setTag(i);
            textView.setOnClickListener(this);
            titleLayout.addView(textView);
        }
        // 联动
        for (int i = 1; i < titleLayout.getChildCount(); i++) {
            // End constraints are added in a second pass because the next tab did not exist when
            // each tab was created. Together with the start links this forms a horizontal chain:
            // for titles A, B, C, A starts at the parent and ends at B, B sits between A and C,
            // and C ends at the parent.
            View view = titleLayout.getChildAt(i);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (i == titleLayout.getChildCount() - 1) {
                lp.endToEnd = ConstraintSet.PARENT_ID;
            } else {
                lp.endToStart = titleLayout.getChildAt(i + 1).getId();
            }
            view.setLayoutParams(lp);
        }
        // 指示器
        if (titleLayout.getChildCount() > 1 && indicatorWidth > 0 && indicatorHeight > 0 && indicatorDrawable > 0) {
            indicator.setBackgroundResource(indicatorDrawable);
            // The new params carry no start or end constraint; updateTabStyles adds them for the
            // selected tab.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) indicatorWidth, (int) indicatorHeight);
            // Value 2 pins the indicator to the top, 1 to the bottom, and any other value sets
            // both so it is centred vertically.
            if (indicatorGravity == 2) {
                layoutParams.topToTop = ConstraintSet.PARENT_ID;
            } else if (indicatorGravity == 1) {
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            } else {
                layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
                layoutParams.topToTop = ConstraintSet.PARENT_ID;
            }
            indicator.setLayoutParams(layoutParams);
        }

        // selectedIndex is not reset, so the previous selection carries over; if it lies past the
        // new list, no tab gets the selected style and the indicator is not re-anchored.
        updateTabStyles();
    }

    /**
     * 设置指定指示器
     * @param lp
     */
    public void setIndicator(ConstraintLayout.LayoutParams lp) {
        // Replaces the indicator params wholesale; the next updateTabStyles call rewrites only
        // startToStart and endToEnd.
        indicator.setLayoutParams(lp);
    }

    /**
     * 设置默认选中的Tab
     * @param position
     */
    public void setPosition(int position) {
        // Out-of-range positions, including any call before setData, are ignored, and the listener
        // is not notified.
        if (position >= 0 && position < titles.size()) {
            selectedIndex = position;
            updateTabStyles();
        }
    }

    /**
     * Casts every child from index 1 to TextView and reads its Integer tag, so only tabs may
     * follow child 0. The selected tab's id becomes both the start and end anchor of the
     * indicator, which centres the indicator horizontally on that tab.
     */
    public final void updateTabStyles() {
        // 更新选中的样式与未选中的样式的视图
        for (int i = 1; i < titleLayout.getChildCount(); i++) {
            TextView textView = (TextView) titleLayout.getChildAt(i);
            textView.setTextAppearance(getContext(),(Integer)textView.getTag() == selectedIndex ? selectedStyle : normalStyle);
            // A new text appearance can change the tab's size, so the chain is laid out again.
            textView.requestLayout();
            // 重新设置指示器的位置信息
            if ((Integer)textView.getTag() == selectedIndex) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
                lp.startToStart = textView.getId();
                lp.endToEnd = textView.getId();
                indicator.setLayoutParams(lp);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

}
