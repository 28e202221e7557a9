package com.app.view;

import android.content.Context;
import android.util.AttributeSet;

import app.live.ui.TagSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow of tags that can be picked: mode 1 allows one selected tag, mode 2 several; the select
 * listener gets the selected positions after each change.
 */
public class FlowTagLayout extends FlowHostTagLayout {

    public TagSelectListener tagSelectListener;
    public boolean expanded = true;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagCheckedMode(int mode) {
        selectionMode = mode;
    }

    public void setOnTagSelectListener(TagSelectListener listener) {
        tagSelectListener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    public void onSelectionChanged() {
        if (tagSelectListener == null) {
            return;
        }
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.valueAt(i)) {
                selected.add(checkedStates.keyAt(i));
            }
        }
        tagSelectListener.onItemsSelected(this, selected);
    }
}
