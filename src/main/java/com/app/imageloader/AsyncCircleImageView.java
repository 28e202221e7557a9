/*
 * Shows its drawable clipped to a circle centred in the view, with an optional small badge bitmap
 * drawn on the circle's lower-right edge, and loads its picture from a URL through CommonsSDK.
 * onMeasure works out the centre and radius that onDraw uses to mask the image. loadImage stores
 * the URL and default resource, and the visibility and detach handlers rely on them. When the view
 * is hidden for 30 seconds, or is detached, it drops back to the default image and sets resetFlag.
 * The next time it becomes visible, it loads imageUrl again.
 */
package com.app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.net.callback.ScreenUtils2;
import app.config.AppUtils;
import app.imageview.ImageLoadListener;
import app.imageview.ImageSetTask;
import app.share.LoadFailure;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;

/**
 * 圆形AsyncImageView
 */
public class AsyncCircleImageView extends ImageView {
    /**
     * 1 means the shown image was replaced by defaultRes and imageUrl must be loaded again when
     * the view next becomes visible; 0 means no reload is pending.
     */
    public byte resetFlag = 0; // 默认为false 不需要重新设置
    public String imageUrl = null;
    public int defaultRes = 0;
    /**
     * setImageBitmap and setImageResource re-apply this value, so a newly set image keeps the
     * transparency chosen earlier.
     */
    public float alpha = 1.0f;//设置的透明度
    /**
     * centerX, centerY and radius are written by onMeasure; a radius of 0 or less makes onDraw
     * skip the circular mask.
     */
    public int centerX;
    public int centerY;
    public int radius;
    public Handler handler;

    public Animation alphaAnimation;
    public BitmapDrawable labelBitmap = null; // 认证图片
    /**
     * Filled lazily by getMaxSpace with 50dp converted to pixels; 0 or less means not yet
     * computed.
     */
    public int maxSpace;// 图片的最大边宽
    /**
     * One shared instance, so removeCallbacks can cancel the delayed reset that
     * onVisibilityChanged posts.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            showDefaultImage(AsyncCircleImageView.this);
        }
    };

    public AsyncCircleImageView(Context context) {
        this(context, null);
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = AppUtils.getMainHandler(context);
    }

    public static void showDefaultImage(AsyncCircleImageView view) {
        view.setImageResource(view.defaultRes);
        view.resetFlag = 1; // 设置为true 需要重新设置
    }

    public static Animation animAlphaOf(AsyncCircleImageView view) {
        return view.getAnimAlpha();
    }

    /**
     * Loads the animation once and caches it in alphaAnimation for later calls.
     */
    private Animation getAnimAlpha() {
        if (alphaAnimation == null) {
            alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim);
        }
        return alphaAnimation;
    }

    private int getMaxSpace() {
        if (maxSpace <= 0) {
            maxSpace = ScreenUtils2.dpToPx(getContext(), 50f);
        }
        return maxSpace;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending delayed reset, then shows the default image and marks a reload, so
        // the URL is loaded again after the view becomes visible.
        handler.removeCallbacks(resetRunnable);
        setImageResource(defaultRes);
        resetFlag = 1; // 设置为true 需要重新设置
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable is masked, because its own Paint is borrowed below to draw the
        // circle and to carry the blend mode.
        if (drawable == null || !(drawable instanceof BitmapDrawable) || radius <= 0) {
            super.onDraw(canvas);
            return;
        }

        Paint paint = ((BitmapDrawable) drawable).getPaint();
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        RectF rectF = new RectF(0, 0, w, h);
        // 保存图层
        int sc = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        paint.setAntiAlias(true);
        // 先画个圆

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // The opaque circle becomes the mask: only its pixels survive the SRC_IN draw that
        // follows.
        canvas.drawCircle(centerX, centerY, radius, paint);

        Xfermode xfermode = paint.getXfermode();
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        // With SRC_IN the bitmap keeps only the pixels that fall inside the circle; the previous
        // xfermode is put back so the drawable's paint does not keep this mode.
        paint.setXfermode(new PorterDuffXfermode(mode));
        super.onDraw(canvas);
        paint.setXfermode(xfermode);

        // The badge is drawn after the mode is restored, so it is not clipped and may extend past
        // the circle.
        if (labelBitmap != null) {
            int w1 = ScreenUtils2.dpToPx(11f);
            // 画个矩形图
            float tmp = radius;
            tmp *= 1.414f;
            tmp -= w1 / 2 * 1.414f;
            tmp -= radius;
            int tl = (int) (tmp / 1.414 + 0.5);
            tl += ScreenUtils2.dpToPx(1f);
            int l = getWidth() / 2 + radius - w1 - tl;
            int t = getHeight() / 2 + radius - w1 - tl;
            int r = getWidth() / 2 + radius - tl;
            int b = getHeight() / 2 + radius - tl;
            Rect rect = new Rect(l, t, r, b);
            canvas.drawBitmap(labelBitmap.getBitmap(), null, rect, labelBitmap.getPaint());
        }

        // Composites the masked layer back onto the canvas.
        canvas.restoreToCount(sc);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 100×80 with start padding 4 gives centerX 50, centerY 40 and radius
        // 80/2 - 4 = 36.
        centerX = getMeasuredWidth();
        centerY = getMeasuredHeight();
        radius = centerX > centerY ? centerY : centerX;
        centerY /= 2;
        centerX /= 2;
        radius = radius / 2 - getPaddingStart();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (handler == null) {
            return;
        }
        String tag = " this == " + this;
        tag += " visibility == " + visibility + " mFlag = " + resetFlag;

        // When hidden, the reset to the default image is delayed by 30 seconds. When visible, any
        // pending reset is cancelled, and if one has already run, the stored URL or defaultRes is
        // shown again.
        if (visibility != View.VISIBLE) {
            handler.postDelayed(resetRunnable, 30 * DateUtils.SECOND_IN_MILLIS);
        } else {
            if (resetFlag == 1) {
                handler.removeCallbacks(resetRunnable);
                if (TextUtils.isEmpty(imageUrl)) {
                    setImageResource(defaultRes);
                } else {
                    loadImage(imageUrl, false, defaultRes);
                }
                resetFlag = 0;
            } else {
                handler.removeCallbacks(resetRunnable);
            }
        }
    }

    /**
     * @param alpha [0基,1亮]
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        this.alpha = alpha;
    }

    /**
     * 设置默认资源
     *
     * @param defaultRes 默认资源
     */
    public void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
        setImageResource(defaultRes);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            // 设置图片的透明度
            setAlpha(alpha);
        }
    }

    @Override
    public void setImageResource(int resid) {
        super.setImageResource(resid);
        // Resource id 0 clears the image, so alpha is re-applied only when a real resource is set.
        if (resid > 0) {
            setAlpha(alpha);
        }
    }

    public void setLabelBitmap(BitmapDrawable labelBitmap) {
        this.labelBitmap = labelBitmap;
    }

    /**
     * Loads the badge bitmap from the URL; an empty URL removes the badge right away.
     */
    public void setVirefiedImg(String url) {
        if (TextUtils.isEmpty(url)) {
            setLabelBitmap(null);
            return;
        }

        CommonsSDK.loadImageWithCallback(url, new ImageUtils.BitmapLoadCallback() {

            @Override
            public void onBitmapLoaded(String imageUri, View view, Bitmap loadedBitmap) {
                setLabelBitmap(new BitmapDrawable(getContext().getResources(), loadedBitmap));
                if (getVisibility() == View.VISIBLE) {
                    // Redraws only when visible; a hidden view picks up the badge on its next
                    // draw.
                    postInvalidate();
                }
            }

            @Override
            public void onBitmapFailed(String imageUri, View view, LoadFailure failCause) {
                // A failed load clears the badge but does not invalidate, so an old badge stays on
                // screen until the next redraw.
                setLabelBitmap(null);
            }
        });
    }

    /**
     * @param url 图片url
     * @param defaultRes 图片的默认资源
     * @param needFadeOutAnim 是否需要透明度动画
     */
    public void loadImage(String url, boolean needFadeOutAnim, int defaultRes) {
        // The previous URL is kept so that reloading the same URL can keep the image that is
        // already shown.
        String lastUrl = imageUrl;
        imageUrl = url;
        this.defaultRes = defaultRes;
        // In the layout editor no network load happens; only the default resource is shown, or
        // nothing if it is 0.
        if (isInEditMode()) {
            if (defaultRes != 0) {
                setImageResource(defaultRes);
            } else {
                setImageBitmap(null);
            }
            return;
        }

        // The placeholder is shown for an empty URL, a changed URL, or when nothing is displayed
        // yet; reloading the same URL leaves the current picture in place.
        if (TextUtils.isEmpty(url) || !TextUtils.equals(url, lastUrl) || getDrawable() == null) {
            setImageResource(defaultRes);
        }

        if (TextUtils.isEmpty(url)) {
            handler.post(new ImageSetTask(this, defaultRes));
        } else {
            // Called for its side effect of filling maxSpace before the load starts; the return
            // value is not used here.
            getMaxSpace();
            CommonsSDK.loadImageWithCallback(url, new ImageLoadListener(this, needFadeOutAnim, defaultRes));
        }
    }
}
