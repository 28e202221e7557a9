package app.live.layout;

import android.graphics.Rect;

/**
 * Where each user's picture goes in the mix of a multi-user beam, by cell index, for a mix canvas
 * of width x height.
 */
public class BeamLayout {

    /** Two users side by side in the top half. */
    public static Rect getTopHalfRect(int index, int width, int height) {
        int w = width / 2;
        int h = height / 2;
        int x = (index % 2) * w;
        return new Rect(x, 0, x + w, h);
    }

    /** Three users: the first on the left half, the others stacked on the right half. */
    public static Rect getHalfRect(int index, int width, int height) {
        int w = width / 2;
        if (index <= 0) {
            return new Rect(0, 0, w, height);
        }
        int h = height / 2;
        int y = ((index - 1) % 2) * h;
        return new Rect(w, y, width, y + h);
    }

    /** Four users in the quarters. */
    public static Rect getQuadrantRect(int index, int width, int height) {
        return cell(index, 2, 2, width, height);
    }

    /** Five users in a 3 x 3 grid. */
    public static Rect getGridRect4(int index, int width, int height) {
        return cell(index, 3, 3, width, height);
    }

    /** Six users in a 3 x 3 grid. */
    public static Rect getGridRect6Beta(int index, int width, int height) {
        return cell(index, 3, 3, width, height);
    }

    /** Seven users in a 3 x 3 grid. */
    public static Rect getGridRect6Alt(int index, int width, int height) {
        return cell(index, 3, 3, width, height);
    }

    /** Eight users in a 3 x 3 grid. */
    public static Rect getGridRect6(int index, int width, int height) {
        return cell(index, 3, 3, width, height);
    }

    /** Nine users in a 3 x 3 grid. */
    public static Rect getGridRect8(int index, int width, int height) {
        return cell(index, 3, 3, width, height);
    }

    /** Cell index of a columns x rows grid, row by row. */
    private static Rect cell(int index, int columns, int rows, int width, int height) {
        int w = width / columns;
        int h = height / rows;
        int i = Math.max(0, index) % (columns * rows);
        int x = (i % columns) * w;
        int y = (i / columns) * h;
        return new Rect(x, y, x + w, y + h);
    }
}
