/*
 * Edit text that behaves exactly like AppCompatEditText; init, setUseSystemDefault and
 * setEmojiconSize have empty bodies, so calling them changes nothing.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
        getTextSize();
        getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
    }

    public void setEmojiconSize(int pixels) {
    }

}
