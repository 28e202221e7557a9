/*
 * Text view that keeps BaseTextView's behavior unchanged; every constructor only forwards its
 * arguments, with the four-argument form limited to API 21 and above.
 */
package com.app.letter.view.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.app.view.BaseTextView;

public class EmojiconTextView extends BaseTextView {

    public EmojiconTextView(Context context) {
        super(context);

    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

}
