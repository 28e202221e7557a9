/*
 * An ImageView that lets the user zoom and pan its drawable through one shared Matrix, drawn in
 * MATRIX scale type. On the first global layout that has a drawable, onGlobalLayout fits the
 * image, centers it and fixes the zoom limits at 1x, 2x and 4x of that fit. Each touch goes first
 * to the double-tap detector, which starts a ZoomAnimator, then to the ScaleGestureDetector that
 * drives onScale, and finally to the drag logic in onTouch. Scale changes run constrainMatrix
 * before setImageMatrix, while dragging clamps its own edges. Inside a ViewPager, a zoomed image
 * asks the pager not to take the touch stream.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.live.utils.CommonsSDK;

public class ScaleImageView extends LowMemImageView implements
        ViewTreeObserver.OnGlobalLayoutListener,
        ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {
	public boolean isLaidOut = false;
	public float minScale;
	public float midScale;
	public float maxScale;

	public Matrix matrix;

	public ScaleGestureDetector scaleDetector;

	//记录上次多点触控的数量
	public int lastPointerCount;

	public float lastFocusX;
	public float lastFocusY;

	/**
	 * Fallback slop in pixels, used only when CommonsSDK offers no ViewConfiguration.
	 */
	public float touchSlop = 8;

	public boolean isAnimating;
	public boolean isDragging;
	public GestureDetector gestureDetector;
	public boolean verticalScrollable;
	public boolean horizontalScrollable;

	/**
	 * Animates a double-tap zoom by reposting itself about every 16 ms, multiplying the scale by
	 * 1.07 or 0.97 each frame until it passes the target, then snapping to it exactly. For
	 * example, going from 1.0 to 2.0 takes 11 steps (1.07^11 ≈ 2.105), followed by a correcting
	 * factor of 2/2.105 ≈ 0.95.
	 */
	public class ZoomAnimator implements Runnable {

		//目标缩放值
		public float targetScale;
		//缩放的中心点
		public float focusX;
		public float focusY;
		//缩放梯度
		public float scaleStep;

		public ZoomAnimator(float targetScale, float focusX, float focusY) {
			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;

			if (getScale() < targetScale) {
				scaleStep = 1.07f;
			}
			if (getScale() > targetScale) {
				scaleStep = 0.97f;
			}
		}

		@Override
		public void run() {
			// Each frame scales about the tap point, and constrainMatrix then re-centers or
			// re-pins the edges, so the focus can drift near the borders.
			matrix.postScale(scaleStep, scaleStep, focusX, focusY);
			constrainMatrix();
			setImageMatrix(matrix);

			float currentScale = getScale();
			//是否继续缩放
			boolean keepOnScale = false;
			if (scaleStep > 1 && currentScale < targetScale) {
				keepOnScale = true;
			}
			if (scaleStep < 1 && currentScale > targetScale) {
				keepOnScale = true;
			}
			if (keepOnScale) {
				ScaleImageView.this.postDelayed(this, 16);
			} else {
				isAnimating = false;
				// Removes the overshoot from the last step; constrainMatrix only translates, so
				// the final scale equals targetScale.
				float deltaScale = targetScale / currentScale;
				matrix.postScale(deltaScale, deltaScale, focusX, focusY);
				constrainMatrix();
				setImageMatrix(matrix);
			}
		}
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		matrix = new Matrix();
		setScaleType(ImageView.ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);

		if (CommonsSDK.getViewConfiguration() != null) {
			touchSlop = CommonsSDK.getViewConfiguration().getScaledTouchSlop();
		}

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent event) {
				// Taps during a running animation are swallowed so two animators never fight over
				// the matrix.
				if (isAnimating) {
					return true;
				}
				float x = event.getX();
				float y = event.getY();
				float scale = getScale();

				// Double tap toggles between zoom levels: below midScale it zooms in to midScale,
				// otherwise, even from maxScale, it returns to minScale.
				if (scale < midScale) {
					postDelayed(new ZoomAnimator(midScale, x, y), 16);
					isAnimating = true;
				} else {
					postDelayed(new ZoomAnimator(minScale, x, y), 16);
					isAnimating = true;
				}
				return true;
			}
		});
	}

	//获取当前缩放值
	public float getScale() {
		// Reads only the x scale; every scale applied here uses equal x and y factors, so it
		// stands for the whole zoom.
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	// 获取当前图片的矩形（长、宽等)
	private RectF getMatrixRectF() {
		// This is the live matrix, not a copy; mapRect only writes into rectF. Without a drawable
		// the result is an empty rect at the origin.
		Matrix tempMatrix = matrix;
		RectF rectF = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
			rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			tempMatrix.mapRect(rectF);
		}
		return rectF;
	}

	//边界检测
	public final void constrainMatrix() {
		// A side at least as big as the view is pulled flush so no gap shows at an edge. A side
		// smaller than the view is centered, for example with a view width of 1080 and the image
		// at left 100, right 700: deltaX = 540 − 700 + 300 = 140, which moves the image to
		// 240..840.
		RectF rect = getMatrixRectF();
		float deltaX = 0;
		float deltaY = 0;

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		//当图片宽度大于屏幕
		if (rect.width() >= viewWidth) {
			if (rect.left > 0) {//左边留白
				deltaX = -rect.left;
			}
			if (rect.right < viewWidth) {//右边留白
				deltaX = viewWidth - rect.right;
			}
		}
		//当图片高度大于屏幕
		if (rect.height() >= viewHeight) {
			if (rect.top > 0) {//上边留白
				deltaY = -rect.top;
			}
			if (rect.bottom < viewHeight) {//下边留白
				deltaY = viewHeight - rect.bottom;
			}
		}
		//当图片小于屏幕，居中显示
		if (rect.width() < viewWidth) {
			deltaX = viewWidth / 2 - rect.right + rect.width() / 2;
		}
		if (rect.height() < viewHeight) {
			deltaY = viewHeight / 2 - rect.bottom + rect.height() / 2;
		}
		matrix.postTranslate(deltaX, deltaY);

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The listener stays registered while attached, but the isLaidOut flag makes the fitting
		// run only once.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		if (!isLaidOut) {
			//得到容器的宽与高
			int width = getWidth();
			int height = getHeight();
			//得到图片的宽与高
			Drawable drawable = getDrawable();
			// Without a drawable the view stays unfitted, so a later layout pass retries.
			if (drawable == null) {
				return;
			}
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();

			float scale = 1.0f;

			// In a 1080×1920 view, a 2160×1000 image takes this branch with scale 0.5. When a side
			// equals the drawable's exactly, no branch applies and the scale stays 1.0.
			if (width < dw && height > dh) {
				//缩放后，宽撑满imageView,实际上会小于imageView的高度，居中显示
				scale = width * 1.0f / dw;
			}
			if (width > dw && height < dh) {
				// 缩放后，高撑满imageView,实际上会小于imageView的宽度，居中显示
				scale = height * 1.0f / dh;
			}
			if ((width < dw && height < dh) || (width > dw && height > dh)) {
				// 缩放后，宽或高撑满imageView, 至少一边会大于imageview的宽或者高
				scale = Math.min(width * 1.0f / dw, height * 1.0f / dh);
			}
			//初化始缩放
			minScale = scale;
			midScale = scale * 2;
			maxScale = scale * 4;

			//将图片移动至中心位置
			int dx = width / 2 - dw / 2;
			int dy = height / 2 - dh / 2;
			matrix.postTranslate(dx, dy);
			matrix.postScale(minScale, minScale, width / 2, height / 2);
			setImageMatrix(matrix);

			isLaidOut = true;
		}

	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		// The drawable check comes after reading the scale but before any change to the matrix.
		if (getDrawable() == null) {
			return true;
		}
		/**
		 * 缩放的范围控制
		 */
		if ((scale < maxScale && scaleFactor > 1.0f)
		        || (scale > minScale && scaleFactor < 1.0f)) {
			// 最小值最大值check
			if (scaleFactor * scale > maxScale) {
				scaleFactor = maxScale / scale;
			}
			if (scaleFactor * scale < minScale) {
				scaleFactor = minScale / scale;
			}
			matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
			        detector.getFocusY());
			constrainMatrix();

			setImageMatrix(matrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A consumed double-tap event never reaches the scale detector or the drag code.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		scaleDetector.onTouchEvent(event);

		float x = 0;
		float y = 0;
		//获取手指的数量
		int pointerCount = event.getPointerCount();
		// The drag focus is the mean of all pointers, so a pinch also pans by the movement of its
		// midpoint.
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);//所有点的x和
			y += event.getY(i);//所有点的y和
		}
		x = x / pointerCount;//所有点x和的平均值
		y = y / pointerCount;//所有点y和的平均值

		// A change in finger count resets the focus so the new mean does not cause a jump, and the
		// drag must pass the slop again.
		if (lastPointerCount != pointerCount) {
			isDragging = false;
			lastFocusX = x;
			lastFocusY = y;
		}
		lastPointerCount = pointerCount;
		RectF rectF = getMatrixRectF();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// If the image is larger than the view on either axis by more than 0.01 px, the
				// ViewPager is kept from intercepting, so the drag pans the image instead of
				// turning the page.
				if (getParent() instanceof ViewPager
				        && ((rectF.width() - getWidth() > 0.01) || (rectF
				        .height() - getHeight() > 0.01))) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (getParent() instanceof ViewPager
				        && ((rectF.width() - getWidth() > 0.01) || (rectF
				        .height() - getHeight() > 0.01))) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				float dx = x - lastFocusX;
				float dy = y - lastFocusY;

				if (!isDragging) {
					isDragging = Math.sqrt((dx * dx) + (dy * dy)) > touchSlop;
				}
				if (isDragging && getDrawable() != null) {
					verticalScrollable = true;
					horizontalScrollable = true;
					// An axis on which the image is smaller than the view does not move and is not
					// clamped, since constrainMatrix has already centered it.
					if (rectF.width() < getWidth()) {
						dx = 0;
						horizontalScrollable = false;
					}
					if (rectF.height() < getHeight()) {
						dy = 0;
						verticalScrollable = false;
					}
					matrix.postTranslate(dx, dy);
					RectF tempRect = getMatrixRectF();

					int viewWidth = getWidth();
					int viewHeight = getHeight();
					dx = 0;
					dy = 0;
					// On an axis that is scrollable, the image is pulled back so no gap shows past
					// any edge.
					if (tempRect.top > 0 && verticalScrollable) {
						dy = -tempRect.top;
					}
					if (tempRect.bottom < viewHeight && verticalScrollable) {
						dy = viewHeight - tempRect.bottom;
					}
					if (tempRect.left > 0 && horizontalScrollable) {
						dx = -tempRect.left;
					}
					if (tempRect.right < viewWidth && horizontalScrollable) {
						dx = viewWidth - tempRect.right;
					}
					matrix.postTranslate(dx, dy);
					setImageMatrix(matrix);

				}
				lastFocusX = x;
				lastFocusY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resetting the count makes the next gesture start with a fresh focus.
				lastPointerCount = 0;
				break;
		}
		return true;
	}
}
