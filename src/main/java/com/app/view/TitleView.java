/*
 * Wraps an inflated title bar holding a left icon, a title text, a right image and a right text,
 * and exposes setters that forward to those views. Every constructor runs initViews, so the four
 * views are looked up before any setter can be called.
 */
package com.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class TitleView extends FrameLayout {

    /**
     * Found by id in initViews; every setter assumes the inflated layout contains these ids.
     */
    public View leftIcon;
    public ImageView rightImage;
    public TextView titleText, rightText;

    public TitleView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title_new, this);
        leftIcon = findViewById(R.id.img_left);
        titleText = findViewById(R.id.title_text);
        rightImage = findViewById(R.id.img_right);
        rightText = findViewById(R.id.text_right);
    }

    public void setLeftOnClickListener(OnClickListener listener){
        // Setting a left listener also makes the icon visible, so a hidden icon reappears.
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setOnClickListener(listener);
    }

    public void setLeftVisibility(int visibility){
        leftIcon.setVisibility(visibility);
    }

    public void setRightImageOnClickListener(OnClickListener listener){
        rightImage.setOnClickListener(listener);
    }

    public void setRightImageResource(@DrawableRes int res){
        rightImage.setImageResource(res);
    }

    public void setRightImageVisibility(int visibility){
        rightImage.setVisibility(visibility);
    }

    public void setRightText(String text){
        rightText.setText(text);
    }

    public void setRightTextColor(@ColorInt int color){rightText.setTextColor(color);}

    public void setRightTextEnable(boolean enable){
        // Enabled state and clickability are always changed together.
        rightText.setEnabled(enable);
        rightText.setClickable(enable);
    }

    public void setRightTextOnClickListener(OnClickListener listener){
        rightText.setOnClickListener(listener);
    }

    public void setRightTextVisibility(int visibility){
        rightText.setVisibility(visibility);
    }
    public void setTitleText(String text){
        titleText.setText(text);
    }
    public void setTitleVisibility(int visibility){
        titleText.setVisibility(visibility);
    }

    /**
     * This overload passes a string resource id to TextView.setText; it does not display the
     * number.
     */
    public void setRightText(int text){
        rightText.setText(text);
    }

    /**
     * A ColorStateList lets the color follow view state, such as the enabled state set by
     * setRightTextEnable.
     */
    public void setRightTextColor(ColorStateList colorStateList){
        rightText.setTextColor(colorStateList);
    }

    /**
     * As with setRightText(int), the int is a string resource id.
     */
    public void setTitleText(int text){
        titleText.setText(text);
    }
}
