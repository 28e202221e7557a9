/*
 * Recording progress bar that marks where each recorded segment ends. addSeparator draws a thin
 * line at the current progress and remembers that progress, so separatorViews and progressHistory
 * grow and shrink together, one entry per segment. Before a delete, addTempSeparator can overlay
 * the last segment in the delete colour; deleteLastSegment then drops the overlay, the last line
 * and its progress, and rewinds the bar to the previous mark. A time hint stays visible while
 * progress is at or below threshold.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.joyinme.cheezlive.R;

import java.util.ArrayList;

/**
 * 录制进度条
 */
public class RecProgressBar extends PercentFrameLayout {
    public ViewGroup rootView;
    public ProgressBar progressBar;
    public Context context;
    public TextView timeHint;
    public int partLineWidth;
    public int partLineColor;
    public int delLineColor;
    public int horizontalPadding;
    public int progressHeight;
    public int topMargin;
    public ImageView tempSeparator; // 临时添加的用于分隔被删除部分
    public ArrayList<ImageView> separatorViews = new ArrayList<ImageView>();
    public ArrayList<Integer> progressHistory = new ArrayList<Integer>();
    /**
     * 显示时间提示的阈值
     */
    public int threshold;

    // 构造函数
    public RecProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RecProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecProgressBar(Context context) {
        super(context);
        init(context);
    }

    // 初始化成员变量
    public final void init(Context context) {
        this.context = context;
        // Inflating with a root attaches the layout and returns that root, so rootView is this
        // view and the bar and hint are found among its children.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_rec_progress, this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.horizontal_progressbar);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.rec_progress));
        timeHint = (TextView) rootView.findViewById(R.id.txt_time_hint);
        partLineColor = context.getResources().getColor(R.color.short_top_partline);
        delLineColor = context.getResources().getColor(R.color.short_top_delline);
        partLineWidth = (int) context.getResources().getDimension(R.dimen.short_partline_width);
        horizontalPadding = (int) context.getResources().getDimension(R.dimen.shortprogess_padding);
        progressHeight = (int) context.getResources().getDimension(R.dimen.short_progess_height);
        topMargin = (int) context.getResources().getDimension(R.dimen.short_progess_topmargin);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    // 移除删除预览
    public void removeTempSeparator() {
        // Does nothing when no preview is shown.
        if (tempSeparator != null) {
            removeView(tempSeparator);
            tempSeparator = null;
        }
    }

    /**
     * 删除前一次录制的
     */
    public int deleteLastSegment() {
        // Any delete preview is cleared first. With nothing recorded, both lists are empty and the
        // current progress is returned unchanged.
        removeTempSeparator();
        if (separatorViews.size() >= 1) {
            ImageView view = separatorViews.remove(separatorViews.size() - 1);
            if (view != null) {
                removeView(view);
            }
        }
        if (progressHistory.size() >= 1) {
            progressHistory.remove(progressHistory.size() - 1);
            if (progressHistory.size() == 0) {
                setProgress(0);
            } else {
                // Rewinds to the mark of the segment before: history [250, 600] becomes [250] with
                // progress 250, and removing a single entry rewinds to 0. This goes through this
                // class's setProgress, so the time hint is updated too.
                setProgress(progressHistory.get(progressHistory.size() - 1));
            }
        }
        return progressBar.getProgress();

    }


    /**
     * 显示删除预览
     */
    public void addTempSeparator() {
        // Reads getLeft and getRight, so the separators must already be laid out; with none
        // recorded, nothing is added.
        if (separatorViews.size() >= 1) {
            tempSeparator = new ImageView(context);
            tempSeparator.setBackgroundColor(delLineColor);
            int minWidth;
            int minMargin;
            // The first segment runs from the bar's start to the first line; later ones run from
            // the previous line's right edge to the last line's left edge, e.g. lines at 100..103
            // and 250 give width 147 and start margin 103.
            if (separatorViews.size() == 1) {
                minWidth = separatorViews.get(0).getLeft();
                minMargin = 0;
            } else {
                minWidth = separatorViews.get(separatorViews.size() - 1).getLeft() - separatorViews.get(separatorViews.size() - 2).getRight();
                minMargin = separatorViews.get(separatorViews.size() - 2).getRight();
            }
            tempSeparator.setMinimumWidth(minWidth);
            tempSeparator.setMinimumHeight(progressHeight);
            PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP;
            layoutParams.setMarginStart(minMargin);
            layoutParams.topMargin = topMargin;
            addView(tempSeparator, layoutParams);
        }

    }

    /**
     * 进度条内部实质增加线，用于分片
     */
    public void addSeparator() {
        // 按照录制时的进度比例增加线
        final ImageView line = new ImageView(context);
        line.setBackgroundColor(partLineColor);
        line.setMinimumWidth(partLineWidth);
        line.setMinimumHeight(progressHeight);
        int progress = progressBar.getProgress();
        PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The line sits at progress/1000 of the width, so progress 250 places it at 25 percent,
        // which lines up with the bar when its max is 1000.
        layoutParams.getPercentLayoutInfo().leftMarginPercent = progress / 1000f;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = topMargin;
        addView(line, layoutParams);
        separatorViews.add(line);
        // The progress is stored alongside the line so that deleteLastSegment can rewind to it.
        progressHistory.add(progress);
    }

    /**
     * 设置进度条进度值
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // threshold starts at 0, so until setThreshold is called the hint shows only at progress 0
        // or below. With threshold 300, progress 200 shows it and 400 hides it while keeping its
        // space.
        if (progress <= threshold) {
            timeHint.setVisibility(View.VISIBLE);
        } else {
            timeHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 进度条最大值
     */
    public int getMaxProgress() {
        return progressBar.getMax();
    }

    /**
     * 进度条当前值
     */
    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * 设置显示时间提示的阈值
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * 进度条分割数量
     */
    public int getSeparatorViewNum() {
        return separatorViews.size();
    }
}
