/*
 * Two-tab header. Tapping the first or second tab calls setSelected with 1 or 2, which records the
 * index and shows only that tab's underline line. Both constructors take an AttributeSet, so the
 * view can only be created with one.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.view.ViewUtils;

import com.joyinme.cheezlive.R;

public class LoginEntryIndicator extends LinearLayout implements View.OnClickListener {

    public LoginEntryIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayout firstLayout = null;
    public RelativeLayout secondLayout = null;
    public TextView firstText = null, secondText = null;
    public View firstLine = null, secondLine = null;
    /**
     * Stays 0 until a tab is chosen, which leaves both underlines as inflated. 1 and 2 mean the
     * first and second tab.
     */
    public byte selectedIndex;

    public LoginEntryIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_entry_indicator, this);

        if (view != null) {
            firstLayout = (RelativeLayout) view.findViewById(R.id.layout_indicator_first);
            firstText = (TextView) view.findViewById(R.id.txt_indicator_first);
            firstLine = view.findViewById(R.id.view_indicator_line_first);

            secondLayout = (RelativeLayout) view.findViewById(R.id.layout_indicator_second);
            secondText = (TextView) view.findViewById(R.id.txt_indicator_second);
            secondLine = view.findViewById(R.id.view_indicator_line_second);

            // Both tabs report to this view's onClick, which maps their ids to indices.
            firstLayout.setOnClickListener(this);
            secondLayout.setOnClickListener(this);

        }

    }

    public void setOnClickIndicatorListener(OnIndicatorClickListener listener) {

    }

    /**
     * The index is stored first. Any value other than 1 or 2 makes both underlines invisible.
     */
    public void setSelected(byte selectedIndex) {
        this.selectedIndex = selectedIndex;
        firstText.setTextColor(selectedIndex == 1 ? Color.BLACK : Color.BLACK);
        ViewUtils.setVisibility(firstLine, selectedIndex == 1? View.VISIBLE : View.INVISIBLE);
        secondText.setTextColor(selectedIndex == 2 ? Color.BLACK : Color.BLACK);
        ViewUtils.setVisibility(secondLine, selectedIndex == 2? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_indicator_first:
                setSelected((byte) 1);
                break;

            case R.id.layout_indicator_second:
                setSelected((byte) 2);
                break;

            // Clicks from any other view change nothing.
            default:
                break;
        }
    }


    public interface OnIndicatorClickListener {
    }
}
