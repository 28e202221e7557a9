/*
 * Error placeholder that adds view_empty_layout as a child and offers setters for its message,
 * image and retry button. It keeps an int errorState: setErrorType stores it and shows the view,
 * hiding it again for type 2, and any setVisibility(GONE) sets the state to 2, so state 2 goes
 * together with GONE.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.homepage.R;

public class EmptyLayout extends LinearLayout implements OnClickListener {

    public int errorState = 0;
    public ImageView errorImage;
    public TextView messageText;
    public TextView tryButton;

    public EmptyLayout(Context context) {
        super(context);
        initView();
    }

    public EmptyLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {

        // attachToRoot is false and addView follows, so the inflated root becomes one child of
        // this LinearLayout.
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.view_empty_layout, this, false);
        messageText = (TextView) view.findViewById(R.id.error_msg);
        errorImage = (ImageView) view.findViewById(R.id.error_img);
        tryButton = (TextView) view.findViewById(R.id.error_try_btn);
        addView(view);
    }

    public void setTipText(String tipText) {
        messageText.setText(tipText);
    }

    public void setTipText(int resId) {
        messageText.setText(resId);
    }

    public int getmErrorState() {
        return errorState;
    }

    @Override
    public void onClick(View view) {
        if (view == tryButton) {
            throw null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            errorState = 2;
        }
        super.setVisibility(visibility);
    }

    /**
     * Registers this layout as the retry button's click handler; onClick then checks that the
     * click came from tryButton.
     */
    public void setTryErrorClick(TryErrorClickListener tryErrorClickListener) {
        tryButton.setOnClickListener(this);
    }

    /**
     * The view is shown before the type is stored. Type 1 stays visible with state 1; type 2 hides
     * it and the GONE path writes 2 again; any other value, say 5, stays visible with state 5.
     */
    public void setErrorType(int errorType) {
        setVisibility(VISIBLE);
        this.errorState = errorType;
        switch (errorType) {
            case 1:
                setVisibility(VISIBLE);
                break;
            case 2:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置错误图片
     */
    public void setErrorImag(int imgResource) {
        errorImage.setImageResource(imgResource);
    }

    public void setErrorMessage(String msg) {
        messageText.setText(msg);
    }

    public void setErrorTryVisible(int visible) {

        tryButton.setVisibility(visible);
    }

    public void setErrorState(int errorState) {
        this.errorState = errorState;
    }

    public interface TryErrorClickListener {
    }


}
