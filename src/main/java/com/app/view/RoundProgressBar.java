package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.livesdk.R;

/**
 * 圆形ProgressBar
 */
public class RoundProgressBar extends View {

  public Paint paint;

  /**
   * 第一圈颜色
   */
  public int circle1ProgressColor;
  /**
   * 第二圈颜色
   */
  public int circle2ProgressColor;
  /**
   * 外圈颜色
   */
  public int circleColor;

  /**
   * 中间进度百分比的字符串的颜色
   */
  public int textColor;

  /**
   * 中间进度百分比的字符串的字体大小
   */
  public float textSize;

  /**
   * 圆环的宽度
   */
  public float roundWidth;

  public Bitmap centreBitmap;

  public int centreDrawableId;

  /**
   * 最大进度
   */
  public int max;

  /**
   * 当前进度
   */
  public int progress;

  /**
   * 风格
   */
  public int style;

  public int startAngle;

  public int backColor;

  public boolean textIsDisplayable;

  public String text;

  public int[] gradientColors;

  public float textOffsetY;

  public int textStyle;

  public Typeface typeface;

  public int stepMax;

  public RoundProgressBar(Context context) {
    this(context, null);
  }

  public RoundProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Assumes a square view: getWidth() is used for both axes in onDraw.
   */
  public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint = new Paint();

    TypedArray mTypedArray =
        context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

    //获取自定义属性和默认值
    circleColor =
        mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
    circle1ProgressColor =
        mTypedArray.getColor(R.styleable.RoundProgressBar_round1ProgressColor, Color.GREEN);
    circle2ProgressColor =
        mTypedArray.getColor(R.styleable.RoundProgressBar_round2ProgressColor, Color.GREEN);
    textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textProgressColor, Color.GREEN);
    textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textProgressSize, 20);
    textStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_textStyle, 0);
    roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
    max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
    // Defaults to 100 because it is compared against the percent, not the raw progress.
    stepMax = mTypedArray.getInteger(R.styleable.RoundProgressBar_stepMax, 100);
    textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
    style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
    // Canvas angles start at 3 o'clock and run clockwise, so -90 starts at 12 o'clock.
    startAngle = mTypedArray.getInt(R.styleable.RoundProgressBar_startAngle, -90);
    // 0 means no inner fill, so a fully transparent fill colour cannot be chosen.
    backColor = mTypedArray.getColor(R.styleable.RoundProgressBar_backColor, 0);
    centreDrawableId = mTypedArray.getResourceId(R.styleable.RoundProgressBar_backDrawable, 0);
    mTypedArray.recycle();
  }

  public int getCentreDrawableId() {
    return centreDrawableId;
  }

  public int getCircle1ProgressColor() {
    return circle1ProgressColor;
  }

  public int getCircle2ProgressColor() {
    return circle2ProgressColor;
  }

  public int getCircleColor() {
    return circleColor;
  }

  public synchronized int getMax() {
    return max;
  }

  /**
   * 获取进度.需要同步
   */
  public synchronized int getProgress() {
    return progress;
  }

  public float getRoundWidth() {
    return roundWidth;
  }

  public int getTextColor() {
    return textColor;
  }

  public float getTextSize() {
    return textSize;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 中心位置
    int center = getWidth() / 2;

    // The stroke is centred on the radius and stays inside the bounds. Example: width 100 and
    // roundWidth 10 give a radius of 45, with the stroke covering 40 to 50.
    int radius = (int) (center - roundWidth / 2); //圆环的半径
    paint.setColor(circleColor); //设置圆环的颜色
    paint.setStyle(Paint.Style.STROKE); //设置空心
    paint.setStrokeWidth(roundWidth); //设置圆环的宽度
    paint.setAntiAlias(true);  //消除锯齿
    canvas.drawCircle(center, center, radius, paint);  //画出圆环

    if (centreBitmap != null) {
      // Half-size is 1 px more than the ring's inner edge, so the bitmap slips under the ring.
      // Example: 50 - 10 + 1 = 41 against an edge at 40.
      int innerWith = (int) (center - roundWidth + 1);
      RectF oval =
          new RectF(center - innerWith, center - innerWith, center + innerWith, center + innerWith);
      paint.setColor(Color.WHITE);
      canvas.drawBitmap(centreBitmap, null, oval, paint);
      paint.setColor(circleColor);
    } else if (backColor != 0) {
      // 内环圆
      paint.setAntiAlias(true);  //消除锯齿
      paint.setColor(backColor);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(center, center, radius, paint);
    }

    // A stroke width of 0 keeps the glyphs from being thickened by the ring width.
    paint.setStrokeWidth(0);
    paint.setColor(textColor);
    paint.setTextSize(textSize);
    paint.setStyle(Paint.Style.FILL);
    if (typeface != null) {
      paint.setTypeface(typeface);
    }
    // Truncates; progress 37 of max 120 gives 30. With max 0 and progress 0, 0/0 is NaN, which
    // casts to 0.
    int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
    String txt = TextUtils.isEmpty(text) ? (percent + "%") : text;
    float textWidth = paint.measureText(txt);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

    if (textIsDisplayable && percent >= 0 && (style == 0 || style == 2)) {
      // textOffsetY is negative (ascent below zero), so the baseline drops below the centre and
      // the text sits vertically centred.
      canvas.drawText(txt, center - textWidth / 2, center - textOffsetY, paint); //画出进度百分比
    }

    paint.setStrokeWidth(roundWidth); //设置圆环的宽度
    // The colour switches once the percent passes stepMax.
    if (percent <= stepMax) {
      paint.setColor(circle1ProgressColor);  //设置进度的颜色
    } else {
      paint.setColor(circle2ProgressColor);
    }
    RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);  //用于定义的圆弧的形状和大小的界限
    float sweepAngle;
    switch (style) {
      case 0: {
        paint.setStyle(Paint.Style.STROKE);
        sweepAngle = (progress * 360.0f) / max;
        // Sweeps of 356 degrees or more (about 98.9%) are drawn as a full ring.
        if (sweepAngle >= 356) {
          sweepAngle = 360f;
        }
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);  //根据进度画圆弧
        break;
      }
      case 1: {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (progress != 0) {
          // Integer division draws a filled wedge; progress 1 of max 7 gives 51 degrees.
          canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);  //根据进度画圆弧
        }
        break;
      }
      case 2: {
        paint.setStyle(Paint.Style.STROKE);
        sweepAngle = (progress * 360.0f) / max;
        if (sweepAngle >= 356) {
          sweepAngle = 360f;
        }
        // A negative sweep draws counter-clockwise from startAngle.
        canvas.drawArc(oval, startAngle, -sweepAngle, false, paint);  //根据进度画圆弧
        break;
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    gradientColors = new int[] { Color.BLACK, Color.WHITE };
    new SweepGradient(w / 2, h / 2, gradientColors, null);
    new LinearGradient(0, 0, w, h, gradientColors, null, Shader.TileMode.CLAMP);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // The bitmap is decoded again on every size change.
    centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
    typeface = Typeface.create(Typeface.DEFAULT, textStyle);
    paint.setStrokeWidth(0);
    paint.setTextSize(textSize);
    if (typeface != null) {
      paint.setTypeface(typeface);
    }
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    // Computed only here, so setTextSize takes effect on the text's vertical centring only after
    // the next size change.
    textOffsetY = (fontMetrics.ascent + fontMetrics.descent) / 2;
  }

  public void setCentreDrawableId(int centreDrawableId) {
    // Decodes only when the id actually changes.
    if (this.centreDrawableId != centreDrawableId) {
      this.centreDrawableId = centreDrawableId;
      centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
      postInvalidate();
    }
  }

  public void setCircle1ProgressColor(int value) {
    circle1ProgressColor = value;
  }

  public void setCircle2ProgressColor(int value) {
    circle2ProgressColor = value;
  }

  public void setCircleColor(int v) {
    circleColor = v;
  }

  /**
   * 设置进度的最大值
   */
  public synchronized void setMax(int max) {
    // 0 is accepted as max.
    if (max < 0) {
      throw new IllegalArgumentException("max not less than 0");
    }
    this.max = max;
  }

  /**
   * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
   */
  public synchronized void setProgress(int progress) {
    if (progress < 0) {
      throw new IllegalArgumentException("progress not less than 0");
    }
    // Values above max are clamped. postInvalidate lets this run off the UI thread.
    if (progress > max) {
      progress = max;
    }
    if (progress <= max) {
      this.progress = progress;
      postInvalidate();
    }
  }

  public void setRoundWidth(float v) {
    // These setters do not invalidate; the change shows on the next redraw.
    roundWidth = v;
  }

  public void setTextColor(int v) {
    textColor = v;
  }

  public void setTextSize(float v) {
    textSize = v;
  }

  public void setTextStr(String str) {
    text = str;
  }
}
