/*
 * An EditText that, once setNeedDisAllow(true) is set and its text has more lines than maxLines,
 * asks its parent not to intercept touches, so the field can scroll its own text. The request is
 * lifted on ACTION_UP, returning later gestures to the parent.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MentionEditText extends AppCompatEditText {

    public boolean needDisallow = false;

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MentionEditText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getLineCount() > getMaxLines() && needDisallow) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Lifts the request when the finger goes up, so the parent regains later gestures.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setNeedDisAllow(boolean needDisallow) {
        this.needDisallow = needDisallow;
    }
}
