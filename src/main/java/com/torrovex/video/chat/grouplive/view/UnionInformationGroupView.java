/*
 * Inflates the union information panel and binds its name text, close button, three top-ranked
 * avatar slots and diamond area. This view is registered as the click listener for all six of
 * them. setUserName and getUserName write and read the name as a plain String.
 */
package com.torrovex.video.chat.grouplive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.emoji.view.EmojiTextView;

public class UnionInformationGroupView extends FrameLayout implements View.OnClickListener {

    /**
     * Written by setUserName and read back by getUserName.
     */
    public EmojiTextView nameText;
    public LowMemImageView closeButton;
    public View diamondLayout;
    public TextView diamondText;

    /**
     * Bound to the vcall_union_top1 to top3 ids in initView, and all three route clicks to
     * onClick.
     */
    public RoundImageView top1Avatar;
    public RoundImageView top2Avatar;
    public RoundImageView top3Avatar;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public UnionInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param attrs        属性
     * @param defStyleAttr 默认风格属性
     */
    public UnionInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    public final void initView(Context context) {
        // Inflating with this view as parent attaches the children, so the lookups that follow can
        // find them. It must come before any binding.
        LayoutInflater.from(context).inflate(R.layout.layout_union_information_group, this);
        findViewById(R.id.vcall_union_root_view);
        nameText = (EmojiTextView) findViewById(R.id.vcall_union_name);
        closeButton = (LowMemImageView) findViewById(R.id.vcall_union_close);
        top3Avatar = (RoundImageView) findViewById(R.id.vcall_union_top3);
        top2Avatar = (RoundImageView) findViewById(R.id.vcall_union_top2);
        top1Avatar = (RoundImageView) findViewById(R.id.vcall_union_top1);
        diamondText = (TextView) findViewById(R.id.vcall_union_diamond);
        diamondLayout = findViewById(R.id.vcall_union_diamond_ly);

        // One shared listener is used, and onClick tells the sources apart by view id.
        nameText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        top1Avatar.setOnClickListener(this);
        top2Avatar.setOnClickListener(this);
        top3Avatar.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
    }

    public interface InfoModelClickListener {

    }

    public void setOnModelClickListener(InfoModelClickListener listener) {

    }

    public void setUserName(String userName) {
        // A null name leaves the current text in place instead of clearing it.
        if (userName != null) {
            nameText.setText(userName);
        }
    }

    public String getUserName() {
        CharSequence nameText = this.nameText.getText();
        // Reports an empty string rather than null when the text view has no text.
        if (nameText == null) {
            return "";
        }
        // TextView.getText can return a non-String CharSequence such as a Spanned, so it is
        // converted with toString.
        return nameText.toString();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vcall_union_name || id == R.id.vcall_union_close || id == R.id.vcall_union_top1 || id == R.id.vcall_union_top2 || id == R.id.vcall_union_top3) {
            //do nothing

        } else if (id == R.id.vcall_union_diamond_ly) {
            // The diamond text is read as a CharSequence and compared with the literal text of
            // zero.
            CharSequence info = diamondText.getText();
            if (!TextUtils.isEmpty(info) && TextUtils.equals(info, "0")) {

            } else {

            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {

        }

        // The result of FrameLayout's own handling is returned unchanged.
        return super.onTouchEvent(event);
    }
}
