/*
 * Declares a RecyclerView subclass that adds no behaviour of its own and can only be created with
 * attributes, as happens when it is inflated from a layout.
 */
package com.app.user.datum.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LabelRecyclerview extends RecyclerView {

    public LabelRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The value -1 is passed on as the default style attribute to the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    public LabelRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
