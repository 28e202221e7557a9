package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery a wheel picker is built on: it keeps the selected item in the slot at its centre
 * and calls {@link #onSelectedItemChanged()} each time the selected item changes. The orientation (1 horizontal,
 * 2 vertical) is recorded for subclasses; items are laid out by {@link Gallery}.
 */
public class TosGallery extends Gallery {

    public int orientation = 1;
    public boolean slotInCenter;
    public int lastSelected = INVALID_POSITION;

    public TosGallery(Context context) {
        super(context);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setSlotInCenter(boolean slotInCenter) {
        this.slotInCenter = slotInCenter;
    }

    /** The centre of the items' area, across the orientation's axis of movement. */
    public int getCenterOfGallery() {
        if (orientation == 2) {
            return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        }
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    /** Called when the selected item has changed. */
    public void onSelectedItemChanged() {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int selected = getSelectedItemPosition();
        if (selected != lastSelected) {
            lastSelected = selected;
            onSelectedItemChanged();
        }
    }
}
