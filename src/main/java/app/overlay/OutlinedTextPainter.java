/*
 * Draws lines of text as white fill over a black outline, stacked upward so that the last line
 * sits on the given y.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 *         文字画笔
 */
public class OutlinedTextPainter {
    /** 填充的画笔 */
    public final Paint fillPaint;
    /** 外部描边画笔 */
    public final Paint strokePaint;


    /** 字体尺寸 */
    public final float textSize;

    /**
     * 构造器
     * @param textSize 字体尺寸
     */
    public OutlinedTextPainter(float textSize) {
        fillPaint = new Paint();
        fillPaint.setTextSize(textSize);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(false);
        fillPaint.setAlpha(255);

        strokePaint = new Paint();
        strokePaint.setTextSize(textSize);
        strokePaint.setColor(0xFF000000);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke is one eighth of the text size; size 24 gives width 3.
        strokePaint.setStrokeWidth(textSize / 8);
        strokePaint.setAntiAlias(false);
        strokePaint.setAlpha(255);

        this.textSize = textSize;
    }

    /**
     * 绘制字行
     * @param canvas 画布
     * @param x x坐标
     * @param y y 坐标
     * @param lines 字符向量
     */
    public void drawLines(Canvas canvas, float x, float y, Vector<String> lines) {
        int i = 0;
        // 文字向量
        for (final String line : lines) {
            // y位置随文字尺寸做变化。
            float xPos = y - (textSize * (lines.size() - i - 1));
            // 这种写法，要先画stroke,再画fill,这样会有文字边界描边效果。
            canvas.drawText(line, x, xPos, strokePaint);
            canvas.drawText(line, x, xPos, fillPaint);

            // 索引加1
            ++i;
        }
    }
}
