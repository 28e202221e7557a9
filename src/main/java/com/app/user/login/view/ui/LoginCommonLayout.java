/*
 * Compound login row that inflates a layout with an icon and a title and exposes setters for both.
 * Each setter returns this, so calls can be chained, for example setIconRes(...).setTitleRes(...).
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.joyinme.cheezlive.R;

public class LoginCommonLayout extends LinearLayout {
    public ImageView icon;
    public TextView title;

    public LoginCommonLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoginCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so icon and title are bound before any setter runs. The
     * setters rely on the layout containing both ids.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_login_view, this);
        icon = (ImageView) findViewById(R.id.login_icon);
        title = (TextView) findViewById(R.id.login_title_tv);
    }

    public LoginCommonLayout setIconRes(@DrawableRes int iconRes) {
        icon.setImageResource(iconRes);
        return this;
    }

    /**
     * Takes a string resource id, while setTitle takes raw text. Both replace the current title.
     */
    public LoginCommonLayout setTitleRes(@StringRes int stringRes) {
        title.setText(stringRes);
        return this;
    }

    public LoginCommonLayout setTitle(CharSequence title) {
        this.title.setText(title);
        return this;
    }
}
