/*
 * Draws an image span centred on the text line instead of using ImageSpan's own vertical
 * placement, which ignores the alignment passed to the constructor.
 */
package app.user.guardin.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CoinImageSpan : ImageSpan {
    constructor(drawable: Drawable) : super(drawable)
    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int) : super(
        context,
        bitmap,
        verticalAlignment
    )

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val paintTemp: Paint = paint
        val fontMetricsInt: Paint.FontMetricsInt = paintTemp.getFontMetricsInt()
        // Example: baseline y 100, ascent -30 and descent 8 give a line middle of (200 + 8 - 30) /
        // 2 = 89, and bounds 40 pixels high move the top to 89 - 20 = 69.
        val b: Drawable = drawable
        // centre the drawable vertically on the text line
        val transY: Int = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 -
                b.getBounds().bottom / 2
        // Saving and restoring confines the translation to this drawable.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
