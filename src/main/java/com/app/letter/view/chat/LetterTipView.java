/*
 * Plain TextView subclass for letter chat tips; TIP_SIZE is 32 dp converted to pixels once, when
 * the class loads.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

public class LetterTipView extends TextView {

    public static final int TIP_SIZE = ScreenUtils2.dpToPx(32f);

    public LetterTipView(Context context) {
        super(context);
    }

    public LetterTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
