/*
 * Abstract binding holding the add-tag layout's button, edit text and root ConstraintLayout. It
 * declares no variables, and the constructor only stores the views the subclass supplies.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutAddTagBinding extends ViewDataBinding {
    @NonNull
    public final Button addTagButton;
    @NonNull
    public final EditText addTagEditText;
    @NonNull
    public final ConstraintLayout rootLayout;

    public LayoutAddTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button addTagButton, EditText addTagEditText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTagButton = addTagButton;
        this.addTagEditText = addTagEditText;
        this.rootLayout = rootLayout;
    }
}
