/*
 * Draws a moving light sweep across a background image, clipped to that image's opaque pixels.
 * onSizeChanged renders the background drawable into a bitmap at the view's size and stretches the
 * flash bitmap to the view's height. Each onDraw shifts a shared Matrix 6 px to the right and
 * counts frames in offset, wrapping back once the sweep has crossed the view. It then schedules
 * another draw 5 ms later. Drawing and rescheduling happen only while both bitmaps exist, flashed
 * is true and the window is visible; visible is kept in step by onWindowVisibilityChanged.
 */
package com.app.user.anchorpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.LocaleInfo;

import com.joyinme.cheezlive.R;

public class LiveFlashLayout
  extends ConstraintLayout
{
  /**
   * Null until the first non-zero onSizeChanged; while it is null, onDraw does nothing beyond the
   * superclass drawing.
   */
  public Bitmap backgroundBitmap;
  /**
   * -1 means no custom background, so onSizeChanged picks the RTL or LTR default drawable.
   */
  public int backgroundId;
  public Bitmap flashBitmap;
  public boolean flashed;
  public Matrix matrix;
  /**
   * Frame counter for the sweep; it runs from 0 up to (viewWidth + 120) / 6 and then resets.
   */
  public int offset;
  public Paint paint;
  public boolean visible;
  public int viewWidth;
  
  public LiveFlashLayout(Context context)
  {
    super(context);
    this.flashed = true;
    this.backgroundId = -1;
    initPaint();
  }
  
  public LiveFlashLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.flashed = true;
    this.backgroundId = -1;
    initPaint();
  }
  
  public LiveFlashLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.flashed = true;
    this.backgroundId = -1;
    initPaint();
  }
  
  public final void initPaint()
  {
    // The matrix starts 90 px to the left, so the flash enters from outside the view's left edge.
    if (this.paint == null) {
      this.paint = new Paint();
    }
    this.paint.setAntiAlias(true);
    this.paint.setStyle(Paint.Style.FILL);
    this.matrix = new Matrix();
    this.matrix.postTranslate(-90.0F, 0.0F);
    this.flashBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.live_light_img)).getBitmap();
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // When any of these conditions fails, this returns before postInvalidateDelayed, so the
    // animation loop stops until something else invalidates the view.
    if ((this.backgroundBitmap == null) || (this.flashBitmap == null) || (!this.flashed) || (!this.visible)) {
      return;
    }
    // The offscreen layer makes SRC_ATOP composite the flash against the background bitmap alone,
    // not against what is behind the view.
    int i = canvas.saveLayer(0.0F, 0.0F, getMeasuredWidth(), getMeasuredHeight(), this.paint, 31);
    Xfermode localXfermode = this.paint.getXfermode();
    // Example: viewWidth 600 gives j = 720 and k = 120. That is 120 frames of 6 px (720 px),
    // taking the flash from -90 to 630, before the -720 jump returns it to -90.
    int j = this.viewWidth + 120;
    int k = j / 6;
    int m = this.offset;
    if (m < k)
    {
      this.matrix.postTranslate(6.0F, 0.0F);
      this.offset += 1;
    }
    else
    {
      this.offset = 0;
      this.matrix.postTranslate(-k * 6, 0.0F);
    }
    canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, this.paint);
    // SRC_ATOP keeps flash pixels only where the background has alpha, so the sweep takes the
    // background's shape.
    this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    canvas.drawBitmap(this.flashBitmap, this.matrix, this.paint);
    // Restoring the previous xfermode keeps the next frame's background draw in the default mode.
    this.paint.setXfermode(localXfermode);
    canvas.restoreToCount(i);
    postInvalidateDelayed(5L);
  }
  
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Zero sizes are skipped, which leaves the old bitmaps and viewWidth in place.
    if ((w != 0) && (h != 0))
    {
      this.viewWidth = w;
      Drawable localDrawable;
      if (this.backgroundId != -1) {
        localDrawable = getResources().getDrawable(this.backgroundId);
      } else if (LocaleInfo.isRtlLayout()) {
        localDrawable = getResources().getDrawable(R.drawable.live_bg_flash_rtl);
      } else {
        localDrawable = getResources().getDrawable(R.drawable.live_bg_flash_ltr);
      }
      if (localDrawable != null)
      {
        Bitmap.Config localConfig;
        // Non-opaque drawables get ARGB_8888 to keep their transparency; opaque ones use the
        // smaller RGB_565.
        if (localDrawable.getOpacity() != -1) {
          localConfig = Bitmap.Config.ARGB_8888;
        } else {
          localConfig = Bitmap.Config.RGB_565;
        }
        Bitmap localBitmap = Bitmap.createBitmap(w, h, localConfig);
        Canvas localCanvas = new Canvas(localBitmap);
        localDrawable.setBounds(0, 0, w, h);
        localDrawable.draw(localCanvas);
        this.backgroundBitmap = localBitmap;
      }
      // Only the height is scaled, since the width factor is width / oldw = 1. Example: a 40×100
      // flash in a view 200 px high becomes 40×200.
      Bitmap localObject = this.flashBitmap;
      if ((localObject != null) && (localObject.getWidth() > 0))
      {
        localObject = this.flashBitmap;
        int width = localObject.getWidth();
        oldw = localObject.getWidth();
        oldh = localObject.getHeight();
        Matrix localMatrix = new Matrix();
        localMatrix.postScale((float) width / oldw, (float) h / oldh);
        if ((oldw > 0) && (oldh > 0)) {
          localObject = Bitmap.createBitmap(localObject, 0, 0, oldw, oldh, localMatrix, true);
        }
        this.flashBitmap = localObject;
      }
    }
  }
  
  @Override
  public void onWindowVisibilityChanged(int visibility)
  {
    boolean bool;
    // 0 is View.VISIBLE; every other visibility pauses the sweep on its next draw.
    if (visibility == 0) {
      bool = true;
    } else {
      bool = false;
    }
    this.visible = bool;
    super.onWindowVisibilityChanged(visibility);
  }
  
  public void setBackgroundId(int backgroundId)
  {
    this.backgroundId = backgroundId;
    setBackgroundResource(backgroundId);
  }
  
  public void setFlashed(boolean flashed)
  {
    // Setting false stops the loop at the next onDraw; setting true again does not invalidate, so
    // drawing resumes only on a later invalidate.
    this.flashed = flashed;
  }
}
