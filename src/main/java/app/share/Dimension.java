/*
 * Declares a dimension type built from a width, height and orientation.
 */
package app.share;

public class Dimension {
    public Dimension(int width, int height, int orientation) {
    }
}
