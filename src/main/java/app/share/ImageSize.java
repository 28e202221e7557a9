/*
 * Immutable width and height pair; the constructor takes width first, and toString renders "width
 * : W height : H".
 */
package app.share;

import app.log2.CommonStrings;

public class ImageSize {
    public final int height;
    public final int width;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return CommonStrings.startBuilder("width : ").append(this.width).append(" height : ").append(this.height).toString();
    }
}
