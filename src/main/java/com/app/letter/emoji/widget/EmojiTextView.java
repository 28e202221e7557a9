/*
 * Wraps a TextView so that every text it displays passes through AppHelper.applyEmojiSpans with
 * the view's expression size, alignment and default text size. The sizes come from the Expression
 * styleable attributes when they are given, and otherwise from the current text size.
 * loadAttributes then re-sets the text so it is reprocessed with those values. Once a
 * SpannableString is set through setSpannableString, it takes over the display: every later
 * setText shows that string instead of the text passed in.
 */
package com.app.letter.emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.hostcheck.AppHelper;

import com.app.chatcommon.R;

/**
 * Adjusts Emoji sizing with setExpressionSize(int)
 * <p/>
 */
public class EmojiTextView extends TextView {
    public int     expressionSize;
    public int     defaultTextSize;
    public int     alignment;
    public SpannableString spannableString;

    public EmojiTextView(Context context) {
        super(context);

        // Set defaults for when attributes aren't provided
        loadAttributes(null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EmojiTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }

    @SuppressWarnings("ResourceType")
    public final void loadAttributes(AttributeSet attrs) {
        defaultTextSize=(int) getTextSize();
        // A null attribute set leaves alignment at 0, while a layout that omits the alignment
        // attribute gets 1.
        if(attrs==null){
            expressionSize = (int) getTextSize();
        }else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Expression);
            expressionSize = (int) typedArray.getDimension(R.styleable.Expression_expressionSize, getTextSize());
            alignment = typedArray.getInt(R.styleable.Expression_expressionAlignment, 1);
            typedArray.recycle();
        }
        setText(getText());
    }

    public void setExpressionSize(int expressionSize) {
        this.expressionSize = expressionSize;
        // TextView's one-argument setText forwards to the two-argument overload below, so the
        // current text is processed again with the new size.
        super.setText(getText());
    }

    public void setSpannableString(SpannableString spannableString){
        this.spannableString=spannableString;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text skips span processing and is shown as it is, unless a SpannableString has
        // been set. Spans are applied to a copy built from the input.
        if(!TextUtils.isEmpty(text) && spannableString==null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            AppHelper.applyEmojiSpans(getContext(), builder, expressionSize,alignment,defaultTextSize);
            text = builder;
        }else if(spannableString!=null){
            AppHelper.applyEmojiSpans(getContext(), spannableString, expressionSize,alignment,defaultTextSize);
            text=spannableString;
        }

        super.setText(text, type);
    }
}
