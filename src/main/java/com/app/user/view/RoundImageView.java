/*
 * Draws its bitmap clipped to a circle, with up to two filled concentric rings behind it as a
 * border and an optional small label bitmap near the lower-right edge. Border thickness and colors
 * come from XML attributes or setBorder. updatePadding adds the border width to the start padding.
 * onMeasure caches the size that onDraw uses for every circle center and radius. onDraw draws the
 * rings, then a black disc in an offscreen layer, then the image with SRC_IN, so only the image
 * pixels inside the disc remain.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.view.LowMemImageView;
import com.app.view.R;

public class RoundImageView extends LowMemImageView {

	public int       borderThickness = 0;

	public int       borderOutsideColor = 0;

	public int       borderInsideColor = 0;

	/**
	 * Cached by onMeasure. While either value is 0, onDraw falls back to plain ImageView drawing.
	 */
	public int		  width = 0;

	public int		  height = 0;

	/**
	 * Extra start padding already applied for the border. Once it is nonzero, updatePadding makes
	 * no further changes.
	 */
	public int		paddingOffset = 0;

	public BitmapDrawable labelBitmap = null;

	public int labelSize = 0;

	public Paint paint;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, int outsideColor, int thickness) {
		super(context);
		borderOutsideColor = outsideColor;
		borderThickness = thickness;
	}

	/**
	 * Uses the same color for both rings, so both are drawn. The padding only changes if no offset
	 * was applied before.
	 */
	public void setBorder(int type, int color) {
		borderThickness = type;
		borderInsideColor = color;
		borderOutsideColor = color;
		updatePadding();
		invalidate();
	}

	/**
	 * Only the width is kept, so the label is drawn as a labelSize by labelSize square.
	 */
	public void setLabelSize(int w, int h){
		labelSize = w;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Drawables that are not bitmaps, and drawing before measure, skip the circle clipping
		// entirely.
		if ((drawable == null) || (!(drawable instanceof BitmapDrawable))
				|| height <= 0 || width <= 0) {
			super.onDraw(canvas);
			return;
		}

		setBackground(null);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

		Bitmap bitmap = bitmapDrawable.getBitmap();
		if ((bitmap == null) || (bitmap.isRecycled())) {
			return;
		}

		// This is the drawable's own paint, shared with drawRing. The color, style and xfermode
		// set here are changed on it directly.
		paint = bitmapDrawable.getPaint();
		int radius;
		//画内外双圈
		if(borderInsideColor != 0 && borderOutsideColor != 0){
			// Example with both colors: a 100 by 80 view with thickness 4 gives radius 80/2 - 8 =
			// 32. The outer ring is drawn at radius 40 and the inner ring at 36 over it, leaving
			// the 4 px annulus visible.
			radius = ( (width>=height)? height : width) / 2 - borderThickness *2;
			drawRing(canvas, radius + borderThickness * 2, borderOutsideColor);
			drawRing(canvas, radius + borderThickness, borderInsideColor);
		} else if(borderInsideColor != 0 && borderOutsideColor == 0){
			//只画里边
			radius = ( (width>=height)? height : width) / 2 - borderThickness;
			drawRing(canvas, radius + borderThickness, borderInsideColor);
		} else if(borderInsideColor == 0 && borderOutsideColor != 0){
			radius = ( (width>=height)? height : width) / 2 - borderThickness;
			//只画外边
			drawRing(canvas, radius + borderThickness, borderOutsideColor);
		}else{
			//都不画
			radius = ((width>=height)? height : width) / 2;
		}
		// The offscreen layer makes SRC_IN compose only against the disc drawn inside it, not
		// against the rings already on the canvas.
		int layer = canvas.saveLayer(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), null,
				Canvas.ALL_SAVE_FLAG);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);

		// The disc radius is reduced by the start padding, which includes paddingOffset.
		canvas.drawCircle(width / 2, height / 2, radius - getPaddingStart(), paint);

		Xfermode oldXfermode = paint.getXfermode();
		PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN);
		// The previous xfermode is restored after the image is drawn, because the paint belongs to
		// the drawable and is reused on later draws.
		paint.setXfermode(srcInXfermode);
		super.onDraw(canvas);
		paint.setXfermode(oldXfermode);

		if(this.labelBitmap != null){//待显示bitmap不为空，则显示
			float angle = 1.414F;//根号2的近似值
			// These locals shadow the width and height fields, and the Rect below reads the fields
			// through this. Example: radius 40 and labelSize 22 give 56.56 - 15.55 = 41.01, then
			// 1.01, then a gap of 1 px plus 1 dp. The label's lower-right corner sits that far
			// inside the corner of the circle's bounding square.
			float height = radius*angle - labelSize/2*angle;
			float width = height -radius;
			int gapLength = (int) ((width/1.414) + 0.5);

			final int if_v_gap = ScreenUtils2.dpToPx(AppState.application,1);
			gapLength += if_v_gap;

			//计算label的坐标
			Rect target = new Rect(this.width/2 + radius - labelSize - gapLength,this.height/2 + radius- labelSize - gapLength,this.width/2 + radius - gapLength,this.height/2 + radius - gapLength);
			canvas.drawBitmap(labelBitmap.getBitmap(),null,target,labelBitmap.getPaint());
		}

		// Restoring the layer composites the clipped image and label onto the canvas.
		canvas.restoreToCount(layer);
	}

	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	public void setLabelBitmap(BitmapDrawable labelBitmap){
		this.labelBitmap = labelBitmap;
	}

	public void setVirefiedType(int type){
	}

	public void setVirefiedImg(String url){
		if(TextUtils.isEmpty(url)){
			setLabelBitmap(null);
			return;
		}

		// An empty URL clears the label. Otherwise the label arrives later through the callback
		// below.
		ImageUtils.loadBitmap(url,-1,-1, new AnimateFirstDisplayListener());
	}

	class AnimateFirstDisplayListener implements ImageUtils.BitmapLoadCallback {
		@Override
		public void onBitmapLoaded(String imageUri, View view,Bitmap loadedImage) {
			// The redraw is requested with postInvalidate and only while visible. A hidden view
			// picks up the label on its next draw.
			setLabelBitmap(new BitmapDrawable(RoundImageView.this.getContext().getResources(), loadedImage));
			if(getVisibility() == VISIBLE){
				postInvalidate();
			}
		}

		@Override
		public void onBitmapFailed(String imageUri, View view, LoadFailure failReason){
			setLabelBitmap(null);
		}
	}

	/**
	 * Unlike setLabelBitmap, this can trigger a redraw immediately.
	 */
	public void setLabel(BitmapDrawable labelBitmap,boolean invalidate){
		this.labelBitmap = labelBitmap;
		if(invalidate) {
			invalidate();
		}
	}

	/**
	 * Draws a filled disc, not a stroke. The ring effect comes from drawing smaller discs and the
	 * image over it.
	 */
	public final void drawRing(Canvas canvas, int radius, int color){
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(width / 2, height / 2, radius, paint);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs,
						  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public final void initAttributes(Context context, AttributeSet attrs) {
		TypedArray borderArray = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);

		this.borderThickness = borderArray.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		this.borderOutsideColor = borderArray.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		this.borderInsideColor = borderArray.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		borderArray.getColor(R.styleable.roundedimageview_content_background,0);
		updatePadding();

		// Label size and CENTER_CROP are set only when attributes are given. Otherwise labelSize
		// stays 0.
		if(attrs!=null){
			TypedArray labelArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
			if (labelArray != null) {
				// The label defaults to 11 dp when the attribute is absent.
				int labelWidth = labelArray.getDimensionPixelSize(R.styleable.EmojiTextView_image_width,ScreenUtils2.dpToPx(context, 11));
				int labelHeight = labelArray.getDimensionPixelSize(R.styleable.EmojiTextView_image_height,ScreenUtils2.dpToPx(context, 11));
				setLabelSize(labelWidth, labelHeight);
				labelArray.recycle();
			}else{
				setLabelSize(ScreenUtils2.dpToPx(context, 11),ScreenUtils2.dpToPx(context, 11));
			}
			this.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		borderArray.recycle();
	}

	public void loadImageSized(String url, int sizeType) {
		loadImage(url, sizeType);
	}

	public void loadImage(String url) {
		loadImage(url, 0);
	}

	public final void updatePadding(){
		if(paddingOffset != 0){//如果设置过padding，不再设置，防止循环调用
			return ;
		}

		if(borderInsideColor != 0 && borderOutsideColor != 0){
			paddingOffset = borderThickness*2;
		} else if(borderInsideColor != 0 && borderOutsideColor == 0){
			paddingOffset = borderThickness;
		}else if(borderInsideColor == 0 && borderOutsideColor != 0){
			paddingOffset = borderThickness;
		}else{
			paddingOffset = 0;
		}

		// Only the start padding grows by the offset. Top, end and bottom stay as they were.
		this.setPaddingRelative(getPaddingStart() + paddingOffset, getPaddingTop(),getPaddingEnd(), getPaddingBottom());
	}
}
