/*
 * LinearLayout subclass for letter chat tips that adds nothing beyond the three standard view
 * constructors.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LetterTipViewGroup extends LinearLayout {

    public LetterTipViewGroup(Context context) {
        super(context);
    }

    public LetterTipViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterTipViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
