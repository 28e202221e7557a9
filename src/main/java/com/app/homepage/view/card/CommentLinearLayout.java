/*
 * A LinearLayout that adds no behaviour of its own. It offers the four standard view constructors,
 * and detaching only runs the parent's logic. The callback setter and its interface have no
 * members or effect.
 */
package com.app.homepage.view.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CommentLinearLayout extends LinearLayout {

    public CommentLinearLayout(Context context) {
        super(context);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument parent constructor exists only from API 21, hence the TargetApi mark.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void setCommentLinearLayoutCallBack(final CommentLinearLayoutCallBack callBack) {

    }

    public interface CommentLinearLayoutCallBack {
    }

}
