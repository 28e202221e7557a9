/*
 * Maps a grid layout and a cell index to the drawing geometry for one tile of a multi-cell video
 * composition. The single method picks the tile's destination rectangle in a -1..1 space, where
 * top is +1 and bottom is -1 so y grows upward, and pairs it with a source rectangle. It then
 * hands both, plus the flip flags, to Drawable2d.createByRect. For one cell the source rectangle
 * is worked out inline from the frame size and the txtWidth by txtHeight aspect. For every other
 * layout it comes from AppUtils.computeCropRect, given the tile's size in frame pixels, and since
 * the class keeps no state each call depends only on its arguments.
 */
package app.social.facebook;

import android.graphics.RectF;

import app.config.AppUtils;

import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;
import com.ralviria.recordlib.service.util.RecordFlavorUtils;

/**
 * FlavorDelegate implementation with no fields, so one instance can serve any number of calls
 * without carrying anything between them.
 */
public class NineBeamFlavorDelegate implements RecordFlavorUtils.FlavorDelegate {

    /**
     * Returns a new Drawable2d for cell index of a layoutType-cell layout. For most layouts
     * srcHorizontal picks between two arrangements; six cells, for example, become three columns
     * by two rows when true and two columns by three rows when false. Cells are numbered row by
     * row from the top-left, except that in the five-, seven- and nine-cell horizontal layouts
     * index 0 is a tall cell filling the whole left column. An index past the last cell, or below
     * zero, usually lands in a final else branch and gets the last cell's geometry, but in the
     * five-cell layouts it keeps the full -1..1 rectangle instead.
     */
    @Override
    public Drawable2d getNineBeamShowRect1(int frameWidth, int frameHeight,
            int txtWidth, int txtHeight, int layoutHeight, int bannerHeightInRender,
            int index, int rotateDegree, boolean flip_h, boolean flip_v,
            int layoutType, boolean srcHorizontal) {
        // Float copies, so the single-cell ratios below divide in floating point rather than
        // integer arithmetic.
        float videoWidth = frameWidth;
        float videoHeight = frameHeight;

        // Full-screen destination corners: left -1, top +1, right +1, bottom -1. Most branches
        // start from these and overwrite only the sides their cell needs.
        float out_x0 = -1.0f;
        float out_y0 = 1.0f;
        float out_x1 = 1.0f;
        float out_y1 = -1.0f;
        // Full texture range, 0..1 on both axes with top at 1; only the single-cell layout narrows
        // it itself.
        float in_x0 = 0f;
        float in_y0 = 1.0f;
        float in_x1 = 1.0f;
        float in_y1 = 0f;

        // layoutType is the number of cells; any other value is laid out as nine cells
        switch (layoutType) {
            // One cell fills the whole output, so the destination stays full-screen and only the
            // source range is trimmed, on one axis.
            case 1:
                RectF in_rect = new RectF(in_x0, in_y0, in_x1, in_y1);
                // Width over height of txtWidth by txtHeight. Because this is float division, a
                // txtHeight of zero yields an infinite or NaN ratio rather than an exception.
                float single_cell_ratio = (float) txtWidth / txtHeight;
                // Width in pixels that a cell of that ratio would need at the frame's height; for
                // 90 or 270 degrees, or any value not a multiple of 180, the ratio is inverted
                // first. Example: a 720x1280 frame with 1080x1920 (ratio 0.5625) and rotateDegree
                // 90 gives round(1280 * 1.7778) = 2276.
                int computeCellVw = Math.round(videoHeight * (rotateDegree % 180 != 0 ? 1
                        / single_cell_ratio : single_cell_ratio));
                // When the two widths match exactly, neither branch runs and the whole 0..1
                // texture range is kept.
                if (computeCellVw > videoWidth) {
                    // Trims an equal share from the left and right edges. With the numbers above,
                    // (1 - 720 / 2276) / 2 = 0.3418, so the horizontal range becomes 0.3418 to
                    // 0.6582.
                    float offsetXRadio = (1f - videoWidth / computeCellVw) / 2;
                    in_rect.left = offsetXRadio;
                    in_rect.right = (1f - offsetXRadio);
                } else if (computeCellVw < videoWidth) {
                    // Trims an equal share from the bottom and top instead. Example: a 1280x720
                    // frame with a square 1080x1080 source gives computeCellVw 720, so (1 - 720 /
                    // 1280) / 2 = 0.21875 and the vertical range becomes 0.21875 to 0.78125.
                    float offsetYRadio = (1f - computeCellVw / videoWidth) / 2;
                    in_rect.bottom = offsetYRadio;
                    in_rect.top = (1f - offsetYRadio);
                }

                // Unlike every other layout, the source rectangle here is the inline in_rect
                // rather than a computeCropRect result.
                return Drawable2d.createByRect(new RectF(out_x0, out_y0, out_x1, out_y1), //
                        in_rect, flip_h, flip_v, null);

            // Two cells: side by side when srcHorizontal, otherwise stacked, with index 0 as the
            // left or top one.
            case 2:

                // Index 0 takes the left half (x from -1 to 0) and any other index the right half;
                // both span the full height.
                if (srcHorizontal) {
                    RectF rect1 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    if (index == 0) {
                        rect1.left = -1.0f;
                        rect1.right = 0.0f;
                    } else {
                        rect1.left = 0;
                        rect1.right = 1f;
                    }
                    rect1.bottom = -1.0f;
                    rect1.top = 1.0f;

                    // The tile covers half the frame's width, so half the width is passed as the
                    // cell size. Integer division drops an odd pixel, e.g. 1281 / 2 = 640.
                    RectF out_srcRectF = AppUtils.computeCropRect(frameWidth / 2,
                            frameHeight, txtWidth, txtHeight, rotateDegree);
                    return Drawable2d.createByRect(rect1, out_srcRectF, flip_h, flip_v, null);
                } else {
                    // Stacked halves: index 0 takes the upper half (y from 0 to +1) and any other
                    // index the lower half.
                    RectF rect2 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    if (index == 0) {
                        rect2.top = 1.0f;
                        rect2.bottom = 0.0f;
                    } else {
                        rect2.top = 0;
                        rect2.bottom = -1.0f;
                    }
                    rect2.left = -1.0f;
                    rect2.right = 1.0f;

                    // Full width and half the height, matching the half-height destination above;
                    // this division is again integer.
                    RectF out_srcRectF = AppUtils.computeCropRect(frameWidth,
                            frameHeight / 2, txtWidth, txtHeight, rotateDegree);
                    return Drawable2d.createByRect(rect2, out_srcRectF, flip_h, flip_v, null);
                }

            // Three cells: three equal columns when srcHorizontal, otherwise two cells on top and
            // one full-width cell below.
            case 3:
                if (srcHorizontal) {
                    RectF rect1 = new RectF(out_x0, out_y0, out_x1, out_y1);

                    // A third of the width in whole pixels, e.g. 1920 / 3 = 640.
                    int w1 = frameWidth / 3;

                    // Column edges at -1, -1/3, 1/3 and 1 split the 2-unit width into thirds; the
                    // inner edges are written as near-equal float literals.
                    if (index == 0) {
                        rect1.left = -1.0f;
                        rect1.right = -0.3333333f;
                    } else if (index == 1) {
                        rect1.left = -0.3333333f;
                        rect1.right = 0.33333337f;
                    } else {
                        rect1.left = 0.33333337f;
                        rect1.right = 1f;
                    }

                    rect1.top = 1.0f;
                    rect1.bottom = -1.0f;
                    // Every column gets the same size, a third of the width by the full height.
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, frameHeight, txtWidth,
                            txtHeight, rotateDegree);
                    return Drawable2d.createByRect(rect1, out_srcRectF, flip_h, flip_v, null);
                } else {
                    // The top row holds indices 0 and 1 at half width each; any other index takes
                    // the whole bottom half.
                    RectF rect2 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    int w1 = frameWidth / 2;
                    int h1 = frameHeight / 2;
                    if (index == 0) {
                        rect2.top = 1.0f;
                        rect2.bottom = 0f;
                        rect2.left = -1.0f;
                        rect2.right = 0;
                    } else if (index == 1) {
                        rect2.top = 1.0f;
                        rect2.bottom = 0f;
                        rect2.left = 0f;
                        rect2.right = 1.0f;
                    } else {
                        rect2.top = 0;
                        rect2.bottom = -1.0f;
                        rect2.left = -1.0f;
                        rect2.right = 1.0f;
                        // The bottom cell spans the full width, so its pixel width widens to the
                        // whole frame while h1 stays at half the height.
                        w1 = frameWidth;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect2, out_srcRectF, flip_h, flip_v, null);

                }

            // Four cells in a 2x2 grid: 0 top-left, 1 top-right, 2 bottom-left, any other index
            // bottom-right.
            case 4:
                // Both srcHorizontal branches set the same rectangles and sizes, so orientation
                // does not change this layout.
                if (srcHorizontal) {
                    RectF rect1 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    // Float halves here, unlike the integer halves of the two- and three-cell
                    // layouts, so odd sizes keep the .5.
                    float w1 = frameWidth / 2f;
                    float h1 = frameHeight / 2f;
                    if (index == 0) {
                        rect1.top = 1.0f;
                        rect1.bottom = 0f;
                        rect1.left = -1.0f;
                        rect1.right = 0;
                    } else if (index == 1) {
                        rect1.top = 1.0f;
                        rect1.bottom = 0f;
                        rect1.left = 0f;
                        rect1.right = 1.0f;
                    } else if (index == 2) {
                        rect1.top = 0;
                        rect1.bottom = -1.0f;
                        rect1.left = -1.0f;
                        rect1.right = 0f;
                    } else {
                        rect1.top = 0;
                        rect1.bottom = -1.0f;
                        rect1.left = 0f;
                        rect1.right = 1.0f;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect1, out_srcRectF, flip_h, flip_v, null);
                } else {
                    RectF rect2 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    float w1 = frameWidth / 2f;
                    float h1 = frameHeight / 2f;
                    if (index == 0) {
                        rect2.top = 1.0f;
                        rect2.bottom = 0f;
                        rect2.left = -1.0f;
                        rect2.right = 0;
                    } else if (index == 1) {
                        rect2.top = 1.0f;
                        rect2.bottom = 0f;
                        rect2.left = 0f;
                        rect2.right = 1.0f;
                    } else if (index == 2) {
                        rect2.top = 0;
                        rect2.bottom = -1.0f;
                        rect2.left = -1.0f;
                        rect2.right = 0f;
                    } else {
                        rect2.top = 0;
                        rect2.bottom = -1.0f;
                        rect2.left = 0f;
                        rect2.right = 1.0f;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect2, out_srcRectF, flip_h, flip_v, null);
                }

            // Five cells: one tall cell beside a 2x2 block when srcHorizontal, otherwise two rows
            // of two with one full-width cell underneath.
            case 5:
                if (srcHorizontal) {
                    RectF in_rect1 = new RectF(0f, 1, 1, 0f);
                    RectF out_rect1 = new RectF(out_x0, out_y0, out_x1, out_y1);

                    // Each tile is a third of the width; h1 starts at half the height for the 2x2
                    // block.
                    float w1 = frameWidth / 3.0f;
                    float h1 = frameHeight / 1.0f;
                    h1 = h1 / 2;
                    // Index 0 spans the whole height of the left column, so it alone takes the
                    // full frame height.
                    if (index == 0) {
                        h1 = frameHeight;
                    }
                    // Index 0 fills the left third; 1 and 2 form the top row and 3 and 4 the
                    // bottom row of the right two thirds. No branch covers other indices, so they
                    // keep the full-screen rectangle set above.
                    if (index == 0) {
                        out_rect1.top = 1f;
                        out_rect1.bottom = -1f;
                        out_rect1.left = -1f;
                        out_rect1.right = -1f / 3f;
                    } else if (index == 1) {
                        out_rect1.top = 1f;
                        out_rect1.bottom = 0f;
                        out_rect1.left = -1f / 3f;
                        out_rect1.right = 1f / 3f;
                    } else if (index == 2) {
                        out_rect1.top = 1f;
                        out_rect1.bottom = 0f;
                        out_rect1.left = 1f / 3f;
                        out_rect1.right = 1f;
                    } else if (index == 3) {
                        out_rect1.top = 0f;
                        out_rect1.bottom = -1f;
                        out_rect1.left = -1f / 3f;
                        out_rect1.right = 1f / 3f;
                    } else if (index == 4) {
                        out_rect1.top = 0f;
                        out_rect1.bottom = -1f;
                        out_rect1.left = 1f / 3f;
                        out_rect1.right = 1f;
                    }
                    float cmp2 = (float) (txtHeight - txtWidth) / (float) txtHeight / 2f;
                    in_rect1.top = 1f - cmp2;
                    in_rect1.bottom = cmp2;
                    // The pixel size passed here matches the destination fraction: a 1920x1080
                    // frame gives 640x540 for indices 1 to 4 and 640x1080 for index 0.
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(out_rect1, out_srcRectF, flip_h, flip_v, null);
                } else {
                    // Three rows a third of the height each; the first two rows hold two
                    // half-width cells.
                    RectF in_rect2 = new RectF(0f, 1, 1, 0f);
                    RectF out_rect2 = new RectF(out_x0, out_y0, out_x1, out_y1);

                    float w1 = frameWidth;
                    float h1 = frameHeight / 3.0f;
                    w1 = w1 / 2;
                    // Index 4 is the only cell in the bottom row, so it takes the full frame
                    // width. Any larger index does too, and it also keeps the full-screen
                    // rectangle because no branch below matches it.
                    if (index > 3) {
                        w1 = frameWidth;
                    }
                    // Row edges sit at +1, 1/3, -1/3 and -1; 0 and 1 share the top row, and 2 and
                    // 3 share the middle row.
                    if (index == 0) {
                        out_rect2.top = 1f;
                        out_rect2.bottom = 1f / 3f;
                        out_rect2.left = -1f;
                        out_rect2.right = 0f;
                    } else if (index == 1) {
                        out_rect2.top = 1f;
                        out_rect2.bottom = 1f / 3f;
                        out_rect2.left = 0f;
                        out_rect2.right = 1f;
                    } else if (index == 2) {
                        out_rect2.top = 1f / 3f;
                        out_rect2.bottom = -1f / 3f;
                        out_rect2.left = -1f;
                        out_rect2.right = 0f;
                    } else if (index == 3) {
                        out_rect2.top = 1f / 3f;
                        out_rect2.bottom = -1f / 3f;
                        out_rect2.left = 0f;
                        out_rect2.right = 1f;
                    } else if (index == 4) {
                        out_rect2.top = -1f / 3f;
                        out_rect2.bottom = -1f;
                        out_rect2.left = -1f;
                        out_rect2.right = 1f;
                    }
                    float cmp2 = (float) (txtHeight - txtWidth) / (float) txtHeight / 2f;
                    in_rect2.top = 1f - cmp2;
                    in_rect2.bottom = cmp2;
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(out_rect2, out_srcRectF, flip_h, flip_v, null);
                }

            // Six cells in a full grid, filled row by row from the top-left.
            case 6:
                if (srcHorizontal) {
                    RectF rect1 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    // Three columns by two rows, so each tile is a third of the width by half the
                    // height, e.g. 640x540 for a 1920x1080 frame.
                    float w1 = frameWidth / 3f;
                    float h1 = frameHeight / 2f;
                    if (index == 0) {
                        rect1.top = 1.0f;
                        rect1.bottom = 0f;
                        rect1.left = -1.0f;
                        rect1.right = -1 / 3f;
                    } else if (index == 1) {
                        rect1.top = 1.0f;
                        rect1.bottom = 0f;
                        rect1.left = -1 / 3f;
                        rect1.right = 1 / 3f;
                    } else if (index == 2) {
                        rect1.top = 1.0f;
                        rect1.bottom = 0f;
                        rect1.left = 1 / 3f;
                        rect1.right = 1.0f;
                    } else if (index == 3) {
                        rect1.top = 0;
                        rect1.bottom = -1.0f;
                        rect1.left = -1.0f;
                        rect1.right = -1 / 3f;
                    } else if (index == 4) {
                        rect1.top = 0;
                        rect1.bottom = -1.0f;
                        rect1.left = -1 / 3f;
                        rect1.right = 1 / 3f;
                    } else {
                        rect1.top = 0;
                        rect1.bottom = -1.0f;
                        rect1.left = 1 / 3f;
                        rect1.right = 1.0f;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect1, out_srcRectF, flip_h, flip_v, null);
                } else {
                    // Transposed grid of two columns by three rows; each tile is half the width by
                    // a third of the height.
                    RectF rect2 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    float w1 = frameWidth / 2f;
                    float h1 = frameHeight / 3f;
                    if (index == 0) {
                        rect2.top = 1.0f;
                        rect2.bottom = 1 / 3f;
                        rect2.left = -1.0f;
                        rect2.right = 0f;
                    } else if (index == 1) {
                        rect2.top = 1.0f;
                        rect2.bottom = 1 / 3f;
                        rect2.left = 0f;
                        rect2.right = 1.0f;
                    } else if (index == 2) {
                        rect2.top = 1 / 3f;
                        rect2.bottom = -1 / 3f;
                        rect2.left = -1.0f;
                        rect2.right = 0f;
                    } else if (index == 3) {
                        rect2.top = 1 / 3f;
                        rect2.bottom = -1 / 3f;
                        rect2.left = 0f;
                        rect2.right = 1.0f;
                    } else if (index == 4) {
                        rect2.top = -1 / 3f;
                        rect2.bottom = -1.0f;
                        rect2.left = -1.0f;
                        rect2.right = 0f;
                    } else {
                        rect2.top = -1 / 3f;
                        rect2.bottom = -1.0f;
                        rect2.left = 0f;
                        rect2.right = 1.0f;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect2, out_srcRectF, flip_h, flip_v, null);
                }

            // Seven cells: a tall cell beside a 3x2 block when srcHorizontal, otherwise three
            // cells on top and two rows of two below.
            case 7:
                if (srcHorizontal) {
                    RectF in_rect3 = new RectF(0f, 1, 1, 0f);
                    RectF out_rect3 = new RectF(out_x0, out_y0, out_x1, out_y1);
                    // Four equal column widths across the 2-unit space, with edges at -1, -0.5, 0,
                    // 0.5 and 1.
                    float w1 = frameWidth / 4f;
                    float h1 = frameHeight / 2f;
                    // Index 0 fills the leftmost quarter top to bottom, so it alone takes the
                    // whole frame height. Indices 1 to 3 fill the top row and 4 to 6 the bottom
                    // row of the other three quarters.
                    if (index == 0) {
                        out_rect3.top = 1.0f;
                        out_rect3.bottom = -1.0f;
                        out_rect3.left = -1.0f;
                        out_rect3.right = -0.5f;
                        h1 = frameHeight;
                    } else if (index == 1) {
                        out_rect3.top = 1.0f;
                        out_rect3.bottom = 0f;
                        out_rect3.left = -0.5f;
                        out_rect3.right = 0f;
                    } else if (index == 2) {
                        out_rect3.top = 1.0f;
                        out_rect3.bottom = 0f;
                        out_rect3.left = 0f;
                        out_rect3.right = 0.5f;
                    } else if (index == 3) {
                        out_rect3.top = 1.0f;
                        out_rect3.bottom = 0f;
                        out_rect3.left = 0.5f;
                        out_rect3.right = 1.0f;
                    } else if (index == 4) {
                        out_rect3.top = 0f;
                        out_rect3.bottom = -1.0f;
                        out_rect3.left = -0.5f;
                        out_rect3.right = 0f;
                    } else if (index == 5) {
                        out_rect3.top = 0f;
                        out_rect3.bottom = -1.0f;
                        out_rect3.left = 0f;
                        out_rect3.right = 0.5f;
                    } else {
                        out_rect3.top = 0f;
                        out_rect3.bottom = -1.0f;
                        out_rect3.left = 0.5f;
                        out_rect3.right = 1.0f;
                    }
                    // For a 1920x1080 frame this passes 480x1080 for index 0 and 480x540 for every
                    // other cell.
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(out_rect3, out_srcRectF, flip_h, flip_v, null);
                } else {
                    RectF in_rect4 = new RectF(0f, 1, 1, 0f);
                    RectF rect4 = new RectF(out_x0, out_y0, out_x1, out_y1);

                    // Every row is a third of the height, and the top row's three cells are a
                    // third of the width each.
                    float w3 = frameWidth / 3f;
                    float h3 = frameHeight / 3f;
                    // the lower two rows hold two cells each
                    if (index > 2) {
                        w3 = frameWidth / 2f;
                    }

                    // Indices 0 to 2 split the top row into thirds; 3 and 4 halve the middle row,
                    // and 5 and the rest halve the bottom row.
                    if (index == 0) {
                        rect4.top = 1.0f;
                        rect4.bottom = 1 / 3f;
                        rect4.left = -1.0f;
                        rect4.right = -1 / 3f;
                    } else if (index == 1) {
                        rect4.top = 1.0f;
                        rect4.bottom = 1 / 3f;
                        rect4.left = -1 / 3f;
                        rect4.right = 1 / 3f;
                    } else if (index == 2) {
                        rect4.top = 1.0f;
                        rect4.bottom = 1 / 3f;
                        rect4.left = 1 / 3f;
                        rect4.right = 1.0f;
                    } else if (index == 3) {
                        rect4.top = 1 / 3f;
                        rect4.bottom = -1 / 3f;
                        rect4.left = -1.0f;
                        rect4.right = 0f;
                    } else if (index == 4) {
                        rect4.top = 1 / 3f;
                        rect4.bottom = -1 / 3f;
                        rect4.left = 0f;
                        rect4.right = 1.0f;
                    } else if (index == 5) {
                        rect4.top = -1 / 3f;
                        rect4.bottom = -1.0f;
                        rect4.left = -1.0f;
                        rect4.right = 0f;
                    } else {
                        rect4.top = -1 / 3f;
                        rect4.bottom = -1.0f;
                        rect4.left = 0f;
                        rect4.right = 1.0f;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w3, h3, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect4, out_srcRectF, flip_h, flip_v, null);
                }

            // Eight cells: a 4x2 grid when srcHorizontal, otherwise two rows of three above a
            // bottom row of two.
            case 8:
                if (srcHorizontal) {
                    RectF rect7 = new RectF(-1.0f, 1.0f, 1.0f, -1.0f);
                    // Quarter width by half height, e.g. 480x540 for a 1920x1080 frame. Indices 0
                    // to 3 fill the top row and 4 to 7 the bottom row.
                    float w1 = frameWidth / 4.0f;
                    float h1 = frameHeight / 2.0f;
                    if (index == 0) {
                        rect7.top = 1.0f;
                        rect7.bottom = 0;
                        rect7.left = -1.0f;
                        rect7.right = -0.5f;
                    } else if (index == 1) {
                        rect7.top = 1.0f;
                        rect7.bottom = 0;
                        rect7.left = -0.5f;
                        rect7.right = 0;
                    } else if (index == 2) {
                        rect7.top = 1.0f;
                        rect7.bottom = 0;
                        rect7.left = 0;
                        rect7.right = 0.5f;
                    } else if (index == 3) {
                        rect7.top = 1.0f;
                        rect7.bottom = 0;
                        rect7.left = 0.5f;
                        rect7.right = 1.0f;
                    } else if (index == 4) {
                        rect7.top = 0;
                        rect7.bottom = -1.0f;
                        rect7.left = -1.0f;
                        rect7.right = -0.5f;
                    } else if (index == 5) {
                        rect7.top = 0;
                        rect7.bottom = -1.0f;
                        rect7.left = -0.5f;
                        rect7.right = 0;
                    } else if (index == 6) {
                        rect7.top = 0;
                        rect7.bottom = -1.0f;
                        rect7.left = 0;
                        rect7.right = 0.5f;
                    } else {
                        rect7.top = 0;
                        rect7.bottom = -1.0f;
                        rect7.left = 0.5f;
                        rect7.right = 1.0f;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect7, out_srcRectF, flip_h, flip_v, null);
                } else {
                    RectF rect8 = new RectF(-1.0f, 1.0f, 1.0f, -1.0f);
                    // Thirds in both directions for the first two rows, which hold indices 0 to 5.
                    float w3 = frameWidth / 3.0f;
                    float h2 = frameHeight / 3.0f;
                    if (index == 0) {
                        rect8.top = 1.0f;
                        rect8.bottom = 1 / 3f;
                        rect8.left = -1.0f;
                        rect8.right = -1 / 3f;
                    } else if (index == 1) {
                        rect8.top = 1.0f;
                        rect8.bottom = 1 / 3f;
                        rect8.left = -1 / 3f;
                        rect8.right = 1 / 3f;
                    } else if (index == 2) {
                        rect8.top = 1.0f;
                        rect8.bottom = 1 / 3f;
                        rect8.left = 1 / 3f;
                        rect8.right = 1.0f;
                    } else if (index == 3) {
                        rect8.top = 1 / 3f;
                        rect8.bottom = -1 / 3f;
                        rect8.left = -1.0f;
                        rect8.right = -1 / 3f;
                    } else if (index == 4) {
                        rect8.top = 1 / 3f;
                        rect8.bottom = -1 / 3f;
                        rect8.left = -1 / 3f;
                        rect8.right = 1 / 3f;
                    } else if (index == 5) {
                        rect8.top = 1 / 3f;
                        rect8.bottom = -1 / 3f;
                        rect8.left = 1 / 3f;
                        rect8.right = 1.0f;
                    } else if (index == 6) {
                        // The bottom row has only two cells, so its width widens to half the
                        // frame; the else branch below does the same for index 7 and any
                        // out-of-range index.
                        w3 = frameWidth / 2.0f;
                        rect8.top = -1 / 3f;
                        rect8.bottom = -1.0f;
                        rect8.left = -1.0f;
                        rect8.right = 0;
                    } else {
                        w3 = frameWidth / 2.0f;
                        rect8.top = -1 / 3f;
                        rect8.bottom = -1.0f;
                        rect8.left = 0;
                        rect8.right = 1.0f;
                    }
                    RectF out_srcRectF = AppUtils.computeCropRect(w3, h2, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(rect8, out_srcRectF, flip_h, flip_v, null);
                }

            // Nine cells, also used for any layoutType without its own case, including zero and
            // negative values.
            default:
                // One tall cell beside a 4x2 block across five columns: index 0 fills the first
                // column top to bottom, 1 to 4 the top row and 5 to 8 the bottom row of the other
                // four.
                if (srcHorizontal) {
                    RectF in_rect9 = new RectF(0f, 1, 1, 0f);
                    RectF out_rect9 = new RectF(out_x0, out_y0, out_x1, out_y1);

                    // A fifth of the width by half the height for the block cells, e.g. 384x540
                    // for a 1920x1080 frame; index 0 then gets the full 1080.
                    float w1 = frameWidth / 5f;
                    float h1 = frameHeight / 1.0f;
                    h1 = h1 / 2;
                    if (index == 0) {
                        h1 = frameHeight;
                    }
                    if (index == 0) {
                        out_rect9.top = 1f;
                        out_rect9.bottom = -1f;
                        out_rect9.left = -1f;
                        out_rect9.right = -3f / 5f;
                    } else if (index == 1) {
                        out_rect9.top = 1f;
                        out_rect9.bottom = 0f;
                        out_rect9.left = -3f / 5f;
                        // Column edges step by 0.4 units: -1, -0.6, -0.2, 0.2, 0.6 and 1. The ±0.2
                        // edges are written as near-equal floats, and neighbouring cells reuse the
                        // same literals, so adjacent tiles share exactly the same edge.
                        out_rect9.right = -0.19999999f;
                    } else if (index == 2) {
                        out_rect9.top = 1f;
                        out_rect9.bottom = 0f;
                        out_rect9.left = -0.19999999f;
                        out_rect9.right = 0.20000005f;
                    } else if (index == 3) {
                        out_rect9.top = 1f;
                        out_rect9.bottom = 0f;
                        out_rect9.left = 0.20000005f;
                        out_rect9.right = 3f / 5f;
                    } else if (index == 4) {
                        out_rect9.top = 1f;
                        out_rect9.bottom = 0f;
                        out_rect9.left = 3f / 5f;
                        out_rect9.right = 1f;
                    } else if (index == 5) {
                        out_rect9.top = 0f;
                        out_rect9.bottom = -1f;
                        out_rect9.left = -3f / 5f;
                        out_rect9.right = -0.19999999f;
                    } else if (index == 6) {
                        out_rect9.top = 0f;
                        out_rect9.bottom = -1f;
                        out_rect9.left = -0.19999999f;
                        out_rect9.right = 0.20000005f;
                    } else if (index == 7) {
                        out_rect9.top = 0f;
                        out_rect9.bottom = -1f;
                        out_rect9.left = 0.20000005f;
                        out_rect9.right = 3f / 5f;
                    } else {
                        out_rect9.top = 0f;
                        out_rect9.bottom = -1f;
                        out_rect9.left = 3f / 5f;
                        out_rect9.right = 1f;
                    }
                    float cmp7 = (float) (txtHeight - txtWidth) / (float) txtHeight / 2f;
                    in_rect9.top = 1f - cmp7;
                    in_rect9.bottom = cmp7;
                    // The pixel size matches the one-fifth column width used by every destination
                    // rectangle here.
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(out_rect9, out_srcRectF, flip_h, flip_v, null);
                } else {
                    // A 3x3 grid filled row by row, with each tile a third of the frame in both
                    // directions.
                    RectF in_rect10 = new RectF(0f, 1, 1, 0f);
                    RectF out_rect10 = new RectF(out_x0, out_y0, out_x1, out_y1);

                    float w1 = frameWidth / 3f;
                    float h1 = frameHeight / 3f;
                    if (index == 0) {
                        out_rect10.top = 1f;
                        out_rect10.bottom = 1f / 3f;
                        out_rect10.left = -1f;
                        out_rect10.right = -1f / 3f;
                    } else if (index == 1) {
                        out_rect10.top = 1f;
                        out_rect10.bottom = 1f / 3f;
                        out_rect10.left = -1f / 3f;
                        out_rect10.right = 1f / 3f;
                    } else if (index == 2) {
                        out_rect10.top = 1f;
                        out_rect10.bottom = 1f / 3f;
                        out_rect10.left = 1f / 3f;
                        out_rect10.right = 1f;
                    } else if (index == 3) {
                        out_rect10.top = 1f / 3f;
                        out_rect10.bottom = -1f / 3f;
                        out_rect10.left = -1f;
                        out_rect10.right = -1f / 3f;
                    } else if (index == 4) {
                        out_rect10.top = 1f / 3f;
                        out_rect10.bottom = -1f / 3f;
                        out_rect10.left = -1f / 3f;
                        out_rect10.right = 1f / 3f;
                    } else if (index == 5) {
                        out_rect10.top = 1f / 3f;
                        out_rect10.bottom = -1f / 3f;
                        out_rect10.left = 1f / 3f;
                        out_rect10.right = 1f;
                    } else if (index == 6) {
                        out_rect10.top = -1f / 3f;
                        out_rect10.bottom = -1f;
                        out_rect10.left = -1f;
                        out_rect10.right = -1f / 3f;
                    } else if (index == 7) {
                        out_rect10.top = -1f / 3f;
                        out_rect10.bottom = -1f;
                        out_rect10.left = -1f / 3f;
                        out_rect10.right = 1f / 3f;
                    } else {
                        out_rect10.top = -1f / 3f;
                        out_rect10.bottom = -1f;
                        out_rect10.left = 1f / 3f;
                        out_rect10.right = 1f;
                    }
                    float cmp10 = (float) (txtHeight - txtWidth) / (float) txtHeight / 2f;
                    in_rect10.top = 1f - cmp10;
                    in_rect10.bottom = cmp10;
                    // For a 1920x1080 frame every cell passes 640x360, whatever its index.
                    RectF out_srcRectF = AppUtils.computeCropRect(w1, h1, txtWidth, txtHeight,
                            rotateDegree);
                    return Drawable2d.createByRect(out_rect10, out_srcRectF, flip_h, flip_v, null);
                }

        }
    }

}
