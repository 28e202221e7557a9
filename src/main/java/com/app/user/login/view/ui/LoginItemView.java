/*
 * Single login option tile. It inflates an icon and a label, and setData paints both, plus the
 * tile background, from a NotiShowItem.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.user.checklogin.NotiShowItem;

import com.joyinme.cheezlive.R;

public class LoginItemView extends FrameLayout {
    public ImageView icon;
    public TextView text;

    public LoginItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoginItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_login, this);
        icon = (ImageView) findViewById(R.id.icon_login);
        text = (TextView) findViewById(R.id.text_login);
    }

    /**
     * A null item is ignored. position is used as the icon's drawable id, title as the label text
     * and priority as the background resource. link, when non-empty, is passed to Color.parseColor
     * as the label color, and that call throws on a string it cannot parse. An empty link keeps
     * the layout's color.
     */
    public void setData(NotiShowItem data) {
        if (data == null) {
            return;
        }
        if (icon != null) {
            icon.setImageResource(data.position);
        }
        if (text != null) {
            text.setText(data.title);
            if (!TextUtils.isEmpty(data.link)) {
                text.setTextColor(Color.parseColor(data.link));
            }
        }
        setBackgroundResource(data.priority);
    }
}
