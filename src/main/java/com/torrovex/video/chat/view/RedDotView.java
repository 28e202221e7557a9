/*
 * Shows a small red badge for unread counts. In numeric mode it shows the count, capped at "99+",
 * and in plain mode it shows a dot with no text. Every constructor runs init, which selects plain
 * mode, so setType must select numeric mode before counts are shown. setUnreadNum hides the badge
 * for a count of zero.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class RedDotView extends AppCompatTextView {


    public static final int TYPE_NUM = 1; // 会显示未读消息数量
    public static final int TYPE_NOT_NUM = 2; // 不显示未读消息数量
    public int unreadNum;

    public int type = TYPE_NUM;

    public RedDotView(Context context) {
        super(context);
        init();
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setType(TYPE_NOT_NUM);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);

    }

    public int getUnreadNum() {
        return unreadNum;
    }

    /**
     * Changes only the background and the size limits. Text already shown is not updated until the
     * next setUnreadNum call.
     */
    public void setType(int type) {
        this.type = type;
        if(this.type == TYPE_NUM){
            setBackgroundResource(R.drawable.bg_red_dot_with_num);
            setMaxHeight(ScreenUtils2.dpToPx(16));
            setMinimumWidth(ScreenUtils2.dpToPx(16));
        }
        else if(this.type == TYPE_NOT_NUM){
            setBackgroundResource(R.drawable.bg_red_dot_no_num);
            setMaxHeight(ScreenUtils2.dpToPx(10));
            setMinimumWidth(ScreenUtils2.dpToPx(10));
        }
    }

    public void setUnreadNum(int unReadNum) {
        this.unreadNum = unReadNum;

        // Only exactly zero hides the badge. A negative count is shown, and in numeric mode its
        // number is displayed.
        if (unreadNum == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            String numStr = "";
            if (this.type == TYPE_NUM) {
                numStr = unreadNum + "";
                // Counts of 100 and above show 99+, so the badge holds at most three characters.
                // For example, 150 shows 99+ and 99 shows 99.
                if (unreadNum >= 100) {
                    numStr = "99+";
                }
            }

            setText(numStr);
        }
    }
}
