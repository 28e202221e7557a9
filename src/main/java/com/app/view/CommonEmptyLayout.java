/*
 * Placeholder view that inflates view_common_empty into itself, keeps its icon and text children,
 * and starts GONE so callers fill it in and then show it. Each setter checks its child for null,
 * because findViewById returns null when the layout lacks that id; in that case the call does
 * nothing.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class CommonEmptyLayout extends FrameLayout {
    public ServerFrescoImage imageView;
    public TextView  textView;
    public CommonEmptyLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommonEmptyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonEmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public final void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_common_empty,this);
        imageView = findViewById(R.id.empty_icon);
        textView = findViewById(R.id.empty_txt);
        setVisibility(GONE);
    }

    /**
     * The url goes straight to loadImage; no null or empty check is made here.
     */
    public void setImageUrl(String url){
        if (null != imageView){
            imageView.loadImage(url);
        }
    }
    public void setImageResource(int res){
        if (null != imageView){
            imageView.setImageResource(res);
        }
    }

    public void setText(String text){
        if (null != textView){
            textView.setText(text);
        }
    }
    public void setText(int res){
        if (null != textView){
            textView.setText(res);
        }
    }


}
