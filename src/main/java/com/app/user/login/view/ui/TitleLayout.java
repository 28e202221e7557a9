/*
 * A title bar view that inflates its own layout into itself and forwards taps on its back image
 * and right-hand text to a single TitleClickListener. The back image starts hidden, and callers
 * show it and set the right text through the setters after construction. The listener can be set
 * or replaced at any time, because each click handler reads the field when the tap happens and
 * ignores the tap while it is null.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.joyinme.cheezlive.R;

public class TitleLayout extends FrameLayout {

    public TitleClickListener clickListener;
    public ImageView backButton;
    public TextView rightButton;

    public interface TitleClickListener {
        void onBackClick();

        void onRightClick();
    }

    public TitleLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor, so backButton and rightButton are assigned before any setter
     * can run. The layout is attached to this view, so the findViewById lookups search only inside
     * this title bar.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_simple_title, this);
        backButton = findViewById(R.id.img_back);
        // Hidden by default, so screens that want a back arrow must call
        // setBackBtnVisibility(View.VISIBLE).
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
            }
        });
        rightButton = findViewById(R.id.txt_right);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setBackBtnVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightBtnText(String text) {
        rightButton.setText(text);
    }

    /**
     * The int is a string resource id. Passing a plain number that is meant to be shown as text
     * makes TextView's resource lookup fail.
     */
    public void setRightBtnText(int res) {
        rightButton.setText(res);
    }


    public void setTitleClickListener(TitleClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
