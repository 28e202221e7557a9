/*
 * Row of social and email login choices behind a title bar. initViews inflates the layout and
 * sends clicks on the title and the four icons to this view's onClick, which forwards each to the
 * matching OnLoginListener method. Clicking the title first swaps the title for the icon row
 * through showLoginLayout.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.joyinme.cheezlive.R;

public class ThirdLoginLayout extends FrameLayout implements View.OnClickListener {
    public interface OnLoginListener {
        void onFacebookLogin();

        void onTwitterLogin();

        void onIgLogin();

        void onEmailLogin();

        void onTitleClick();
    }

    public View titleLayout;
    public View loginLayout;
    public View facebookIcon;
    public View twitterIcon;
    public View igIcon;
    public View emailIcon;

    public OnLoginListener loginListener;

    public ThirdLoginLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ThirdLoginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ThirdLoginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_third_login, this);
        titleLayout = findViewById(R.id.title_layout);
        loginLayout = findViewById(R.id.login_layout);
        facebookIcon = findViewById(R.id.login_facebook_icon);
        twitterIcon = findViewById(R.id.login_twitter_icon);
        igIcon = findViewById(R.id.login_ig_icon);
        emailIcon = findViewById(R.id.login_email_icon);

        titleLayout.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        igIcon.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while this container is not clickable, so setClickable(false) on it
        // turns off every choice at once.
        if (!isClickable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_layout:
                showLoginLayout();
                // The title still expands when no listener is set; only the callback is skipped.
                if (null != loginListener) {
                    loginListener.onTitleClick();
                }
                break;
            case R.id.login_facebook_icon:
                if (null != loginListener) {
                    loginListener.onFacebookLogin();
                }
                break;
            case R.id.login_twitter_icon:
                if (null != loginListener) {
                    loginListener.onTwitterLogin();
                }
                break;
            case R.id.login_ig_icon:
                if (null != loginListener) {
                    loginListener.onIgLogin();
                }
                break;
            case R.id.login_email_icon:
                if (null != loginListener) {
                    loginListener.onEmailLogin();
                }
                break;
        }
    }

    /**
     * Also callable directly, to show the icons without a click or a listener callback.
     */
    public void showLoginLayout() {
        titleLayout.setVisibility(GONE);
        loginLayout.setVisibility(VISIBLE);
    }

    public void setOnLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }
}
