package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.livesdk.R;

/**
 * A round avatar with a ring drawn around it when the user has a story, and a dot for the status:
 * status 0 is living, 1 is online, any other value shows no dot.
 */
public class StoryRingLayout extends FrameLayout {

    public FrescoImageWarpper avatarImage;
    public boolean storyRing;
    public int status = 2;
    public int ringWidth;
    public int dotSize;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StoryRingLayout(Context context) {
        this(context, null);
    }

    public StoryRingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryRingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringWidth = (int) (2 * density);
        dotSize = (int) (10 * density);
        avatarImage = new FrescoImageWarpper(context);
        avatarImage.circle = true;
        avatarImage.applyRoundingParams();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(ringWidth * 2, ringWidth * 2, ringWidth * 2, ringWidth * 2);
        addView(avatarImage, params);
        setWillNotDraw(false);
    }

    /** Sets the avatar's size and the dot's size, in pixels. */
    public void setRingSize(int avatarSize, int statusSize) {
        LayoutParams params = (LayoutParams) avatarImage.getLayoutParams();
        params.width = avatarSize;
        params.height = avatarSize;
        params.gravity = android.view.Gravity.CENTER;
        avatarImage.setLayoutParams(params);
        dotSize = statusSize;
        invalidate();
    }

    public void setAvatar(String url, int defaultRes, int status, boolean storyRing) {
        avatarImage.loadImage(url, defaultRes);
        this.status = status;
        this.storyRing = storyRing;
        invalidate();
    }

    public void setAvatar(String url, int status, boolean storyRing) {
        setAvatar(url, R.drawable.default_icon, status, storyRing);
    }

    public void loadAvatar(String url, int defaultRes, int status, boolean storyRing) {
        setAvatar(url, defaultRes, status, storyRing);
    }

    public void setStory(String url, int status, boolean storyRing) {
        setAvatar(url, status, storyRing);
    }

    public void setStoryRing(String url, int status, boolean storyRing) {
        setAvatar(url, status, storyRing);
    }

    public void setData(String url, int status, boolean storyRing) {
        setAvatar(url, status, storyRing);
    }

    public void bindStory(String url, int status, boolean storyRing) {
        setAvatar(url, status, storyRing);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (storyRing) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            paint.setColor(Color.parseColor("#FF3B6B"));
            canvas.drawCircle(cx, cy, Math.min(cx, cy) - ringWidth / 2f, paint);
        }
        if (status == 0 || status == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(status == 0 ? Color.parseColor("#FF3B6B") : Color.parseColor("#33D17A"));
            float r = dotSize / 2f;
            canvas.drawCircle(getWidth() - r, getHeight() - r, r, paint);
        }
    }
}
