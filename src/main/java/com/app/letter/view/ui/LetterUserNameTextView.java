/*
 * Text view for user names whose constructors set the weight once, bold or normal depending on
 * CommonsSDK.isBoldNameEnabled().
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.live.utils.CommonsSDK;

public class LetterUserNameTextView extends androidx.appcompat.widget.AppCompatTextView {

    public LetterUserNameTextView(Context context) {
        this(context, null);
    }

    public LetterUserNameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterUserNameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (CommonsSDK.isBoldNameEnabled()) {
            // Keeps the current typeface family and makes it bold; this runs after XML attributes,
            // so it overrides any textStyle set there.
            setTypeface(getTypeface(), Typeface.BOLD);
        } else {
            // Replaces the typeface with the platform default in normal weight, dropping any
            // family set in XML.
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
