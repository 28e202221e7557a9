/*
 * Custom FrameLayout that reads a boolean styleable attribute, inflates the anchor bottom-entry
 * layout into itself and exposes its inner containers as public fields. All three constructors
 * funnel into initAttrs, so those fields are set once construction returns. A separate fold-host
 * layout is inflated without a parent and kept in foldHost; it is not added to this view here.
 */
package com.torrovex.video.chat.manager.entry;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class LiveBottomEntryLayout extends FrameLayout {

    public View rootView;//外层布局
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;


    public ViewGroup foldHost;//折叠控件父布局
    public LinearLayout leftMatchLayout;

    //数据
    public boolean bottomEntry = false;

    public LiveBottomEntryLayout(@NonNull Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public LiveBottomEntryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public LiveBottomEntryLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * Every index the TypedArray reports is read as a boolean into bottomEntry. If several
     * styleable attributes are set, the last one read wins. If none is set, the loop does not run
     * and bottomEntry stays false.
     */
    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.liveBottomEntry, defStyleAttr, 0);
        int n = a.getIndexCount();//n 为获取的自定义属性的数量
        for (int i = 0; i < n; i++) {
            int attrId = a.getIndex(i);//可以通过 getIndex()方法获得每个属性
            bottomEntry = a.getBoolean(attrId, false);//根据上行获得的属性值，即可获取属性中的值
        }
        // Returns the TypedArray to the shared pool; it must not be read after this call.
        a.recycle();
        //将正常的布局注入到这个控件下
        LayoutInflater.from(context).inflate(R.layout.layout_anchor_bottom_entry, this);

        rootView = findViewById(R.id.layout_root);
        leftLayout = findViewById(R.id.layout_left);
        leftMatchLayout = findViewById(R.id.layout_left_match);
        rightLayout = findViewById(R.id.layout_right);
        // A null root means this view's own layout_ attributes are not applied. The cast assumes
        // the layout's root element is a LinearLayout.
        LinearLayout hostView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_anchor_fold_host, null);
        foldHost = hostView;

    }



}
