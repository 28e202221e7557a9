/*
 * Timeline node made of a text label between a top and a bottom connector line. Callers mark
 * progress by toggling the selected state of the label and of each line separately. They can also
 * hide either line, for example the bottom line on the last node.
 */
package com.app.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joyinme.cheezlive.R;

public class TimeBaseView extends RelativeLayout {
    public View topLine;
    public View bottomLine;
    public TextView titleText;

    public TimeBaseView(Context context) {
        this(context, null);
    }

    public TimeBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.time_base_view, this);
        titleText = (TextView) findViewById(R.id.time_base_text);
        topLine = findViewById(R.id.time_base_line_top);
        bottomLine = findViewById(R.id.time_base_line_bottom);

    }

    public void setTextAndSelected(CharSequence title, boolean selected) {
        // A null title keeps the current text and changes only the selection;
        // DailyConsumerTaskView.setLimitOver relies on this.
        if (title != null) {
            titleText.setText(title);
        }
        titleText.setSelected(selected);
    }

    public void setBottomLineSelected(boolean selected) {
        bottomLine.setSelected(selected);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setTopLineSelected(boolean selected) {
        topLine.setSelected(selected);
    }

    public void setTopLineVisibility(int visibility) {
        topLine.setVisibility(visibility);
    }
}
