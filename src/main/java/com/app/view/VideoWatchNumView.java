/*
 * Shows a video's heat or watch count either in a plain watch row or in a tag row of two trapezoid
 * pieces. initViews inflates the layout and caches its children. setFrom must run before
 * setVideoDataInfo, which combines the stored from value with the label info to pick the row. In
 * tag mode the label's colors and text fill the left piece, and the count fills the right piece,
 * whose width follows the measured count text.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

public class VideoWatchNumView extends LinearLayout {

    public LowMemImageView eyeIcon;
    public TextView reviewNumTv;
    public LinearLayout watchLayout;

    public LinearLayout trapezoidLayout;
    public TrapezoidDrawable trapezoidViewLeft;

    public TrapezoidDrawable trapezoidViewRight;
    public TextView trapezoidViewLeftTv;
    public ImageView trapezoidEyeIcon;
    public TextView trapezoidVideoNumTv;

    /**
     * Read by setVideoDataInfo; only 1 permits tag mode.
     */
    public int from;
    public boolean isTagMode = false;

    /**
     * Gradient ends for the left piece: Integer.MIN_VALUE from the constructors, the parsed label
     * colors later, or 0x99000000 after a failed parse.
     */
    public int tagStartColor;
    public int tagEndColor;
    public String tagText;

    public RelativeLayout rightView;

    public VideoWatchNumView(Context context) {
        super(context);
        tagStartColor = Integer.MIN_VALUE;
        tagEndColor = Integer.MIN_VALUE;
        tagText = "";
        initViews(context);
    }

    public VideoWatchNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tagStartColor = Integer.MIN_VALUE;
        tagEndColor = Integer.MIN_VALUE;
        tagText = "";
        initViews(context);
    }

    public VideoWatchNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagStartColor = Integer.MIN_VALUE;
        tagEndColor = Integer.MIN_VALUE;
        tagText = "";
        initViews(context);
    }

    private void setTagText(String str) {
        if (trapezoidViewLeftTv != null) {
            trapezoidViewLeftTv.setText(str);
        }
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_view_num, this);
        eyeIcon = (LowMemImageView) findViewById(R.id.eye_icon);
        reviewNumTv = (TextView) findViewById(R.id.video_review_num_tv);
        watchLayout = (LinearLayout) findViewById(R.id.watch_layout);
        trapezoidLayout = (LinearLayout) findViewById(R.id.trapezoid_layout);
        trapezoidViewLeft = findViewById(R.id.trapezoid_view_left);
        trapezoidViewRight = findViewById(R.id.trapezoid_view_right);
        trapezoidViewLeftTv = findViewById(R.id.trapezoid_view_left_tv);
        trapezoidEyeIcon = findViewById(R.id.trapezoid_eye_icon);
        trapezoidVideoNumTv = findViewById(R.id.trapezoid_video_num_tv);
        rightView = findViewById(R.id.right_view);

        // Product-specific background for the plain row, set once at inflation.
        if (CommonsSDK.isLtrSdkProduct() || CommonsSDK.isPlainStyleProduct())
            watchLayout.setBackgroundResource(R.drawable.bg_watch_number_ltr_sdk);

        // When the inflated layout already shows the trapezoid row, the plain row is hidden and
        // the right piece is shaped before any data arrives.
        if (trapezoidLayout.getVisibility() == VISIBLE) {
            watchLayout.setVisibility(GONE);

            trapezoidViewRight.useRightShape();
            trapezoidViewRight.setShaderColor(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});

        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setVideoDataInfo(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return;
        }

        // Both branches below use these views, so a missing one turns the call into a no-op.
        if (reviewNumTv == null || eyeIcon == null ||
                trapezoidLayout == null || watchLayout == null) {
            return;
        }

        VideoDataInfo.LabelInfo labelInfo = videoDataInfo.getLabelInfo();

        // Needs from == 1 and a label of type 4; a missing label or any other value uses the plain
        // row.
        isTagMode = (from == 1 && labelInfo != null &&
                labelInfo.type == 4);



        if (isTagMode) {
            String tagColorStr = labelInfo.color;
            tagText = labelInfo.text;
            try {
                // Expects two comma-separated colors: "#FF0000, #00FF00" trims to a red start and
                // a green end, while any other part count keeps the previous colors. A null color
                // or an unparsable part throws, and the catch sets both ends to 0x99000000.
                String[] strs = tagColorStr.split(",");
                if (strs.length == 2) {
                    tagStartColor = Color.parseColor(strs[0].trim());
                    tagEndColor = Color.parseColor(strs[1].trim());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                tagStartColor = 0x99000000;
                tagEndColor = 0x99000000;
                LogHelper.d("VideoWatchNumView", "initTagInfo Exception = " + ex);
            }
        }

        if (isTagMode) {
            // Returning here skips all view updates, though tagText and the colors are already
            // stored.
            if (trapezoidVideoNumTv == null || trapezoidEyeIcon == null || trapezoidViewRight == null) {
                return;
            }
            trapezoidLayout.setVisibility(VISIBLE);
            watchLayout.setVisibility(GONE);

            trapezoidViewRight.useRightShape();
            trapezoidViewRight.setShaderColor(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});

            int startColor = tagStartColor;
            int endColor = tagEndColor;

            if (trapezoidViewLeft != null) {
                trapezoidViewLeft.setGradientColors(startColor, endColor);
            }
            setTagText(tagText);

            // Heat is shown whenever present, else the watch number, each with its own icon.
            if (videoDataInfo.hasHeat()) {
                trapezoidVideoNumTv.setText(videoDataInfo.getHeat() + "");
                trapezoidEyeIcon.setImageResource(R.drawable.video_heat_icon);
            } else {
                trapezoidVideoNumTv.setText(videoDataInfo.getWatchNumber() + "");
                trapezoidEyeIcon.setImageResource(R.drawable.video_heat_viewer_icon);
            }

            // Measures the text directly, so its width is available without waiting for a layout
            // pass.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            trapezoidVideoNumTv.measure(w, w);
            int width = trapezoidVideoNumTv.getMeasuredWidth();

            // The right piece gets the count width plus 27dp by 20dp, with a 3dp negative start
            // margin; at density 2 a 40px count gives 94px by 40px and a -6px margin.
            LayoutParams rightViewParams = new LayoutParams(width + ScreenUtils2.dpToPx(27f), ScreenUtils2.dpToPx(20f));
            rightViewParams.setMarginStart(-ScreenUtils2.dpToPx(3f));
            rightView.setLayoutParams(rightViewParams);

        } else {
            trapezoidLayout.setVisibility(View.GONE);
            watchLayout.setVisibility(VISIBLE);
            // Same heat-first choice as the tag branch, using the shadow heat icon.
            if (videoDataInfo.hasHeat()) {
                reviewNumTv.setText(videoDataInfo.getHeat() + "");
                updateTypeface();
                eyeIcon.setImageResource(R.drawable.video_heat_shadow_icon);
            } else {
                reviewNumTv.setText(videoDataInfo.getWatchNumber() + "");
                updateTypeface();
                eyeIcon.setImageResource(R.drawable.video_heat_viewer_icon);
            }
        }
    }

    /**
     * Plain-style products get the regular typeface, others bold.
     */
    public final void updateTypeface() {
        if (CommonsSDK.isPlainStyleProduct()) {
            reviewNumTv.setTypeface(Typeface.DEFAULT);
        } else {
            reviewNumTv.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
