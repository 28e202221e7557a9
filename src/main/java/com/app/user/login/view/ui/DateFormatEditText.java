package com.app.user.login.view.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The birthday field of sign-up: one numeric text field whose text goes to the callback on every
 * change.
 */
public class DateFormatEditText extends FrameLayout {

    /** Told of the field's text after each change. */
    public interface DateChangeCallback {
        default void onDateChanged(String date) {
        }
    }

    public final EditText editText;
    public DateChangeCallback callback;

    public DateFormatEditText(Context context) {
        this(context, null);
    }

    public DateFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onDateChanged(s.toString());
                }
            }
        });
    }

    public void setEditTextCallBack(DateChangeCallback callback) {
        this.callback = callback;
    }

    public EditText getEdittext() {
        return editText;
    }
}
