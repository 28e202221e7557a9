/*
 * Gathers what is needed to lay out a name and a message: layer and bubble configs for the left
 * and right sides, name layers, the sizes of a background bitmap and an avatar, and the paints,
 * text and styles for name and content. Only the dimensions of the two bitmaps are kept.
 * measureName reads leftNameLayers and measureContent reads rightNameLayers; each picks a layer by
 * index and, unless that layer is hidden, writes the measured text width and line height into a
 * rect the caller supplies. The lines list and the three maps start empty.
 */
package app.frame.animation;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextLayout {

    public LayerConfig[] leftLayers;
    public LayerConfig[] rightLayers;

    public BubbleConfig leftBubble;
    public BubbleConfig rightBubble;

    public LayerConfig[] leftNameLayers;
    public LayerConfig[] rightNameLayers;

    public int bitmapWidth;
    public int bitmapHeight;
    public int avatarWidth;
    public int avatarHeight;
    public TextPaint namePaint;
    public TextPaint contentPaint;
    public String name;
    public String content;
    public TextStyleConfig nameStyle;
    public TextStyleConfig contentStyle;

    public List<String> lines = new ArrayList<>();
    public Map<String, LayerGroup> styles = new HashMap<>();
    public Map<String, Integer> lineWidths = new HashMap<>();
    public Map<String, Integer> lineHeights = new HashMap<>();

    public TextLayout(
        LayerConfig[] leftLayers,
        LayerConfig[] rightLayers,
        BubbleConfig leftBubble,
        BubbleConfig rightBubble,
        LayerConfig[] leftNameLayers,
        LayerConfig[] rightNameLayers,
        Bitmap bitmap,
        Bitmap avatar,
        TextPaint namePaint, TextPaint contentPaint, String name, String content,
        TextStyleConfig nameStyle, TextStyleConfig contentStyle
    ) {
        this.leftLayers = leftLayers;
        this.rightLayers = rightLayers;
        this.leftBubble = leftBubble;
        this.rightBubble = rightBubble;
        this.leftNameLayers = leftNameLayers;
        this.rightNameLayers = rightNameLayers;
        // A null bitmap or avatar leaves its width and height at zero.
        if (bitmap != null) {
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
        }
        if (avatar != null) {
            this.avatarWidth = avatar.getWidth();
            this.avatarHeight = avatar.getHeight();
        }
        this.namePaint = namePaint;
        this.contentPaint = contentPaint;
        this.name = name;
        this.content = content;
        this.nameStyle = nameStyle;
        this.contentStyle = contentStyle;
    }

    /**
     * Returns the name layer at index; when the layer is visible,
     * the measured name text size is written into rect.
     */
    public LayerConfig measureName(int index, RectF rect) {
        // A null layer array gives null instead of a layer; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        if (leftNameLayers == null) {
            return null;
        }

        LayerConfig layer = leftNameLayers[index];
        // A layer whose width, height, scale or alpha is zero counts as hidden: it is returned
        // without measuring, and rect keeps whatever values it already had.
        if (layer.width == 0 || layer.height == 0 || layer.scale == 0 || layer.alpha == 0) {
            return layer;
        }

        // The width is the advance of the whole name on a single line, with no wrapping.
        float w = namePaint.measureText(name);
        Paint.FontMetrics fontMetrics = namePaint.getFontMetrics();
        // The height spans the font's full top-to-bottom extent, whatever the glyphs are; for
        // example, top -30 and bottom 8 give 38.
        float h = fontMetrics.bottom - fontMetrics.top;
        // Only right and bottom are written, so they give the text size only if the caller set
        // left and top to zero.
        rect.right = w;
        rect.bottom = h;
        return layer;
    }

    /**
     * Returns the content layer at index; when the layer is visible,
     * the measured content text size is written into rect.
     */
    public LayerConfig measureContent(int index, RectF rect) {
        // Uses the same null, hidden and measuring rules as measureName, but with contentPaint and
        // content.
        if (rightNameLayers == null) {
            return null;
        }
        LayerConfig layer = rightNameLayers[index];
        if (layer.width == 0 || layer.height == 0 || layer.scale == 0 || layer.alpha == 0) {
            return layer;
        }
        float w = contentPaint.measureText(content);
        Paint.FontMetrics fontMetrics = contentPaint.getFontMetrics();
        float h = fontMetrics.bottom - fontMetrics.top;
        rect.right = w;
        rect.bottom = h;
        return layer;
    }
}
