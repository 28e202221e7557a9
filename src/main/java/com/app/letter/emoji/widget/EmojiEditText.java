/*
 * Wraps an EditText so that its editable text is passed to AppHelper.applyEmojiSpans on every text
 * change and whenever the expression size changes, together with an expression size, an alignment
 * and a default text size.
 */
package com.app.letter.emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import app.hostcheck.AppHelper;

import com.app.chatcommon.R;

public class EmojiEditText extends EditText {
    public int expressionSize;
    public int alignment;
    public int defaultTextSize;

    public EmojiEditText(Context context) {
        super(context);
        // Without attributes, both sizes fall back to the current text size, and alignment keeps
        // its Java default of 0.
        expressionSize=(int) getTextSize();
        defaultTextSize=(int) getTextSize();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Expression);
        expressionSize = (int) typedArray.getDimension(R.styleable.Expression_expressionSize, getTextSize());
        alignment      = typedArray.getInt(R.styleable.Expression_expressionAlignment, 1);
        typedArray.recycle();
        defaultTextSize=(int) getTextSize();
        // Re-setting the current text fires onTextChanged, so any text present before the
        // attributes were read is processed with the loaded sizes.
        setText(getText());
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        AppHelper.applyEmojiSpans(getContext(), getText(), expressionSize,alignment,defaultTextSize);
    }


    /**
     * Spans are reapplied at once here, because changing the size does not by itself trigger a
     * text change.
     */
    public void setExpressionSize(int expressionSize) {
        this.expressionSize = expressionSize;
        AppHelper.applyEmojiSpans(getContext(), getText(), this.expressionSize,alignment,defaultTextSize);
    }
}
