/*
 * TextView that paints a moving shine over its text. After the normal draw, while transX is above
 * 0, it fills a band shineWidth wide with the flash_light bitmap through a BitmapShader; SRC_ATOP
 * keeps only the parts that land on pixels already drawn, so the shine shows on the glyphs and not
 * the background. transX of -1 or 0 draws nothing.
 */
package com.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.net.callback.ScreenUtils2;

import com.app.letter.emoji.widget.EmojiTextView;
import com.app.livesdk.R;

@SuppressLint("AppCompatCustomView")
public class FlashTextView extends EmojiTextView {

	public Paint paint;
	public Rect clipRect;
	public float transX = -1;
	public final int shineWidth = ScreenUtils2.dpToPx(150F);

	public FlashTextView(Context context) {
		super(context);
		ScreenUtils2.dpToPx(20F);
		initShader();
	}

	public FlashTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		ScreenUtils2.dpToPx(20F);
		initShader();
	}

	public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ScreenUtils2.dpToPx(20F);
		initShader();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		ScreenUtils2.dpToPx(20F);
		initShader();
	}

	public final void initShader() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		Bitmap oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flash_light);
		Shader shader = new BitmapShader(oBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		clipRect = new Rect();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The software layer gives the view its own bitmap, so SRC_ATOP blends with this
			// view's text rather than with what lies behind it.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (transX > 0) {
			// restoreToCount in finally undoes the translation even if drawing throws.
			int saved = canvas.save();
			try {
				// The band's left edge moves from -shineWidth at transX 0 to the canvas width at
				// 1, sweeping left to right, and the shader bitmap moves with it. Example: width
				// 300 and shineWidth 450 at 0.5 give 300 - 0.5 * 750 = -75, so the band spans -75
				// to 375.
				canvas.translate(canvas.getWidth() - (1 - transX) * (canvas.getWidth() + shineWidth), 0);
				clipRect.set(0, 0, shineWidth, canvas.getHeight());
				canvas.drawRect(clipRect, paint);
			} finally {
				canvas.restoreToCount(saved);
			}
		}
	}

	public void setTransX(float transX) {
		this.transX = transX;
	}

}
