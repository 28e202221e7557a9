/*
 * Draws a text view with a light sweep clipped to a mask image, then draws the text on top. On
 * each draw where both the flash flag and window visibility are true, it offsets the shine
 * bitmap's matrix, composites the shine onto the mask in an offscreen layer, and schedules the
 * next frame 20 ms later, so the animation is a self-repeating invalidate loop. The mask is
 * rescaled to the view size on resize or when replaced, while the shine bitmap keeps its resource
 * size. Every instance shares one Paint through a static field.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.livesdk.R;

public class LiveFlashTextView extends TextView {
	/**
	 * Shared by all instances; each draw restores its transfer mode afterwards, so the next view
	 * starts from the same paint state.
	 */
	public static Paint flashPaint = null;
	
	public Matrix shineMatrix;
    public Bitmap shineBitmap;
    
    public Bitmap maskBitmap;
	public int frameCount;
	
	public boolean flashed = true;
    
	public boolean windowVisible;
    
    public LiveFlashTextView(Context context) {
        this(context, null);
    }
    
    public LiveFlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFlashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        if (flashPaint == null) {
        	flashPaint = new Paint();
        }
        
        flashPaint.setAntiAlias(true);
        flashPaint.setStyle(Paint.Style.FILL);
        
        shineMatrix = new Matrix();
        // Starts the shine 250 px left of the origin, and onDraw slides it right from here.
        shineMatrix.postTranslate(-250, 0);
        
        shineBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.video_live_tag_anim)).getBitmap();
        maskBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.video_live_tag_mask)).getBitmap();
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		// If either flag is false, nothing is drawn here and no further frame is scheduled;
		// setting a flag back does not redraw by itself, so the loop resumes only at the next draw
		// triggered elsewhere.
		if (flashed && windowVisible) {
			int saveCnt = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), flashPaint, Canvas.ALL_SAVE_FLAG);

			Xfermode prevMode = flashPaint.getXfermode();
			
			// Sixty steps of 6 px move the shine 360 px, from x -250 to 110, and the next frame
			// jumps back 360 px to -250; one sweep therefore takes 61 frames, about 1.2 s at 20 ms
			// each.
			if (frameCount < 60) {
				shineMatrix.postTranslate(6, 0);
				frameCount++;
			} else {
				frameCount = 0;
				shineMatrix.postTranslate(-360, 0);
			}

			canvas.drawBitmap(maskBitmap, 0, 0, flashPaint);
			
			// SRC_ATOP keeps only the shine pixels that land on opaque mask pixels, so the sweep
			// takes the shape of the mask.
			flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			canvas.drawBitmap(shineBitmap, shineMatrix, flashPaint);
			
			flashPaint.setXfermode(prevMode);
			canvas.restoreToCount(saveCnt);
			
			postInvalidateDelayed(20);
		}
		
		// The text is drawn after the layer is restored, so it sits above the shine.
		super.onDraw(canvas);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Zero sizes are skipped; otherwise the mask is rescaled from its current bitmap, which
		// may already have been scaled.
		if (w != 0 && h != 0) {
			maskBitmap = scaleBitmap(maskBitmap, w, h);
		}
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		if (visibility == VISIBLE) {
			windowVisible = true;
		} else {
			windowVisible = false;			
		}
		
		super.onWindowVisibilityChanged(visibility);
	}
	
	public void setFlashed(boolean flashed) {
		this.flashed = flashed;
	}
	
	public void setMask(Bitmap bitmap) {
		// Before measurement the bitmap is kept as given, and onSizeChanged scales it later.
		if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
			maskBitmap = scaleBitmap(bitmap, getMeasuredWidth(), getMeasuredHeight());
		} else {
			maskBitmap = bitmap;
		}
	}
	
	/**
	 * Builds a scale matrix from target size over source size, so 100x50 to 200x50 gives factors 2
	 * and 1, and returns a filtered copy; a source with a non-positive size comes back unchanged.
	 */
	public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		int bitmapWidth  = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / bitmapWidth);
		float scaleHeight = ((float) height / bitmapHeight); 
		
		matrix.postScale(scaleWidth, scaleHeight);	
		
		if (bitmapWidth <= 0 || bitmapHeight <= 0) {
			return bitmap;
		}
		
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		
		return bitmap;
	}
}
